/*
 * Binds feed items to a RecyclerView and can interleave advert slots among them. setFeedItemList
 * copies the caller's list into displayList. When both the settings and the constructor's adverts
 * flag allow ads, it inserts one shared advert placeholder before every block of six items.
 * getItemViewType maps each item's type to a view type, giving each advert slot its own negative
 * type; onCreateViewHolder inflates the matching layout and onBindViewHolder passes the holder to
 * a per-type method. Those methods fill texts from DataCache lookups by the item's identifier and,
 * in single-school mode, swap the feed's network image for a tinted local icon. Advert holders are
 * cached by adapter position in requestedZoneViews, which keeps at most ten entries and is reset
 * whenever the list is replaced.
 */
package com.d6.lib.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.ads.AdHelper;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.Contact;
import com.d6.lib.models.Feed;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.DateTime;
import com.d6.lib.utils.SharedPreferencesManager;
import com.d6.lib.utils.TypeFaces;
import com.d6.lib.views.DefaultListViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import za.co.adyo.android.requests.PlacementRequestParams;
import za.co.adyo.android.views.AdyoZoneView;

public class LiveFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final String TAG = "LiveFeedAdapter";
    private Context context;
    private ImageLoader imageLoader;
    private List<FeedItem> feedItemList;
    private DaoSession daoSession;
    /**
     * The list actually bound: every position, view type, id and item the adapter reports indexes
     * into it. It starts as the same object as feedItemList and after setFeedItemList is a copy,
     * with advert placeholders included when ads are on.
     */
    private List<FeedItem> displayList;
    /**
     * Selects which pair of texts getDefaultView writes: name and title when false, title and body
     * when true.
     */
    private boolean filtered = false;
    private DataCache dataCache;
    private SharedPreferencesManager sharedPreferencesManager;
    private ImageView replaceImage;
    private Settings settings;
    /**
     * Read once in the constructor from the application; every bind method checks it to choose
     * between the feed's network image with its feed name and a tinted local icon with a blank
     * feed name.
     */
    private boolean singleSchool = false;
    private static int displayCounter = 1;
    /**
     * Only half of the ads condition: setFeedItemList inserts adverts only when this and
     * settings.getAdsEnabled() are both true.
     */
    private boolean adverts;
    public int zoneId;
    private static final int displayLimit = 25;
    private D6CommunicatorApplication application;
    private View.OnClickListener onItemClickListener;
    /**
     * Maps an adapter position to the advert holder whose placement was requested there. The
     * LinkedHashMap keeps insertion order, which the eviction in getNewAdvertView depends on to
     * drop the oldest position first. setFeedItemList replaces the map because positions then
     * point at different items.
     */
    private HashMap<Integer, ViewHolderAd> requestedZoneViews = new LinkedHashMap<>();

    /**
     * This is the size above which getNewAdvertView removes its oldest entry from the advert cache.
     */
    public static final int HASH_MAP_MAX = 10;

    /**
     * The context must be an Activity whose Application is a D6CommunicatorApplication, since it
     * is cast for every shared service; single-school mode and settings are taken from it once
     * here.
     */
    public LiveFeedRecyclerViewAdapter(Activity context, boolean adverts, int zoneId, View.OnClickListener onItemClickListener) {
        this.adverts = adverts;
        this.context = context;
        this.zoneId = zoneId;
        this.onItemClickListener = onItemClickListener;
        daoSession = ((D6CommunicatorApplication) context.getApplication()).getDaoSession();
        imageLoader = ((D6CommunicatorApplication) context.getApplication()).getImageLoader();
        sharedPreferencesManager = SharedPreferencesManager.getInstance(this.context);
        feedItemList = new ArrayList<>();
        // Until setFeedItemList is called both fields point at the same empty list, so
        // getItemCount is 0 and getItemViewType returns 0.
        displayList = feedItemList;
        dataCache = DataCache.getInstance((D6CommunicatorApplication) context.getApplication());
        replaceImage = new ImageView(this.context);
        settings = ((D6CommunicatorApplication) context.getApplication()).getApplicationSettings();
        application = (D6CommunicatorApplication) context.getApplication();
        singleSchool = ((D6CommunicatorApplication) context.getApplication()).isSingleSchool();
    }

    /**
     * Advert slots all hold the same placeholder object, so every advert position reports the same
     * id.
     */
    @Override
    public long getItemId(int position) {
        return displayList.get(position).getIdentifier();
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    /**
     * Used for type 0 with the alert layout and for types 4 to 6 with the default layout, so every
     * view id looked up here must exist in both layouts. The image field is reassigned by
     * getDefaultView in single-school mode.
     */
    static class ViewHolderDefault extends RecyclerView.ViewHolder {
        View view;
        LinearLayout itemContainer, background;
        ImageView image;
        TextView title, description, time, feedName;

        ViewHolderDefault(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.view = itemView;
            image = (ImageView) itemView.findViewById(R.id.image_feed);
            title = (TextView) itemView.findViewById(R.id.text_feed_type);
            description = (TextView) itemView.findViewById(R.id.text_feed_description);
            time = (TextView) itemView.findViewById(R.id.text_feed_time);
            background = (LinearLayout) itemView.findViewById(R.id.feed_background);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            feedName = (TextView) itemView.findViewById(R.id.text_feed_name);
            // The click listener is shared by every row; onBindViewHolder sets this row view's tag
            // to its adapter position.
            itemView.setOnClickListener(listener);
        }
    }

    static class ViewHolderCalendar extends RecyclerView.ViewHolder {
        View view;
        ImageView image, iconImage;
        TextView title, name, date, time, feedName;
        LinearLayout itemContainer;
        LinearLayout background;

        ViewHolderCalendar(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.view = itemView;
            image = (ImageView) itemView.findViewById(R.id.image_feed);
            title = (TextView) itemView.findViewById(R.id.text_feed_type);
            time = (TextView) itemView.findViewById(R.id.text_feed_calendar_time);
            name = (TextView) itemView.findViewById(R.id.text_feed_calendar_name);
            date = (TextView) itemView.findViewById(R.id.text_feed_calendar_date);
            background = (LinearLayout) itemView.findViewById(R.id.feed_background);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            feedName = (TextView) itemView.findViewById(R.id.text_feed_name);
            iconImage = (ImageView) itemView.findViewById(R.id.event_icon);
            itemView.setOnClickListener(listener);
        }
    }

    static class ViewHolderContacts extends RecyclerView.ViewHolder {
        View view;
        ImageView image;
        TextView title, name, feedName, job, email, time, textFeedEmail;
        LinearLayout background;
        LinearLayout itemContainer;

        ViewHolderContacts(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.view = itemView;
            image = (ImageView) itemView.findViewById(R.id.image_feed);
            title = (TextView) itemView.findViewById(R.id.text_feed_type);
            time = (TextView) itemView.findViewById(R.id.text_feed_time);
            name = (TextView) itemView.findViewById(R.id.text_feed_contact_name);
            job = (TextView) itemView.findViewById(R.id.text_feed_contact_job);
            email = (TextView) itemView.findViewById(R.id.text_feed_contact_email);
            background = (LinearLayout) itemView.findViewById(R.id.feed_background);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            feedName = (TextView) itemView.findViewById(R.id.text_feed_name);
            textFeedEmail = (TextView) itemView.findViewById(R.id.text_feed_email);
            itemView.setOnClickListener(listener);
        }

    }

    static class ViewHolderGallery extends RecyclerView.ViewHolder {
        View view;
        ImageView image;
        TextView title, time, feedName;
        LinearLayout background, itemContainer;
        /**
         * Three slots in a fixed order; getGalleryView fills slot 0 from the last gallery in the
         * category's list and works backwards.
         */
        ArrayList<NetworkImageView> thumbnails = new ArrayList<>();

        ViewHolderGallery(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.view = itemView;
            image = (ImageView) itemView.findViewById(R.id.image_feed);
            title = (TextView) itemView.findViewById(R.id.text_feed_type);
            time = (TextView) itemView.findViewById(R.id.text_feed_time);
            thumbnails.add((NetworkImageView) itemView.findViewById(R.id.image_gallery1));
            thumbnails.add((NetworkImageView) itemView.findViewById(R.id.image_gallery2));
            thumbnails.add((NetworkImageView) itemView.findViewById(R.id.image_gallery3));
            background = (LinearLayout) itemView.findViewById(R.id.feed_background);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            feedName = (TextView) itemView.findViewById(R.id.text_feed_name);
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Holds the zone view that loads an advert placement; its row also carries the shared click
     * listener.
     */
    static class ViewHolderAd extends RecyclerView.ViewHolder {
        View view;
        AdyoZoneView image;

        ViewHolderAd(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.view = itemView;
            image = (AdyoZoneView) itemView.findViewById(R.id.imgAd);
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Builds the placement parameters and then requests a placement for the position only once
     * while that position stays cached. When the position is already cached, the bound holder is
     * left untouched and the cached holder's view is returned for tagging.
     */
    private View getNewAdvertView(final ViewHolderAd convertViewTag, int position) {
        ViewHolderAd viewHolderAd;

        ArrayList<PlacementRequestParams> params = new ArrayList<>();

        // With several schools the helper supplies the placements for this zone. In single-school
        // mode one placement is built from the user feed stored under the settings identifier,
        // using that feed's keywords and custom values.
        if (!singleSchool) {
            Collections.addAll(params, AdHelper.getAvailablePlacementParams(application, zoneId));
        } else {
            UserFeed userFeed = application.getDaoSession().getUserFeedDao().load(application.getApplicationSettings().getIdentifier());
            // If no user feed is stored, params stays empty and the request below is made with an
            // empty array.
            if (userFeed != null) {
                PlacementRequestParams placement = new PlacementRequestParams(context,
                        context.getResources().getInteger(R.integer.network), zoneId, null, AdHelper.getKeywords(context, userFeed.getFeed()), null, null, AdHelper.getCustom(context, userFeed.getFeed()));
                params.add(placement);
            }
        }

        if (!requestedZoneViews.containsKey(position)) {
            viewHolderAd = convertViewTag;
            // Clears whatever the recycled zone view held before requesting a random placement for
            // this position.
            viewHolderAd.image.clearView();
            viewHolderAd.image.requestRandomPlacement((Activity) context, params.toArray(new PlacementRequestParams[params.size()]));
            requestedZoneViews.put(position, viewHolderAd);
            // The map grows by one per new position and is trimmed right after. For example, the
            // eleventh distinct advert position evicts the first one requested, so scrolling back
            // to that slot requests a fresh placement.
            if (requestedZoneViews.size() > HASH_MAP_MAX) {
                requestedZoneViews.remove(requestedZoneViews.keySet().iterator().next());
            }
        } else {
            viewHolderAd = requestedZoneViews.get(position);
        }

        return viewHolderAd.view;
    }

    /**
     * Fills an alert, homework, resource or news row. It picks an icon and looks up the content in
     * DataCache, then sets the time, texts, feed image or icon, and a background that depends on
     * read state.
     */
    private View getDefaultView(ViewHolderDefault convertViewTag, FeedItem item) {

        if (singleSchool) {

            // In single-school mode the layout's image view is replaced by a plain ImageView at
            // the same child index, carrying over its image matrix and layout params. This runs on
            // every bind, each time replacing the view the previous bind inserted.
            ViewGroup parent = (ViewGroup) convertViewTag.image.getParent();
            int index = parent.indexOfChild(convertViewTag.image);
            Matrix matrix = convertViewTag.image.getImageMatrix();
            parent.removeView(convertViewTag.image);
            // Removing a child does not discard its LayoutParams, so reading them after removeView
            // still gives the new view the same size and placement.
            ViewGroup.LayoutParams layoutParams = convertViewTag.image.getLayoutParams();
            convertViewTag.image = new ImageView(context);
            convertViewTag.image.setImageMatrix(matrix);
            convertViewTag.image.setLayoutParams(layoutParams);
            parent.addView(convertViewTag.image, index);

        }

        convertViewTag.title.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        convertViewTag.description.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-LIGHT.TTF"));
        convertViewTag.time.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
        Drawable drawable = null;
        DefaultListViewInterface defaultListViewInterface = null;

        // Type 0 is an alert, 4 homework and 6 resources; any other type, including 5, is looked
        // up and shown as news.
        switch (item.getItemType()) {
            case 0: //alert
                // Alerts get a red-multiplied background here, and the read-state backgrounds at
                // the end skip type 0 so this one stays.
                Drawable background = context.getResources().getDrawable(R.drawable.list_item_alert_background);
                background.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
                // setBackground only exists from Jelly Bean (API 16), so older devices use the
                // older setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    convertViewTag.background.setBackgroundDrawable(background);
                } else {
                    convertViewTag.background.setBackground(background);
                }
                drawable = context.getResources().getDrawable(R.drawable.alert_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable = context.getResources().getDrawable(R.drawable.alert_white_default);
                defaultListViewInterface = dataCache.getAlert(item.getIdentifier());
                break;
            case 4: //homework
                drawable = context.getResources().getDrawable(R.drawable.homework_white);
                defaultListViewInterface = dataCache.getHomework(item.getIdentifier());
                break;
            case 6: //resources
                drawable = context.getResources().getDrawable(R.drawable.resources_white);
                defaultListViewInterface = dataCache.getResource(item.getIdentifier());
                break;
            default: //news
                drawable = context.getResources().getDrawable(R.drawable.news_white);
                defaultListViewInterface = dataCache.getNews(item.getIdentifier());
                break;
        }

        DateTime dateTime = new DateTime(context, item.getDate());

        convertViewTag.time.setText(dateTime.getTimeString());

        if (!filtered) {

            // A failed lookup leaves the title and description unchanged.
            if (defaultListViewInterface != null) {
                String nameString = defaultListViewInterface.getDefaultName(application);
                String descriptionString = defaultListViewInterface.getDefaultTitle(sharedPreferencesManager.getLanguageChoice());
                convertViewTag.title.setText(nameString);
                convertViewTag.description.setText(descriptionString);
            }

        } else {
            String nameString = defaultListViewInterface.getDefaultTitle(sharedPreferencesManager.getLanguageChoice());
            String descriptionString = defaultListViewInterface.getDefaultBody(sharedPreferencesManager.getLanguageChoice());
            convertViewTag.title.setText(nameString);
            convertViewTag.description.setText(descriptionString);
        }

        // The item must have a user feed with a feed attached, since both are dereferenced without
        // a null check.
        Feed feed = item.getUserFeed().getFeed();

        // With several schools the row shows which feed it came from, with the feed's image from
        // its URL and the content's own default image until that loads.
        if (!singleSchool) {
            convertViewTag.feedName.setText(feed.getTitle());
            if (defaultListViewInterface != null) {
                ((NetworkImageView) convertViewTag.image).setDefaultImageResId(defaultListViewInterface.getDefaultImage());
            }
            ((NetworkImageView) convertViewTag.image).setImageUrl(feed.getImageURL(), imageLoader);
        } else {
            convertViewTag.feedName.setText("");
            // In single-school mode alerts are tinted red and every other type takes the settings
            // colour. Color.parseColor throws IllegalArgumentException if that colour string
            // cannot be parsed.
            if (item.getItemType() == 0) {
                drawable.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
            }
            convertViewTag.image.setImageDrawable(drawable);
        }

        // Only non-alert rows switch between the read and unread backgrounds.
        if (item.getItemType() != 0) {
            if (item.getRead()) {
                convertViewTag.background.setBackgroundResource(R.drawable.list_item_background);
            } else {
                convertViewTag.background.setBackgroundResource(R.drawable.list_item_background_unread);
            }
        }

        return convertViewTag.view;

    }

    /**
     * Fills a contact row from the contact found in DataCache, with the same single-school image
     * swap and read-state background as the other row types.
     */
    private View getContactView(ViewHolderContacts convertViewTag, FeedItem item) {

        // Same swap as in getDefaultView: a plain ImageView takes the network image's slot, matrix
        // and layout params.
        if (singleSchool) {

            ViewGroup parent = (ViewGroup) convertViewTag.image.getParent();
            int index = parent.indexOfChild(convertViewTag.image);
            Matrix matrix = convertViewTag.image.getImageMatrix();
            parent.removeView(convertViewTag.image);
            ViewGroup.LayoutParams layoutParams = convertViewTag.image.getLayoutParams();
            convertViewTag.image = new ImageView(context);
            convertViewTag.image.setImageMatrix(matrix);
            convertViewTag.image.setLayoutParams(layoutParams);
            parent.addView(convertViewTag.image, index);

        }

        convertViewTag.title.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        convertViewTag.textFeedEmail.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD_ITALIC);
        convertViewTag.name.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        convertViewTag.job.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
        convertViewTag.time.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
        convertViewTag.email.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));

        // The contact is looked up by the feed item's identifier; a missing contact leaves its
        // texts blank. Its name and job text take the configured settings colour.
        Contact contact = dataCache.getContact(item.getIdentifier());

        convertViewTag.title.setText(contact != null ? contact.getDefaultName(application) : "");

        DateTime dateTime = new DateTime(context, item.getDate());

        convertViewTag.time.setText(dateTime.getTimeString());
        convertViewTag.email.setText(contact != null ? contact.getEmail() : "");
        convertViewTag.name.setText(contact != null ? contact.getTitle() : "");
        convertViewTag.job.setText(contact != null ? contact.getDetails() : "");
        convertViewTag.name.setTextColor(Color.parseColor(settings.getColor()));
        convertViewTag.job.setTextColor(Color.parseColor(settings.getColor()));

        Feed feed = item.getUserFeed().getFeed();

        // Unlike the other row types, this network image falls back to the contact's own default
        // image only when the contact exists.
        if (!singleSchool) {
            convertViewTag.feedName.setText(feed.getTitle());
            if (contact != null) {
                ((NetworkImageView) convertViewTag.image).setDefaultImageResId(contact.getDefaultImage());
            }
            ((NetworkImageView) convertViewTag.image).setImageUrl(feed.getImageURL(), imageLoader);
        } else {
            convertViewTag.feedName.setText("");
            Drawable drawable = context.getResources().getDrawable(R.drawable.contacts_white);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
            convertViewTag.image.setImageDrawable(drawable);
        }

        // Contacts have no alert case, so the background always follows the read flag.
        if (item.getRead()) {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background);
        } else {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background_unread);
        }

        return convertViewTag.view;

    }

    /**
     * Fills a calendar row. The event's date and time range are built into two strings, with any
     * time of 00:00 shown as Midnight, and the texts are written only when the event is found in
     * DataCache.
     */
    private View getCalendarView(ViewHolderCalendar convertViewTag, FeedItem item) {

        if (singleSchool) {

            ViewGroup parent = (ViewGroup) convertViewTag.image.getParent();
            int index = parent.indexOfChild(convertViewTag.image);
            Matrix matrix = convertViewTag.image.getImageMatrix();
            parent.removeView(convertViewTag.image);
            ViewGroup.LayoutParams layoutParams = convertViewTag.image.getLayoutParams();
            convertViewTag.image = new ImageView(context);
            convertViewTag.image.setImageMatrix(matrix);
            convertViewTag.image.setLayoutParams(layoutParams);
            parent.addView(convertViewTag.image, index);

        }

        convertViewTag.title.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);
        convertViewTag.name.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
        convertViewTag.date.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));
        convertViewTag.time.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"));

        Calendar calendar = dataCache.getCalendar(item.getIdentifier());
        // The event icon is tinted with the settings colour and set as the icon's background, then
        // the icon view is hidden.
        Drawable drawable = context.getResources().getDrawable(R.drawable.event);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            convertViewTag.iconImage.setBackgroundDrawable(drawable);
        } else {
            convertViewTag.iconImage.setBackground(drawable);
        }
        convertViewTag.iconImage.setVisibility(View.GONE);

        String dateString = "";
        String timeString = "";
        String titleString = "";
        String nameString = "";
        // Dates appear as day and short month, for example 05 Mar; the pattern uses the default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");

        if (calendar != null) {
            // Same-day event: the date holds the start day and the time holds the range. For
            // example, start 14:30:00 and end 00:00:00 give a time of "| 14:30 - Midnight"; a null
            // start or end time leaves out its part.
            if (calendar.getEndDate().equals(calendar.getStartDate())) {
                dateString += sdf.format(calendar.getStartDate());

                if (calendar.getStartTime() != null) {
                    if (getTime(calendar.getStartTime()).equals("00:00")) {
                        timeString += "| Midnight";
                    } else {
                        timeString += "| " + getTime(calendar.getStartTime());
                    }
                }

                if (calendar.getEndTime() != null) {
                    if (getTime(calendar.getEndTime()).equals("00:00")) {
                        timeString += " - Midnight";
                    } else {
                        timeString += " - " + getTime(calendar.getEndTime());
                    }
                }

            } else {
                // Multi-day event: the start date and time go in the date text and the end goes in
                // the time text. For example, 05 Mar 09:00 to 07 Mar 17:00 gives date "05 Mar
                // 09:00" and time " - 07 Mar 17:00".
                dateString += sdf.format(calendar.getStartDate());
                timeString += " - ";
                timeString += sdf.format(calendar.getEndDate());
                // The start time is not null-checked here; getTime turns null into an empty
                // string, leaving the date text ending in a space.
                if (getTime(calendar.getStartTime()).equals("00:00")) {
                    dateString += " Midnight";
                } else {
                    dateString += " " + getTime(calendar.getStartTime());
                }

                if (calendar.getEndTime() != null) {
                    if (getTime(calendar.getEndTime()).equals("00:00")) {
                        timeString += " Midnight";
                    } else {
                        timeString += " " + getTime(calendar.getEndTime());
                    }
                }
            }

            titleString = calendar.getDefaultName(application);
            nameString = calendar.getDefaultTitle(sharedPreferencesManager.getLanguageChoice());

            convertViewTag.title.setText(titleString);
            convertViewTag.time.setText(timeString);
            convertViewTag.date.setText(dateString);
            convertViewTag.name.setText(nameString);
        }

        // Same feed-image or single-school icon choice as the other rows, using the white event
        // icon.
        Feed feed = item.getUserFeed().getFeed();

        if (!singleSchool) {
            convertViewTag.feedName.setText(feed.getTitle());
            if (calendar != null) {
                ((NetworkImageView) convertViewTag.image).setDefaultImageResId(calendar.getDefaultImage());
            }
            ((NetworkImageView) convertViewTag.image).setImageUrl(feed.getImageURL(), imageLoader);
        } else {
            convertViewTag.feedName.setText("");
            Drawable imageDrawable = context.getResources().getDrawable(R.drawable.event_white);
            imageDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
            convertViewTag.image.setImageDrawable(imageDrawable);
        }

        if (item.getRead()) {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background);
        } else {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background_unread);
        }

        return convertViewTag.view;

    }

    /**
     * Fills a gallery row with the category name, the feed image or single-school icon, up to
     * three thumbnails, and the read-state background.
     */
    private View getGalleryView(ViewHolderGallery convertViewTag, FeedItem item) {

        if (singleSchool) {

            ViewGroup parent = (ViewGroup) convertViewTag.image.getParent();
            int index = parent.indexOfChild(convertViewTag.image);
            Matrix matrix = convertViewTag.image.getImageMatrix();
            parent.removeView(convertViewTag.image);
            ViewGroup.LayoutParams layoutParams = convertViewTag.image.getLayoutParams();
            convertViewTag.image = new ImageView(context);
            convertViewTag.image.setImageMatrix(matrix);
            convertViewTag.image.setLayoutParams(layoutParams);
            parent.addView(convertViewTag.image, index);

        }

        convertViewTag.title.setTypeface(TypeFaces.get(context, "Roboto/ROBOTO-REGULAR.TTF"), Typeface.BOLD);

        // A missing gallery category leaves the title blank and shows no thumbnails.
        GalleryCategory galleryCategory = dataCache.getGalleryCategory(item.getIdentifier());
        convertViewTag.title.setText(galleryCategory != null ? galleryCategory.getDefaultName() : "");

        DateTime dateTime = new DateTime(context, item.getDate());

        convertViewTag.time.setText(dateTime.getTimeString());

        Feed feed = item.getUserFeed().getFeed();

        if (!singleSchool) {
            convertViewTag.feedName.setText(feed.getTitle());
            ((NetworkImageView) convertViewTag.image).setImageUrl(feed.getImageURL(), imageLoader);
            if (galleryCategory != null) {
                ((NetworkImageView) convertViewTag.image).setDefaultImageResId(galleryCategory.getDefaultImage());
            }
        } else {
            convertViewTag.feedName.setText("");
            Drawable drawable = context.getResources().getDrawable(R.drawable.multimedia_white);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(settings.getColor()), PorterDuff.Mode.MULTIPLY));
            convertViewTag.image.setImageDrawable(drawable);
        }

        // show the three most recent gallery items as thumbnails, hiding unused slots
        ArrayList<Gallery> galleries = galleryCategory != null ? new ArrayList<Gallery>(galleryCategory.getGalleryList()) : new ArrayList<Gallery>();
        // j runs over the last three indices while i counts slots 0 to 2. With two galleries, j=1
        // fills slot 0, j=0 fills slot 1 and j=-1 hides slot 2; an empty or missing category hides
        // all three.
        for (int i = 0, j = galleries.size() - 1; j > galleries.size() - 4; j--, i++) {
            if (j >= 0) {
                // Type 2 entries fall back to the YouTube image while loading; all others use the
                // category's default image.
                if (galleries.get(j).getGalleryType() == 2) {
                    convertViewTag.thumbnails.get(i).setDefaultImageResId(R.drawable.youtube);
                } else {
                    convertViewTag.thumbnails.get(i).setDefaultImageResId(galleryCategory.getDefaultImage());
                }
                convertViewTag.thumbnails.get(i).setImageUrl(galleries.get(j).getSmallImageUrl(), imageLoader);
                convertViewTag.thumbnails.get(i).setVisibility(View.VISIBLE);
            } else {
                // Hidden slots keep their space in the layout and get their image URL reset, so a
                // recycled row shows no leftover thumbnail.
                convertViewTag.thumbnails.get(i).setVisibility(View.INVISIBLE);
                convertViewTag.thumbnails.get(i).setImageUrl("", imageLoader);
            }
        }
        if (item.getRead()) {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background);
        } else {
            convertViewTag.background.setBackgroundResource(R.drawable.list_item_background_unread);
        }

        return convertViewTag.view;

    }

    /**
     * Inflates the layout for a view type. Types 0 to 6 get a content row, with 0 using the alert
     * layout and 4 to 6 sharing the default one. Any other type, including each advert's negative
     * type, gets an advert row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolderDefault(layoutInflater.inflate(R.layout.list_item_alert_feed, parent, false), onItemClickListener);
                break;

            case 1:
                viewHolder = new ViewHolderCalendar(layoutInflater.inflate(R.layout.list_item_calendar_feed, parent, false), onItemClickListener);
                break;
            case 2:
                viewHolder = new ViewHolderContacts(layoutInflater.inflate(R.layout.list_item_contacts_feed, parent, false), onItemClickListener);
                break;
            case 3:
                viewHolder = new ViewHolderGallery(layoutInflater.inflate(R.layout.list_item_gallery_feed, parent, false), onItemClickListener);
                break;
            case 4:
            case 5:
            case 6:
                viewHolder = new ViewHolderDefault(layoutInflater.inflate(R.layout.list_item_default_feed, parent, false), onItemClickListener);
                break;

            // Every view type outside 0 to 6 ends up here, which matches the default branch in
            // onBindViewHolder.
            case FeedListAdapter.ADVERT_FEED_TYPE:
            default:
                viewHolder = new ViewHolderAd(layoutInflater.inflate(R.layout.list_item_ad, parent, false), onItemClickListener);
                break;
        }

        return viewHolder;
    }

    /**
     * Dispatches on the same view type used at creation, so each cast below matches the holder
     * class onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        View feedView = null;

        FeedItem item = displayList.get(position);
        switch (viewType) {
            case 0:
            case 4:
            case 5:
            case 6:
                feedView = getDefaultView((ViewHolderDefault) holder, item);
                break;

            case 1:
                feedView = getCalendarView((ViewHolderCalendar) holder, item);
                break;

            case 2:
                feedView = getContactView((ViewHolderContacts) holder, item);
                break;

            case 3:
                feedView = getGalleryView((ViewHolderGallery) holder, item);
                break;

            // Advert holders are bound by position rather than by item, because all advert slots
            // share one placeholder item.
            default:
                feedView = getNewAdvertView((ViewHolderAd) holder, position);
                break;
        }

        // Every bind method returns a row view, so each bound row is tagged with its adapter
        // position.
        if (feedView != null) {
            feedView.setTag(position);
        }
    }

    /**
     * Returns the item's own type, except that each advert slot gets a distinct negative type.
     * Because types differ per slot, an advert holder is never reused for another advert position.
     * An empty list reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (displayList.size() > 0) {

            int id = displayList.get(position).getItemType();
            if (id == FeedListAdapter.ADVERT_FEED_TYPE) {
                // For example, adverts at positions 0, 7 and 14 get types -1, -1 * 7 = -7 and -14.
                // Position 0 would give 0, which is reserved for alerts, so it is moved to -1.
                id = -1 * position;
                if (id >= 0) {
                    // each advert gets its own negative view type; the one at position 0 uses -1
                    id = -1;
                }
            }

            return id;
        }
        return 0;
    }

    /**
     * Replaces the content and rebuilds the display list. If ads are on, an advert slot is placed
     * before each block of six items; it then refreshes the whole view.
     */
    public void setFeedItemList(List<FeedItem> feedItemList) {
        // The cache is keyed by position, and positions change meaning with a new list, so the
        // cache is cleared.
        requestedZoneViews = new LinkedHashMap<>();

        // One placeholder item is added at every advert position; only its type is read when
        // binding.
        FeedItem feedItem = new FeedItem(0L);
        feedItem.setItemType(FeedListAdapter.ADVERT_FEED_TYPE);
        this.feedItemList = feedItemList;
        displayList = new ArrayList<>(this.feedItemList);
        List<FeedItem> formattedList = new ArrayList<>();
        if (settings.getAdsEnabled() && adverts) {
            // Number of six-item blocks, rounded up. For example, 14 items give ceil(14/6) = 3
            // blocks: advert, items 0-5, advert, items 6-11, advert, items 12-13. That is 17 rows,
            // with adverts at positions 0, 7 and 14; an empty list gets no adverts at all.
            int numberOfPages = (int) Math.ceil((double) displayList.size() / 6);
            for (int i = 0; i < numberOfPages; i++) {
                int startPosition = (i * 6);
                startPosition = startPosition > displayList.size() ? displayList.size() : startPosition;
                int endPosition = (i + 1) * 6;
                // Only the last block can be short, so the end index is clamped to the list size
                // to keep subList in range.
                endPosition = endPosition > displayList.size() ? displayList.size() : endPosition;
                List<FeedItem> sublist = new ArrayList<FeedItem>(displayList.subList(startPosition, endPosition));
                formattedList.add(feedItem);
                formattedList.addAll(sublist);
            }
            displayList = formattedList;
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts the display list in place by FeedItem's natural ordering, advert placeholders
     * included.
     */
    private void order() {
        Collections.sort(displayList);
    }

    /**
     * Keeps the first two characters, a colon and characters 3 to 4. For an input such as 14:30:00
     * it returns 14:30; null gives an empty string, and an input shorter than five characters
     * throws StringIndexOutOfBoundsException.
     */
    private String getTime(String s) {
        if (s == null)
            return "";
        return s.substring(0, 2) + ":" + s.substring(3, 5);
    }

    /**
     * Colours are read from settings on every bind, so a new value shows at the next bind. The ads
     * check is only made in setFeedItemList, so it applies from the next call there.
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Positions count advert slots, so an advert position returns the shared placeholder item.
     */
    public Object getItem(int position) {

        return displayList.get(position);
    }
}
