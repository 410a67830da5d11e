/*
 * Backs a list of the user's active subscribed feeds. Each row shows the feed's title and image,
 * plus a sponsor ad zone when that feed's settings allow third-party ads. retrieveUserFeeds
 * queries the active UserFeed rows, sorts them with FeedComparator, copies them into displayList
 * and notifies the list. Every count, item and view-type lookup then reads displayList. One row,
 * whose position is set from outside through setLastSelected, is drawn highlighted. Ad settings
 * are loaded again from the Settings table, keyed by the feed's identifier, on every bind.
 */
package com.d6.lib.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdHelper;
import com.d6.lib.ads.D6NetworkImageAdView;
import com.d6.lib.comparators.FeedComparator;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.UserFeedDao;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;
import com.d6.lib.utils.TypeFaces;

import java.util.ArrayList;
import java.util.Collections;

import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.adyo.android.views.AdyoZoneView;

public class FeedListAdapter extends BaseAdapter {

    private DaoSession daoSession;
    /**
     * Holds the sorted active feeds; getDefaultView reads titles and images from it by position,
     * so it must stay index-aligned with displayList.
     */
    private ArrayList<UserFeed> userFeedList = new ArrayList<>();
    private ArrayList<FeedItem> feedItemList;
    /**
     * Holds plain Objects so that non-feed rows could sit beside UserFeed entries; getItemViewType
     * and getItemId tell them apart by type.
     */
    private ArrayList<Object> displayList = new ArrayList<>();
    /**
     * Position of the highlighted row; -1 means no row is highlighted, since no list position
     * equals -1.
     */
    private int lastSelected;
    private Settings settings;
    private Context context;
    private D6CommunicatorApplication application;

    public FeedListAdapter(DaoSession daoSession, Activity context) {
        this.context = context;
        this.daoSession = daoSession;
        lastSelected = -1;
        // The cast requires the activity's application to be a D6CommunicatorApplication, or
        // construction throws.
        settings = ((D6CommunicatorApplication) context.getApplicationContext()).getApplicationSettings();

        application = (D6CommunicatorApplication) context.getApplication();

        retrieveUserFeeds();
    }

    /**
     * Rebuilds the rows from a fresh query on each call, so it can be called again after
     * subscriptions change; notifyDataSetChanged makes the list ask for counts and views again.
     */
    public void retrieveUserFeeds() {
        // Only feeds whose Active flag is true are loaded, and they are copied into a new list
        // before sorting.
        userFeedList = new ArrayList<>(daoSession.getUserFeedDao().queryBuilder().where(UserFeedDao.Properties.Active.eq(true)).list());
        Collections.sort(userFeedList, new FeedComparator(daoSession.getFeedDao()));

        // Cleared before refilling so repeated calls do not duplicate rows.
        displayList.clear();
        for (int i = 0; i < userFeedList.size(); i++) {
            displayList.add(userFeedList.get(i));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object object = displayList.get(position);
        // Feed rows use the feed identifier as their id; any other kind of row reports -1.
        return object instanceof UserFeed ? ((UserFeed) object).getIdentifier() : -1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public static final int USER_FEED_TYPE = 6;
    public static final int ADVERT_FEED_TYPE = 7;

    @Override
    public int getItemViewType(int position) {
        Object object = displayList.get(position);
        // Any entry that is not a UserFeed is treated as an advert row.
        return object instanceof UserFeed ? USER_FEED_TYPE : ADVERT_FEED_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // A recycled row is bound again, so it shows its own feed, highlight and sponsor zone.
        switch (viewType) {
            case USER_FEED_TYPE:
                convertView = getDefaultView(position, convertView, parent);
                break;
            case ADVERT_FEED_TYPE:
                convertView = getAdvertView(convertView, parent, position);
                break;
        }

        return convertView;
    }

    private View getAdvertView(View convertView, ViewGroup parent, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subscribed_feed_add,
                    parent, false);
        }

        // The advert is sponsored by the feed listed just above it
        UserFeed userFeed = (UserFeed) displayList.get(position - 1);
        Settings adSettings = application.getDaoSession().getSettingsDao().load(userFeed.getIdentifier());

        AdyoZoneView adZonePlacementView = (AdyoZoneView) convertView.findViewById(R.id.sponsoredAd);

        // A zone is shown only when all three conditions hold: a settings row exists, ads are
        // enabled and third-party ads are enabled.
        if (adSettings != null && adSettings.getAdsEnabled() && adSettings.getThirdPartyEnabled()) {
            // Network and zone ids come from integer resources, and AdHelper builds the keywords
            // and custom JSON from the feed.
            PlacementRequestParams placementRequestParams = new PlacementRequestParams(context,
                    context.getResources().getInteger(R.integer.network),
                    context.getResources().getInteger(R.integer.side_menu_feed_sponsor), null,
                    AdHelper.getKeywords(context, userFeed.getFeed()),
                    null, null, AdHelper.getCustom(context, userFeed.getFeed()));

            adZonePlacementView.setVisibility(View.VISIBLE);
            adZonePlacementView.requestPlacement((Activity) context, placementRequestParams);
        } else {
            // GONE removes the zone from the layout, so a recycled row does not keep the space of
            // a previous feed's ad.
            adZonePlacementView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private View getDefaultView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views and the holder are created only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subscribed_feed,
                    parent, false);

            holder.textView = (TextView) convertView.findViewById(R.id.subscribed_feed_name);
            holder.image = (NetworkImageView) convertView.findViewById(R.id.image_feed);

            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();

        // Example: after setLastSelected(2), row 2 gets a blue background with white text, and
        // every other row, including a recycled one that was highlighted before, gets light grey
        // with black text.
        if (lastSelected == position) {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.blue));
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.light_grey));
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Title and image are read from userFeedList at the same position, which relies on both
        // lists holding the same feeds in the same order.
        holder.textView.setText(userFeedList.get(position).getFeed().getTitle());
        // The application's image loader fetches the URL into the view.
        holder.image.setImageUrl(userFeedList.get(position).getFeed().getImageURL(), application.getImageLoader());

        // Styling is applied on each bind: one line, cut with an ellipsis at the end, bold Roboto
        // at size 14.
        holder.textView.setTextSize(14);
        holder.textView.setMaxLines(1);
        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        holder.textView.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);


        UserFeed userFeed = (UserFeed) displayList.get(position);
        // The Settings row shares the feed's identifier as its key, so a feed with no settings row
        // gives null and its zone is hidden.
        Settings adSettings = application.getDaoSession().getSettingsDao().load(userFeed.getIdentifier());

        AdyoZoneView adZonePlacementView = (AdyoZoneView) convertView.findViewById(R.id.sponsoredAd);

        if (adSettings != null && adSettings.getAdsEnabled() && adSettings.getThirdPartyEnabled()) {
            PlacementRequestParams placementRequestParams = new PlacementRequestParams(context,
                    context.getResources().getInteger(R.integer.network),
                    context.getResources().getInteger(R.integer.side_menu_feed_sponsor), null,
                    AdHelper.getKeywords(context, userFeed.getFeed()),
                    null, null, AdHelper.getCustom(context, userFeed.getFeed()));

            adZonePlacementView.setVisibility(View.VISIBLE);
            adZonePlacementView.requestPlacement((Activity) context, placementRequestParams);
        } else {
            adZonePlacementView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setLastSelected(int i) {
        lastSelected = i;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    /**
     * Counts the active feeds whose settings enable ads, without checking the third-party flag.
     * Example: with three feeds, ads on for two of them and third-party on for only one, this
     * returns 2 while only one row shows a zone.
     */
    public int getAdCount() {
        int count = 0;
        for (UserFeed userFeed : userFeedList) {
            Settings adSettings = application.getDaoSession().getSettingsDao().load(userFeed.getIdentifier());
            if (adSettings != null && adSettings.getAdsEnabled()) {
                count++;
            }
        }

        return count;
    }

    public static class D6ViewHolderBanner {
        public D6NetworkImageAdView imgAd;
    }

    /**
     * Caches a row's title and image views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        // Subscribed feeds list
        public TextView textView;
        public NetworkImageView image;
    }
}
