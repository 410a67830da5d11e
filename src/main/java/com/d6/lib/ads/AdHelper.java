/*
 * Builds ad-request data for the Adyo placement library from the user's feeds. getKeywords and
 * getCustom turn one feed into a keyword array and a JSON object of app and school details.
 * getRandomFeed and getAvailablePlacementParams query the active feeds and keep those whose
 * settings row enables ads. From these, one returns a single feed at random and the other returns
 * one placement request per feed.
 */
package com.d6.lib.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.UserFeedDao;
import com.d6.lib.models.Feed;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.adyo.android.requests.PlacementRequestParams;

public class AdHelper {

    public static String[] getKeywords(Context context, Feed feed) {
        ArrayList<String> keywords = new ArrayList<>();

        // Produces one keyword: a string-resource prefix followed by the feed's identifier, so a
        // feed with identifier 12 gives the prefix with "12" appended.
        String sponsor = context.getString(R.string.keywords_sponsors_school_) + feed.getIdentifier();
        keywords.add(sponsor);

        return keywords.toArray(new String[keywords.size()]);
    }

    public static JSONObject getCustom(Context context, Feed feed) {
        JSONObject custom = new JSONObject();
        try {
            // Version code and name come from the installed package. If this lookup or a put
            // fails, the error is printed and the partly filled object is still returned.
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            custom.put("app_build_number", String.valueOf(info.versionCode));
            custom.put("app_identifier", "com.school-communicator");
            custom.put("app_version", info.versionName);
            custom.put("d6_school_id", feed.getIdentifier());
            custom.put("is_d6_school", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return custom;
    }

    @Nullable
    public static UserFeed getRandomFeed(Application application) {
        // Stays null when no active feed has ads enabled, which is what the Nullable annotation
        // marks.
        UserFeed userFeed = null;
        DaoSession daoSession = ((D6CommunicatorApplication) application).getDaoSession();
        ArrayList<UserFeed> selectedFeeds = new ArrayList<>(daoSession.getUserFeedDao().queryBuilder().where(UserFeedDao.Properties.Active.eq(true)).list());
        List<UserFeed> adFeeds = new ArrayList<>();

        for (UserFeed f : selectedFeeds) {
            Settings settings = daoSession.getSettingsDao().load(f.getIdentifier());
            // A feed with no settings row counts as having ads disabled.
            if (settings != null && settings.getAdsEnabled()) {
                adFeeds.add(f);
            }
        }

        if (adFeeds.size() > 0) {
            Random random = new Random();
            // nextInt returns a value from 0 up to size minus one; with three eligible feeds,
            // index 0, 1 or 2 is picked with equal chance.
            int index = random.nextInt(adFeeds.size());

            userFeed = adFeeds.get(index);
        }

        return userFeed;
    }

    public static PlacementRequestParams[] getAvailablePlacementParams(Application application,
                                                                       int placementViewID) {
        // Returns one request per eligible feed, in query order, using placementViewID as the zone
        // id; the array is empty rather than null when no feed qualifies.
        DaoSession daoSession = ((D6CommunicatorApplication) application).getDaoSession();
        Context context = application.getApplicationContext();

        ArrayList<PlacementRequestParams> allPlacements = new ArrayList<>();
        ArrayList<UserFeed> selectedFeeds = new ArrayList<>(daoSession.getUserFeedDao().queryBuilder().where(UserFeedDao.Properties.Active.eq(true)).list());

        for (UserFeed userFeed : selectedFeeds) {
            Settings settings = daoSession.getSettingsDao().load(userFeed.getIdentifier());

            // Unlike the feed-list rows, this check does not look at the third-party flag.
            if (settings != null && settings.getAdsEnabled()) {
                allPlacements.add(new PlacementRequestParams(context, context.getResources().getInteger(R.integer.network),
                                placementViewID, null, AdHelper.getKeywords(context, userFeed.getFeed()),
                                null, null, AdHelper.getCustom(context, userFeed.getFeed())
                        )
                );
            }
        }

        return allPlacements.toArray(new PlacementRequestParams[allPlacements.size()]);
    }
}
