/*
 * Shows the combined notice-board feed in a RecyclerView, keeping only item types whose feed
 * switch is on in Settings. Items come from DataCache and are reloaded when a "DATA_INTENT" local
 * broadcast reports loaded content, when a FeedSettingsLoadedEvent arrives on the Otto bus, or
 * when a search is cleared. Pull-to-refresh and startRefreshing both hand off to MainActivity's
 * refresh listener, and the broadcast callbacks stop the spinner. Taps are dispatched by adapter
 * view type to the matching detail activity. onStart starts a refresh and registers the receiver,
 * onStop unregisters it, and onDestroy empties the adapter and leaves the bus.
 */
package com.d6.lib.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.activities.ContactActivity;
import com.d6.lib.activities.EventActivity;
import com.d6.lib.activities.GalleryActivity;
import com.d6.lib.activities.HomeworkActivity;
import com.d6.lib.activities.MainActivity;
import com.d6.lib.activities.NewsActivity;
import com.d6.lib.activities.ResourceActivity;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.event.AdsLoadedEvent;
import com.d6.lib.event.FeedSettingsLoadedEvent;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataCache;
import com.d6.lib.services.DataService;
import com.d6.lib.utils.D6Util;
import com.d6.lib.utils.SharedPreferencesManager;
import com.squareup.otto.Subscribe;

import em.app.tracker.EmTracker;

import java.util.ArrayList;

public class LiveFeedFragment extends Fragment implements PullToRefreshFragment, Searchable {

    private LiveFeedRecyclerViewAdapter liveFeedAdapter;
    private RecyclerView liveFeedList;
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;
    /**
     * The host is cast to MainActivity in onCreateView; it supplies the refresh listener that
     * startRefreshing and the swipe layout call.
     */
    private MainActivity mainActivity;
    private SharedPreferencesManager sharedPreferencesManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached at view creation; its per-type feed flags decide which items the list and the search
     * keep.
     */
    private Settings settings;
    private DataCache dataCache;
    private DaoSession daoSession;
    private final int MAX_LOAD_AMOUNT = 100;
    private int loadAmount = MAX_LOAD_AMOUNT;
    /**
     * Keeps registration to at most once until onDestroy, even if onCreateView runs again on the
     * same instance when the view is recreated.
     */
    private boolean ebBusRegistered = false;
    /**
     * Becomes true on the first search with empty criteria and stays true after that.
     */
    private boolean firstCallMade = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // OBTAIN A TRACKER ISNTANCE
                EmTracker.getInstance(getContext(), "com.d6",
                        "school-communicator", "LiveFeedFragment",
                        "YOUR_EMTRACKER_APP_ID", false).getTracker();

        // OBTAIN THE DAO SESSION USED TO ENTITY CRUD
        this.daoSession = ((D6CommunicatorApplication) getActivity().getApplication()).getDaoSession();

        // INITIALIZE THE REFERENCE TO THE MAIN ACTIVITY
        this.mainActivity = (MainActivity) getActivity();

        // INITIALIZE THE DATA CACHE
        this.dataCache = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication());

        // GET THE SETTINGS
        this.settings = ((D6CommunicatorApplication) getActivity().getApplication()).getApplicationSettings();

        // INFLATE THE XML DESIGN OF THIS FRAGMENT

        View view = inflater.inflate(R.layout.fragment_live_feed, container, false);

        this.sharedPreferencesManager = SharedPreferencesManager.getInstance(getActivity().getApplicationContext());


        this.swipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.list_live_feeds_refresh));
        // INITIALIZE THE LIST VIEW OF FEED ITEMS LOADED
        this.liveFeedList = (RecyclerView) view.findViewById(R.id.list_feeds);

        this.liveFeedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that item changes never resize the RecyclerView itself, which lets it skip a
        // full relayout on updates.
        this.liveFeedList.setHasFixedSize(true);
        this.liveFeedList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // REGISTER EVENT BUS
        if (!this.ebBusRegistered) {
            // Registering with the Otto bus lets the @Subscribe methods feedSettingLoaded and
            // adsLoaded receive events.
            D6Util.getInstance().getEventBus().register(this);
            this.ebBusRegistered = true;
        }
        // NOTICE BOARD: SHOWING ONLY THE ITEMS FOR THE GROUP/FEED CURRENTLY SELECTED AKA FILTERING ITEMS IN GROUP/FEED
        this.liveFeedAdapter = new LiveFeedRecyclerViewAdapter(getActivity(), true, getResources().getInteger(R.integer.notice_board_list), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each item view's tag is expected to hold its adapter position as an Integer.
                int position = (Integer) v.getTag();

                // OPEN THE CLICKED ITEM BY ITS VIEW TYPE
                switch (liveFeedAdapter.getItemViewType(position)) {

                    case 1:
                        onCalendarItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                    case 2:
                        onContactItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                    case 3:
                        onGalleryItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                    case 4:
                        onHomeworkItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                    case 5:
                        onNewsItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                    case 6:
                        onResourceHomeworkItemClick((FeedItem) liveFeedAdapter.getItem(position));
                        break;

                }
            }
        });

        this.liveFeedList.setAdapter(liveFeedAdapter);

        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.list_live_feeds_refresh);
        // The spinner takes the settings colour; Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor(this.settings.getColor()));
        // A pull-down gesture calls the same MainActivity listener that startRefreshing calls.
        swipeRefreshLayout.setOnRefreshListener(mainActivity.getRefreshListener());

        // INITIALIZE THE CONTENT BROADCAST LISTENER: ONCE FEED ITEMS SYNCHED THIS METHOD WILL BE
        // CALLED AND BACK IN THE MAIN THREAD, WE CAN UPDATE OUR UI

        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {

            @Override
            public void onContentLoaded() {

                // The Handler binds to the current thread's looper, and the reload runs 100 ms
                // after the broadcast.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // The fragment may have been detached during the delay, so the reload is
                        // skipped then; the spinner is still stopped below.
                        if (getActivity() != null && getActivity().getApplication() != null && dataCache != null) {

                            // LOAD ALL THE FEED ITEMS
                            retrieveAllFUserFeedItems();
                        }

                        stopRefreshing();
                    }
                }, 100L);
            }

            @Override
            public void onContentLoadFailed() {

                // A failed load only stops the spinner, leaving the current list unchanged.
                stopRefreshing();
            }
        });

        // The spinner state mirrors DataService's static download flag; when it is set,
        // startRefreshing also asks MainActivity for a refresh.
        if(DataService.isDownloadingContent) {
            startRefreshing();
        } else {
            stopRefreshing();
        }

        return view;
    }


    /**
     * Filters every cached feed item by the settings flags, gives the result to the adapter, and
     * logs the elapsed time in nanoseconds.
     */
    public void retrieveAllFUserFeedItems() {

        Long tsLong = System.nanoTime();
        // Returns early when the fragment is detached, because the cache is reached through the
        // activity's application.
        if (getActivity() == null) {
            return;
        }

        // OBTAIN ALL FEED ITEMS
        ArrayList<FeedItem> items = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication()).getAllFeedItems();

        ArrayList<FeedItem> settingsFilteredItems = new ArrayList<>();

        for(FeedItem item : items) {

            // Type 0 is always kept; types 1 to 6 are kept only while their feed flag is on; any
            // other type is dropped. For example, with getNewsFeed false, every type-5 item is
            // left out.
            switch (item.getItemType()) {

                case 0:
                    settingsFilteredItems.add(item);
                    break;

                case 1:
                    if (this.settings.getCalendarFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;

                case 2:
                    if (this.settings.getContactFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;

                case 3:
                    if (this.settings.getGalleryFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;

                case 4:
                    if (this.settings.getHomeworkFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;

                case 5:
                    if (this.settings.getNewsFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;

                case 6:
                    if (this.settings.getResourceFeed()) {
                        settingsFilteredItems.add(item);
                    }
                    break;
            }
        }

        // SET THE RETRIEVED ITEMS
        this.liveFeedAdapter.setSettings(((D6CommunicatorApplication) getActivity().getApplication()).getApplicationSettings());
        this.liveFeedAdapter.setFeedItemList(settingsFilteredItems);
        // A full data-set change makes every visible row rebind.
        this.liveFeedAdapter.notifyDataSetChanged();

        Long endtime = System.nanoTime();
        // Elapsed time is end minus start; for example, a start of 1,000,000 and an end of
        // 3,500,000 logs 2500000.
        tsLong = endtime - tsLong;
        Log.i("LiveFeedFragment", "(retrieveAllFUserFeedItems)=" + Long.toString(tsLong));
    }

    @Override
    public void stopRefreshing() {

        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void startRefreshing() {

        // The change is posted to the layout's queue, so it runs on the UI thread after pending
        // work. The spinner is shown and a real refresh is started, so a call here both shows
        // progress and triggers a load.
        this.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);

                mainActivity.getRefreshListener().onRefresh();
            }
        });
    }

    @Override
    public void onStop() {

        super.onStop();

        // This pairs with the registration in onStart, so broadcasts reach the fragment only while
        // it is started.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataServiceBroadcastReceiver);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Each start of the fragment triggers a refresh through MainActivity before the receiver
        // is registered.
        startRefreshing();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataServiceBroadcastReceiver, new IntentFilter("DATA_INTENT"));
    }

    @Override
    public void search(String searchCriteria) {

        // Null or empty criteria restore the full settings-filtered list through
        // retrieveAllFUserFeedItems.
        if (searchCriteria != null && !searchCriteria.isEmpty()) {

            searchCriteria = searchCriteria.toUpperCase();
            ArrayList<FeedItem> items = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication()).getAllFeedItems();
            ArrayList<FeedItem> searchItems = new ArrayList<>();

            // ITERATE THE ITEMS
            for (FeedItem item : items) {

                // Each item's entity is fetched from DataCache by identifier and its title is
                // matched case-insensitively. Alerts (type 0) skip the settings check, contacts
                // use getTitle, and gallery categories use getDefaultName; the other types use the
                // language-specific title.
                switch (item.getItemType()) {

                    case 0:
                        // RETRIEVE ALERT THAT MATCHES THE NAME
                        if(this.dataCache.getAlert(item.getIdentifier()).getDefaultTitle(this.sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;

                    case 1:
                        // RETRIEVE CALENDAR ITEM THAT MATCHES THE NAME
                        if (this.settings.getCalendarFeed() && this.dataCache.getCalendar(item.getIdentifier()).getDefaultTitle(this.sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;

                    case 2:
                        // RETRIEVE CONTACT THAT MATCHES THE NAME
                        if (this.settings.getContactFeed() && this.dataCache.getContact(item.getIdentifier()).getTitle().toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;
                    case 3:
                        // RETRIEVE GALLERY CATEGORY THAT MATCHES THE NAME
                        if (this.settings.getGalleryFeed() && this.dataCache.getGalleryCategory(item.getIdentifier()).getDefaultName().toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;

                    case 4:
                        // RETRIEVE HOMEWORK THAT MATCHES THE NAME
                        if (this.settings.getHomeworkFeed() && this.dataCache.getHomework(item.getIdentifier()).getDefaultTitle(this.sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;

                    case 5:
                        // RETRIEVE NEWS THAT MATCHES THE NAME
                        if (this.settings.getNewsFeed() && this.dataCache.getNews(item.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;

                    case 6:
                        // RETRIEVE RESOURCE THAT MATCHES THE NAME
                        if (this.settings.getResourceFeed() && this.dataCache.getResource(item.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchCriteria)) {
                            searchItems.add(item);
                        }
                        break;
                }
            }

            // SET THE RETRIEVED ITEMS
            this.liveFeedAdapter.setFeedItemList(searchItems);
        } else {

            if (!this.firstCallMade) {
                this.firstCallMade = true;
            }

            retrieveAllFUserFeedItems();
        }
    }

    /**
     * The four handlers below mark the in-memory FeedItem as read and pass that FeedItem itself to
     * the detail activity under "FEED_ITEM".
     */
    private void onNewsItemClick(FeedItem feedItem) {

        // MARK IT AS READ
        feedItem.setRead(true);

        // NEWS ITEM TAPPED, OPEN UP NEWS DETAILS ACTIVIYT
        Intent intent = new Intent(getActivity().getApplicationContext(), NewsActivity.class);
        intent.putExtra("FEED_ITEM", feedItem);
        startActivity(intent);
    }

    private void onCalendarItemClick(FeedItem feedItem) {

        // MARK IT AS READ
        feedItem.setRead(true);

        // CALENDAR ITEM TAPPED, OPEN UP EVENT DETAILS ACTIVITY
        Intent intent = new Intent(getActivity().getApplicationContext(), EventActivity.class);
        intent.putExtra("FEED_ITEM", feedItem);
        startActivity(intent);
    }

    private void onContactItemClick(FeedItem feedItem) {

        // MARK IT AS READ
        feedItem.setRead(true);

        // CONTACT ITEM TAPPED, OPEN UP CONTACT DETAILS ACTIVITY
        Intent intent = new Intent(getActivity().getApplicationContext(), ContactActivity.class);
        intent.putExtra("FEED_ITEM", feedItem);
        startActivity(intent);
    }

    private void onGalleryItemClick(FeedItem feedItem) {

        // MARK IT AS READ
        feedItem.setRead(true);

        // GALLERY ITEM TAPPED, OPEN UP GALLERY ACTIVITY
        Intent intent = new Intent(getActivity().getApplicationContext(), GalleryActivity.class);
        intent.putExtra("FEED_ITEM", feedItem);
        startActivity(intent);
    }

    /**
     * Unlike the handlers above, this passes the Resource entity loaded by identifier, not the
     * FeedItem. The type check means only type-6 items open ResourceActivity.
     */
    private void onResourceHomeworkItemClick(FeedItem feedItem) {

        // VERIFY THAT IT IS A RESOURCE FEED ITEM BEING CLICKED
        if (feedItem.getItemType() == 6) {

            // MARK IT AS READ
            feedItem.setRead(true);

            // RESOURCE ITEM TAPPED, OPEN UP RESOURCE DETAILS ACTIVITY
            Intent intent = new Intent(getActivity(), ResourceActivity.class);
            intent.putExtra("FEED_ITEM", this.daoSession.getResourceDao().load(feedItem.getIdentifier()));
            startActivity(intent);
        }
    }

    /**
     * HomeworkActivity is given the Homework entity loaded from the DAO under "FEED_ITEM", the
     * same payload type HomeworkFragment sends.
     */
    private void onHomeworkItemClick(FeedItem feedItem) {

        // VERIFY THAT IT IS A HOMEWORK FEED ITEM BEING CLICKED
        if (feedItem.getItemType() == 4) {

            // MARK IT AS READ
            feedItem.setRead(true);

            // HOMEWORK ITEM TAPPED, OPEN UP HOMEWORK DETAILS ACTIVITY
            Intent intent = new Intent(getActivity(), HomeworkActivity.class);
            intent.putExtra("FEED_ITEM", this.daoSession.getHomeworkDao().load(feedItem.getIdentifier()));
            startActivity(intent);
        }
    }

    /**
     * Called by the Otto bus when feed settings finish loading, so the list is rebuilt with the
     * new filters.
     */
    @Subscribe
    public void feedSettingLoaded(FeedSettingsLoadedEvent feedSettingsLoadedEvent) {

        retrieveAllFUserFeedItems();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (this.liveFeedAdapter != null) {
            // The adapter is emptied so it holds no feed items once the fragment is destroyed.
            this.liveFeedAdapter.setFeedItemList(new ArrayList<FeedItem>());
        }

        // The destroyed instance leaves the event bus.
        if (this.ebBusRegistered) {
            // Unregistering here matches the registration in onCreateView, so a destroyed instance
            // stops receiving bus events.
            D6Util.getInstance().getEventBus().unregister(this);
            this.ebBusRegistered = false;
        }
    }

    @Subscribe
    public void adsLoaded(AdsLoadedEvent adsLoadedEvent) {

    }
}
