/*
 * Drives the contacts page, the homework page and the side feed list of MainActivity after a sync
 * of the sample content. Searches go through the Searchable fragments and are read back from the
 * adapters, and each click is checked through the next activity Robolectric recorded. A feed
 * chosen in the side list is stored through SharedPreferencesManager and narrows all three pages;
 * choosing it again resets the choice to -1.
 */
package com.d6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d6.lib.activities.ContactActivity;
import com.d6.lib.activities.HomeworkActivity;
import com.d6.lib.activities.MainActivity;
import com.d6.lib.adapters.FeedListAdapter;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.fragments.Searchable;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Homework;
import com.d6.lib.services.Start;
import com.d6.lib.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTestCase {

    @Test
    public void contactSearchMatchesTitleDetailsPhoneAndEmailOfTheSelectedFeed() throws Exception {
        start(true);
        Searchable contacts = (Searchable) activity.getMainPagerAdapter().getItem(1);
        LiveFeedRecyclerViewAdapter adapter = (LiveFeedRecyclerViewAdapter) list(1).getAdapter();

        // Each first match is read at position 1, after the list's leading row: "ann" and the
        // phone digits "0100" both find contact 4, and "coach" finds contact 10.
        contacts.search("ann");
        assertEquals(4L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());
        contacts.search("coach");
        assertEquals(10L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());
        contacts.search("0100");
        assertEquals(4L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());
        contacts.search(".example");
        assertEquals(3, adapter.getItemCount());
        // With feed 2 selected, the same search counts 2 rows instead of 3, and its one match is
        // contact 10, so search stays within the selected feed.
        SharedPreferencesManager.getInstance(activity).setSelectedFeedId(2);
        contacts.search(".example");
        assertEquals(2, adapter.getItemCount());
        assertEquals(10L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());

        // row() binds a fresh holder for position 1, and its click must start ContactActivity
        // carrying contact 10 under the FEED_ITEM extra.
        row(list(1), 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10L, (long) ((FeedItem) intent.getSerializableExtra("FEED_ITEM")).getIdentifier());
    }

    @Test
    public void homeworkIsGroupedByCategoryAndSearchPutsTheAdRowOnTop() throws Exception {
        start(true);
        // The homework page places ads when the settings had them on as its view was made.
        controller.pause().stop().destroy();
        // A second MainActivity builds the homework view anew after the sync, so the settings that
        // came with the content apply to it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((Searchable) activity.getMainPagerAdapter().getItem(2)).search("");
        ExpandableListView homework = (ExpandableListView) page(2).findViewById(R.id.list_feeds);
        assertEquals("Grade 5", homework.getExpandableListAdapter().getGroup(0));
        assertEquals("Grade 9", homework.getExpandableListAdapter().getGroup(1));

        ((Searchable) activity.getMainPagerAdapter().getItem(2)).search("math");
        // "math" leaves one category, which is not expanded, so a toast asks the user to expand
        // it, and ad zone 103 sits as the page's first child.
        assertEquals(1, homework.getExpandableListAdapter().getGroupCount());
        assertEquals("Please expand the categories to find results! ", ShadowToast.getTextOfLatestToast());
        assertEquals("Ad zone 103: sponsors_school_1", Start.texts(((LinearLayout) page(2)).getChildAt(0)));

        homework.expandGroup(0);
        // With group 0 expanded, flat position 1 is its first child, the fractions homework.
        homework.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mathematics: fractions", ((Homework) intent.getSerializableExtra("FEED_ITEM")).getTitle());
    }

    @Test
    public void sideListSortsHighlightsSelectsAndGatesSponsorZones() throws Exception {
        start(true);
        ListView feeds = (ListView) activity.findViewById(R.id.feed_list);
        View bayside = feeds.getAdapter().getView(0, null, feeds);
        View hillview = feeds.getAdapter().getView(1, null, feeds);
        assertEquals("Bayside High", Start.texts(bayside));
        assertEquals(View.GONE, bayside.findViewById(R.id.sponsoredAd).getVisibility());
        // Bayside High comes first. Only Hillview Primary carries a sponsor zone, 104, and
        // Bayside's sponsoredAd view is hidden.
        assertEquals("Hillview Primary | Ad zone 104: sponsors_school_1", Start.texts(hillview));

        // Clicking Hillview selects feed 1: the adapter marks row 1 and the preference holds 1.
        // The three pages drop to 6 rows, 2 rows and one group, and the row's name turns white.
        feeds.performItemClick(hillview, 1, feeds.getAdapter().getItemId(1));
        assertEquals(1, ((FeedListAdapter) feeds.getAdapter()).getLastSelected());
        assertEquals(1L, SharedPreferencesManager.getInstance(activity).getSelectedFeedId());
        assertEquals(6, list(0).getAdapter().getItemCount());
        assertEquals(2, list(1).getAdapter().getItemCount());
        assertEquals(1, ((ExpandableListView) page(2).findViewById(R.id.list_feeds)).getExpandableListAdapter().getGroupCount());
        TextView name = (TextView) feeds.getAdapter().getView(1, null, feeds).findViewById(R.id.subscribed_feed_name);
        assertEquals(activity.getResources().getColor(R.color.white), name.getCurrentTextColor());

        // Clicking the selected row again clears the choice back to -1 and brings back all 12
        // notice board rows.
        feeds.performItemClick(hillview, 1, feeds.getAdapter().getItemId(1));
        assertEquals(-1L, SharedPreferencesManager.getInstance(activity).getSelectedFeedId());
        assertEquals(12, list(0).getAdapter().getItemCount());
    }

    @Test
    public void aRecycledSideListRowShowsItsOwnFeedHighlightAndSponsorZone() throws Exception {
        start(true);
        ListView feeds = (ListView) activity.findViewById(R.id.feed_list);
        ((FeedListAdapter) feeds.getAdapter()).setLastSelected(1);
        // Row 0's view is passed in as convertView for position 1, so the recycled row must drop
        // Bayside's state and show Hillview's name, sponsor zone and highlight.
        View row = feeds.getAdapter().getView(1, feeds.getAdapter().getView(0, null, feeds), feeds);

        assertEquals("Hillview Primary | Ad zone 104: sponsors_school_1", Start.texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.sponsoredAd).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.white), ((TextView) row.findViewById(R.id.subscribed_feed_name)).getCurrentTextColor());
    }
}
