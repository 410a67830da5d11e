/*
 * Shows contact items in a RecyclerView and lets the host search them. The full list comes from
 * DataCache when the data service broadcasts that content has loaded, or when a search is cleared.
 * A non-empty search runs a SQL LIKE query on the contact table and maps each matching contact to
 * the feed item with the same identifier. The broadcast receiver is registered only between
 * onStart and onStop. Tapping a contact row marks the item read and opens ContactActivity with it.
 */
package com.d6.lib.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.activities.ContactActivity;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Contact;
import com.d6.lib.models.FeedItem;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.SharedPreferencesManager;

import de.greenrobot.dao.query.Query;

import em.app.tracker.EmTracker;

import java.util.ArrayList;

public class ContactFragment extends Fragment implements Searchable {

    /**
     * Upper bound on search results, written into the LIMIT clause.
     */
    private final int MAX_LOAD_AMOUNT = 50;

    private DaoSession daoSession;
    private RecyclerView liveFeedList;
    private LiveFeedRecyclerViewAdapter liveFeedAdapter;
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;
    private View customAdView;
    private SharedPreferencesManager sharedPreferencesManager;

    public ContactFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmTracker emTracker = EmTracker.getInstance(getContext(), "com.d6", "school-communicator", "ContactFragment", "YOUR_EMTRACKER_APP_ID", false);
        emTracker.getTracker();

        daoSession = ((D6CommunicatorApplication) (getActivity().getApplication())).getDaoSession();
        sharedPreferencesManager = SharedPreferencesManager.getInstance(getActivity().getApplicationContext());

        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        liveFeedList = (RecyclerView) rootView.findViewById(R.id.list_feeds);
        liveFeedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveFeedList.setHasFixedSize(true);
        liveFeedList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // The integer-resource argument selects the list kind. The click listener reads the row
        // position from the clicked view's tag, so the adapter must store each position there.
        liveFeedAdapter = new LiveFeedRecyclerViewAdapter(getActivity(), true, getResources().getInteger(R.integer.contacts_list), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // View type 2 is a contact item
                if (liveFeedAdapter.getItemViewType(position) == 2) {
                    onContactClick((FeedItem) liveFeedAdapter.getItem(position));
                }
            }
        });

        liveFeedList.setAdapter(liveFeedAdapter);

        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {
            @Override
            public void onContentLoaded() {
                // LocalBroadcastManager calls receivers on the main thread, so this Handler posts
                // the reload back to that thread one second later.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity during the delay.
                        if (getActivity() != null) {
                            retrieveAllFUserFeedItems();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onContentLoadFailed() {

            }
        });

        return rootView;
    }

    public void retrieveAllFUserFeedItems() {
        // Needs an attached activity, which is why the delayed runnable checks getActivity first.
        DataCache dataCache = DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication());
        ArrayList<FeedItem> allFeedItems = dataCache.getContactFeedItems();

        liveFeedAdapter.setFeedItemList(allFeedItems);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only broadcasts with the "DATA_INTENT" action reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataServiceBroadcastReceiver, new IntentFilter("DATA_INTENT"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered to match onStart, so broadcasts stop once the fragment stops, though a
        // reload already posted can still run.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataServiceBroadcastReceiver);
    }

    @Override
    public void search(String query) {
        // A null or empty query restores the full cached contact list.
        if (query != null && !query.isEmpty()) {
            ArrayList<FeedItem> searchResults = new ArrayList<>();
            ArrayList<Long> identifiers = new ArrayList<>();
            String where = "";

            // Wrapping the query in % wildcards lets LIKE match the text anywhere; for example,
            // "ann" becomes "%ann%" and matches "Joanne".
            query = "%" + query + "%";

            // A selected feed id of -1 means no feed is selected; any other id limits results to
            // that feed. The id is numeric and goes straight into the SQL, while the user's text
            // is passed only through the ? parameters.
            if (sharedPreferencesManager.getSelectedFeedId() != -1) {
                where = "FEED_ITEM.USER_FEED_ID = " + sharedPreferencesManager.getSelectedFeedId() + " AND ";
            }

            // With feed 4 selected this reads "WHERE FEED_ITEM.USER_FEED_ID = 4 AND (TITLE LIKE ?
            // ...) ORDER BY FEED_ITEM.DATE DESC LIMIT 50"; with none, the prefix is empty. All
            // four placeholders get the same pattern, and T is greenDAO's alias for the contact
            // table.
            String sql = String.format("LEFT OUTER JOIN FEED_ITEM ON FEED_ITEM.IDENTIFIER = T.IDENTIFIER" +
                    " WHERE %s (TITLE LIKE ? OR DETAILS LIKE ? OR PHONE LIKE ? OR EMAIL LIKE ? ) ORDER BY FEED_ITEM.DATE DESC LIMIT %d", where, MAX_LOAD_AMOUNT);
            Query rawQuery = daoSession.getContactDao().queryRawCreate(sql, query, query, query, query);

            ArrayList<Contact> contacts = new ArrayList<>(rawQuery.list());

            for (Contact contact : contacts) {
                identifiers.add(contact.getIdentifier());
            }

            // Contacts and feed items share identifiers. A contact with no feed item is skipped,
            // and the newest-first order of the query is kept.
            for (Long identifier : identifiers) {
                FeedItem feedItemToAdd = daoSession.getFeedItemDao().load(identifier);

                if (feedItemToAdd != null) {
                    searchResults.add(feedItemToAdd);
                }
            }

            liveFeedAdapter.setFeedItemList(searchResults);
        } else {
            retrieveAllFUserFeedItems();
        }
    }

    private void onContactClick(FeedItem feedItem) {
        // The read flag is set before the item goes into the intent, so ContactActivity receives
        // it already marked as read.
        feedItem.setRead(true);
        Intent intent = new Intent(getActivity().getApplicationContext(), ContactActivity.class);
        intent.putExtra("FEED_ITEM", feedItem);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers an onDestroy that runs without onCreateView; setting an empty list
        // drops the adapter's hold on the old items.
        if (liveFeedAdapter != null) {
            liveFeedAdapter.setFeedItemList(new ArrayList<FeedItem>());
        }
    }
}
