/*
 * Sets up the main screen: a three-page pager, a search field that calls search on the Searchable
 * page fragments, and a side list of the user's feeds. The selected feed's id is kept in shared
 * preferences, so the selection survives restarts. A feed tap re-runs the current search text on
 * every page. A local broadcast after new content reloads the feed list and re-marks the stored
 * selection. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.d6.lib.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.adapters.FeedListAdapter;
import com.d6.lib.fragments.ContactFragment;
import com.d6.lib.fragments.HomeworkFragment;
import com.d6.lib.fragments.LiveFeedFragment;
import com.d6.lib.fragments.Searchable;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataService;
import com.d6.lib.utils.SharedPreferencesManager;

/**
 * The launcher: the notice board, contacts and homework pages, a search field that searches the
 * current page, and the side list of subscribed feeds, where tapping a feed shows only its items.
 */
public class MainActivity extends FragmentActivity {

    private MainPagerAdapter mainPagerAdapter;
    private ViewPager viewPager;
    private EditText searchField;
    private FeedListAdapter feedListAdapter;
    private SharedPreferencesManager sharedPreferencesManager;
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;

    // A pull on the notice board, and every start of it, syncs the content.
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Each pull starts the data service again; this screen does not track whether a sync
            // is already running.
            startService(new Intent(MainActivity.this, DataService.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferencesManager = SharedPreferencesManager.getInstance(this);

        // Tab titles come from a resource array, which needs at least three entries for
        // getPageTitle.
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.tabs));
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page attached whichever one is shown, so all
        // fragments exist to receive search calls.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mainPagerAdapter);

        searchField = (EditText) findViewById(R.id.search);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit searches only the page on screen. Every page fragment must implement
            // Searchable, or the cast throws.
            @Override
            public void afterTextChanged(Editable s) {
                ((Searchable) mainPagerAdapter.getItem(viewPager.getCurrentItem())).search(s.toString());
            }
        });

        feedListAdapter = new FeedListAdapter(((D6CommunicatorApplication) getApplication()).getDaoSession(), this);
        // Marks the stored feed before the list is shown, so a selection from an earlier run is
        // highlighted again.
        showSelectedFeed();
        ListView feedList = (ListView) findViewById(R.id.feed_list);
        feedList.setAdapter(feedListAdapter);
        feedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected feed again shows the items of all feeds.
                boolean deselect = feedListAdapter.getLastSelected() == position;
                // -1 means that no feed is selected, both in the adapter and in the stored
                // preference. For example, tapping row 3 twice selects it and then clears it.
                feedListAdapter.setLastSelected(deselect ? -1 : position);
                // The stored value is the row id, not the position, so the feed can still be found
                // after the list is re-sorted.
                sharedPreferencesManager.setSelectedFeedId(deselect ? -1 : id);
                feedListAdapter.notifyDataSetChanged();

                // Re-runs the current search text on all three pages, so each one filters again
                // under the new feed choice.
                for (int i = 0; i < mainPagerAdapter.getCount(); i++) {
                    ((Searchable) mainPagerAdapter.getItem(i)).search(searchField.getText().toString());
                }
            }
        });

        // New content can bring new feeds to the side list.
        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {
            @Override
            public void onContentLoaded() {
                // Reload first and then re-mark the selection, because new feeds can shift the
                // stored feed's row position.
                feedListAdapter.retrieveUserFeeds();
                showSelectedFeed();
            }

            // On a failed load nothing changes, and the list keeps its old feeds.
            @Override
            public void onContentLoadFailed() {
            }
        });
        // Only local broadcasts with the action DATA_INTENT reach this receiver. The matching
        // unregister in onDestroy keeps it from outliving the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(dataServiceBroadcastReceiver, new IntentFilter("DATA_INTENT"));
    }

    /**
     * Highlights the row of the selected feed, wherever sorting has put it.
     */
    private void showSelectedFeed() {
        // Cleared first so that no row stays highlighted if the stored feed is no longer in the
        // list; a stored -1 matches nothing. If two rows share the id, the later one wins.
        feedListAdapter.setLastSelected(-1);

        for (int i = 0; i < feedListAdapter.getCount(); i++) {
            if (feedListAdapter.getItemId(i) == sharedPreferencesManager.getSelectedFeedId()) {
                feedListAdapter.setLastSelected(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataServiceBroadcastReceiver);
    }

    public MainPagerAdapter getMainPagerAdapter() {
        return mainPagerAdapter;
    }

    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // The same listener instance is handed out each time.
        return refreshListener;
    }

    /**
     * The three pages, kept so that the search reaches the fragments that are shown.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Created together with the adapter. instantiateItem swaps in any fragments the manager
         * restored, so this array keeps pointing at the live ones.
         */
        private final Fragment[] fragments = {new LiveFeedFragment(), new ContactFragment(), new HomeworkFragment()};
        private final String[] titles;

        MainPagerAdapter(FragmentManager fragmentManager, String[] titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restart the fragment manager hands back its own fragments.
            fragments[position] = (Fragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held fragment instead of a new one, so the pager and the search code
            // work on the same instances.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
