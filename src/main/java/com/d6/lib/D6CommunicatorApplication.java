/*
 * Builds the app-wide services once, in onCreate: a greenDAO session over the local SQLite
 * database, and a Volley image loader with one network thread and a small in-memory bitmap cache.
 * Screens reach both through the getters. The settings getter loads this app's Settings row lazily
 * and falls back to resource defaults, which it keeps only in memory. The fields start out null,
 * so the getters give nothing useful before onCreate has run.
 */
package com.d6.lib;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.d6.lib.daos.DaoMaster;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.SettingsDao;
import com.d6.lib.models.Settings;

/**
 * Opens the app's database and DAO session, the image loader and this app's settings.
 */
public class D6CommunicatorApplication extends Application {

    private DaoSession daoSession;
    private ImageLoader imageLoader;
    private Settings applicationSettings;

    @Override
    public void onCreate() {
        super.onCreate();

        // Opens or creates the database at startup on the calling thread, and every DAO in the new
        // session shares this one connection.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "d6-communicator-db").getWritableDatabase()).newSession();

        // NoCache means there is no HTTP disk cache. The last argument gives the queue a single
        // network dispatcher, so image requests download one at a time. The queue must be started
        // before it dispatches anything.
        RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            // LruCache counts entries here, not bytes, because sizeOf is not overridden. At most
            // 20 bitmaps stay in memory, and the least recently used one is evicted first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * This app's Settings row, keyed by the configured settings id (in a single-school build the
     * school's user feed id). Until a sync stores that row, the defaults from the resources.
     */
    public Settings getApplicationSettings() {
        // Loaded at most once per process. Later calls return the same object, which
        // refreshApplicationSettings updates in place.
        if (applicationSettings == null) {
            Resources resources = getResources();
            long identifier = resources.getInteger(R.integer.settings_id);
            applicationSettings = daoSession.getSettingsDao().load(identifier);

            if (applicationSettings == null) {
                // One resource flag switches all six feed types on or off together.
                boolean feedTypesEnabled = resources.getBoolean(R.bool.feed_types_enabled);
                applicationSettings = new Settings();
                applicationSettings.setIdentifier(identifier);
                applicationSettings.setColor(resources.getString(R.string.settings_color));
                applicationSettings.setAdsEnabled(resources.getBoolean(R.bool.ads_enabled));
                applicationSettings.setThirdPartyEnabled(resources.getBoolean(R.bool.third_party_enabled));
                applicationSettings.setCalendarFeed(feedTypesEnabled);
                applicationSettings.setContactFeed(feedTypesEnabled);
                applicationSettings.setGalleryFeed(feedTypesEnabled);
                applicationSettings.setHomeworkFeed(feedTypesEnabled);
                applicationSettings.setNewsFeed(feedTypesEnabled);
                applicationSettings.setResourceFeed(feedTypesEnabled);
            }
        }
        return applicationSettings;
    }

    /**
     * Reloads this app's Settings row into the same object, so every holder sees the new values.
     */
    public void refreshApplicationSettings() {
        Settings settings = getApplicationSettings();

        // Refresh only when a row with this identifier is in the table. The in-memory defaults
        // have no row until a sync stores one, so they are left as they are.
        if (daoSession.getSettingsDao().queryBuilder().where(SettingsDao.Properties.Identifier.eq(settings.getIdentifier())).count() > 0) {
            daoSession.getSettingsDao().refresh(settings);
        }
    }

    public boolean isSingleSchool() {
        // Read from the resources on every call, not cached.
        return getResources().getBoolean(R.bool.single_school);
    }
}
