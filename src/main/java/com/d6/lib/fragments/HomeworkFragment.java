/*
 * Shows homework items grouped into expandable categories and opens the tapped item in
 * HomeworkActivity. The list is filled from DataCache, both when a "DATA_INTENT" local broadcast
 * reports that content has loaded and when a search is cleared. A non-empty search filters the
 * cached items by title and first refreshes an optional ad row. That ad row is built only when ads
 * are enabled and is kept at the top of the fragment's root layout. The broadcast receiver is
 * registered in onStart and unregistered in onStop, so reloads happen only while the fragment is
 * started.
 */
package com.d6.lib.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.activities.HomeworkActivity;
import com.d6.lib.activities.MainActivity;
import com.d6.lib.adapters.HomeworkResourceCategoriesAdapter;
import com.d6.lib.ads.AdConfigCache;
import com.d6.lib.ads.AdHelper;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Homework;
import com.d6.lib.models.UserFeed;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.SharedPreferencesManager;

import em.app.tracker.EmTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.adyo.android.views.AdyoZoneView;

public class HomeworkFragment extends Fragment implements Searchable {

    /**
     * Holds the homework list on screen; retrieveHomework and search replace its contents through
     * setHomeworks.
     */
    private HomeworkResourceCategoriesAdapter homeworkResourceCategoriesAdapter;
    private ExpandableListView liveFeedList;
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;
    private DaoSession daoSession;
    private final int MAX_LOAD_AMOUNT = 50;
    private SharedPreferencesManager sharedPreferencesManager;
    /**
     * Set only when ads were enabled during onCreateView, so refreshAd and onDestroy use its null
     * check as the "ads on" test.
     */
    private AdyoZoneView adImage;
    /**
     * customAdView is the separately inflated ad row that refreshAd inserts into view, the
     * fragment's root, at index 0.
     */
    private View customAdView, view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // OBTAIN A TRACKER ISNTANCE
                EmTracker.getInstance(getContext(), "com.d6",
                        "school-communicator", "HomeworkFragment",
                        "YOUR_EMTRACKER_APP_ID", false).getTracker();

        daoSession = ((D6CommunicatorApplication) getActivity().getApplication()).getDaoSession();
        sharedPreferencesManager = SharedPreferencesManager.getInstance(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.fragment_resource_homework, container, false);
        liveFeedList = (ExpandableListView) view.findViewById(R.id.list_feeds);
        // The local view shadows this field, so it is copied here for refreshAd to reach the root
        // layout later.
        this.view = view;
        // The casts require the host to be MainActivity, because the adapter is handed that
        // activity's pager adapter; any other host throws ClassCastException.
        homeworkResourceCategoriesAdapter = new HomeworkResourceCategoriesAdapter((D6CommunicatorApplication) getActivity().getApplication(), 4, ((MainActivity) getActivity()).getMainPagerAdapter());
        liveFeedList.setAdapter(homeworkResourceCategoriesAdapter);

        liveFeedList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // OPEN THE HOMEWORK ITEM THAT WAS CLICKED

                Intent intent = new Intent(getActivity(), HomeworkActivity.class);
                // The child at the clicked group and child position is cast to Homework and passed
                // under "FEED_ITEM", the same key LiveFeedFragment uses for homework.
                intent.putExtra("FEED_ITEM", (Homework) homeworkResourceCategoriesAdapter.getChild(groupPosition, childPosition));
                startActivity(intent);

                // Returning false reports the click as not consumed, so the list still applies its
                // default child-click handling.
                return false;
            }
        });

        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {
            @Override
            public void onContentLoaded() {

                // The Handler binds to the current thread's looper, so retrieveHomework runs on
                // that thread one second after the broadcast arrives.
                new Handler().postDelayed(new Runnable() {

                    public void run() {

                        // The fragment may be detached during the delay; without this check,
                        // retrieveHomework would dereference a null activity.
                        if (getActivity() != null && getActivity().getApplication() != null) {

                            retrieveHomework();
                        }
                    }
                }, 1000L);
            }

            // A failed load leaves the list showing whatever it already held.
            @Override
            public void onContentLoadFailed() {

            }
        });

        Boolean adsEnabled = ((D6CommunicatorApplication) this.getActivity().getApplication()).getApplicationSettings().getAdsEnabled();
        // When ads are off, adImage and customAdView stay null and every later ad call in this
        // class becomes a no-op.
        if (adsEnabled) {

            // Inflated with attachToRoot false, so the row has no parent until refreshAd adds it.
            customAdView = inflater.inflate(R.layout.list_item_ad, container, false);
            adImage = (AdyoZoneView) customAdView.findViewById(R.id.imgAd);
        }

        return view;
    }

    /**
     * Builds a click-log URL for a clickable banner and opens it with an implicit VIEW intent;
     * non-clickable banners are ignored.
     */
    private void onBannerClicked(final AdConfigCache.Banner banner) {

        if (banner.getClickable()) {

            // The seven placeholders are filled in order by String.format on the next line, so
            // appending or reordering parameters must be mirrored there.
            String link = new StringBuilder(banner.getAdLogUrl()).append("?clientId=%d").append("&userId=%d").append("&bannerId=%d").append("&bannerClientId=%d").append("&type=c").append("&pf=%s").append("&r=%d").toString();

            // The user id is looked up with the client id narrowed through intValue into a Long,
            // and r gets any random int, negatives included.
            String logUrl = String.format(link, banner.getClientId(), AdConfigCache.getInstance().getUserIdForClientId(new Long(banner.getClientId().intValue())), banner.getBannerId(), banner.getBannerClientId(), "m", new Random().nextInt());

            Intent adConfigIntent = new Intent();
            adConfigIntent.setAction(Intent.ACTION_VIEW);
            adConfigIntent.setData(Uri.parse(logUrl));
            startActivity(adConfigIntent);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataServiceBroadcastReceiver, new IntentFilter("DATA_INTENT"));
    }

    @Override
    public void onStop() {

        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataServiceBroadcastReceiver);
    }

    // RETRIEVE ALL THE HOMEWORK ITEMS
    public void retrieveHomework() {

        homeworkResourceCategoriesAdapter.setHomeworks(DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication()).getHomeworkFeedItems());
    }

    /**
     * Every call refreshes the ad, even when the criteria are empty and the full list is restored.
     */
    @Override
    public void search(String searchCriteria) {

        refreshAd();
        if (searchCriteria != null && !searchCriteria.isEmpty()) {

            // Both sides are upper-cased, so matching is a case-insensitive substring test; for
            // example "math" becomes "MATH" and matches the title "Maths Homework".
            searchCriteria = searchCriteria.toUpperCase();
            ArrayList<Homework> items = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication()).getHomeworkFeedItems();
            ArrayList<Homework> searchItems = new ArrayList<>();

            // ITERATE THE ITEMS
            for (Homework item : items) {

                // RETRIEVE HOMEWORK WHOSE TITLE MATCHES
                if(item.getDefaultTitle(SharedPreferencesManager.getInstance(getActivity()).getLanguageChoice()).toUpperCase().contains(searchCriteria)) {

                    searchItems.add(item);
                }
            }

            // SET THE RETRIEVED ITEMS
            homeworkResourceCategoriesAdapter.setHomeworks(searchItems);

            // Matches are placed into categories that may be collapsed, so the user is told to
            // expand them.
            Toast.makeText(getActivity(), "Please expand the categories to find results! ", Toast.LENGTH_LONG).show();
        } else {

            retrieveHomework();
        }
    }

    /**
     * Builds placement parameters, requests a random placement, and then moves the ad row to the
     * top of the root LinearLayout.
     */
    private void refreshAd() {

        if (this.adImage != null) {

            D6CommunicatorApplication mainApplication = (D6CommunicatorApplication) getActivity().getApplication();
            List<PlacementRequestParams> placementRequestParamsList = new ArrayList<>();
            // ADDING ADS

            if (!mainApplication.isSingleSchool()) {

                // In multi-school mode, every placement AdHelper offers for the homework_list zone
                // is added.
                Collections.addAll(placementRequestParamsList, AdHelper.getAvailablePlacementParams(mainApplication, getResources().getInteger(R.integer.homework_list)));
            } else {

                // In single-school mode, one placement is built from the user feed stored under
                // the settings identifier; if that feed is missing, the request is made with an
                // empty array.
                UserFeed userFeed = mainApplication.getDaoSession().getUserFeedDao().load(mainApplication.getApplicationSettings().getIdentifier());

                if (userFeed != null) {
                    placementRequestParamsList.add(new PlacementRequestParams(mainApplication, mainApplication.getResources().getInteger(R.integer.network), getResources().getInteger(R.integer.homework_list), null, AdHelper.getKeywords(mainApplication, userFeed.getFeed()), null, null, AdHelper.getCustom(mainApplication, userFeed.getFeed())));
                }
            }

            this.adImage.clearView();
            this.adImage.requestRandomPlacement(getActivity(), placementRequestParamsList.toArray(new PlacementRequestParams[placementRequestParamsList.size()]));

            // addView throws when the child already has a parent, so after the first call the old
            // entry at index 0 is removed before the row is re-added.
            if (customAdView != null && customAdView.getParent() != null) {
                ((LinearLayout) view).removeViewAt(0);
            }

            ((LinearLayout) view).addView(customAdView, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ad view is cleared and reset only when ads were enabled for this fragment.
        if (adImage != null) {
            adImage.clearView();
            adImage.reset();
        }

    }
}
