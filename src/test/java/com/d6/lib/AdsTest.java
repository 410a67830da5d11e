/*
 * Checks the ad targeting that AdHelper builds from the synced feeds, and the row text that
 * SponsorArrayAdapter shows. With the content server up, the sample content gives one targeted
 * feed, id 1, which supplies the keywords, the custom JSON and the single placement. With the
 * server down, nothing is synced, so there is no random feed and no placement.
 */
package com.d6.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.d6.lib.adapters.SponsorArrayAdapter;
import com.d6.lib.ads.AdHelper;
import com.d6.lib.models.Feed;
import com.d6.lib.models.UserFeed;

import org.json.JSONObject;
import org.junit.Test;

import za.co.adyo.android.requests.PlacementRequestParams;

public class AdsTest extends AppTestCase {

    @Test
    public void targetingComesFromTheActiveAdEnabledFeeds() throws Exception {
        start(true);
        D6CommunicatorApplication application = (D6CommunicatorApplication) activity.getApplication();
        Feed hillview = application.getDaoSession().getFeedDao().load(1L);

        assertArrayEquals(new String[]{"sponsors_school_1"}, AdHelper.getKeywords(application, hillview));
        JSONObject custom = AdHelper.getCustom(application, hillview);
        assertEquals(1, custom.getLong("d6_school_id"));
        assertEquals("com.school-communicator", custom.getString("app_identifier"));
        assertEquals("1.0", custom.getString("app_version"));
        assertEquals(1L, (long) AdHelper.getRandomFeed(application).getIdentifier());

        // The zone id passed in is copied into each placement, and the one placement carries the
        // same keywords as the feed above.
        PlacementRequestParams[] placements = AdHelper.getAvailablePlacementParams(application, 42);
        assertEquals(1, placements.length);
        assertEquals(42, placements[0].getZoneId());
        assertArrayEquals(new String[]{"sponsors_school_1"}, placements[0].getKeywords());
    }

    @Test
    public void withoutAdEnabledFeedsThereIsNoTargeting() throws Exception {
        start(false);
        D6CommunicatorApplication application = (D6CommunicatorApplication) activity.getApplication();

        // start(false) starts no content server, so the sync brings no feeds and both lookups come
        // back empty.
        assertNull(AdHelper.getRandomFeed(application));
        assertEquals(0, AdHelper.getAvailablePlacementParams(application, 42).length);
    }

    @Test
    public void sponsorArrayAdapterShowsTheStringsAndGivesTheUserFeeds() throws Exception {
        start(false);
        UserFeed[] userFeeds = {new UserFeed(), new UserFeed()};
        // The adapter pairs each user feed with the string at the same index, so position 1 shows
        // "Bayside" and gives back the second UserFeed.
        SponsorArrayAdapter adapter = new SponsorArrayAdapter(activity, android.R.layout.simple_list_item_1, userFeeds, new String[]{"Hillview", "Bayside"});

        assertEquals("Bayside", ((TextView) adapter.getView(1, null, null)).getText().toString());
        assertEquals(userFeeds[1], adapter.getUserItem(1));
    }
}
