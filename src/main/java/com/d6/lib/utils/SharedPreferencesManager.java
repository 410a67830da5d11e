package com.d6.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices: the language of the texts and the feed selected in the side list.
 */
public class SharedPreferencesManager {

    public static final String PREFERENCES = "D6_PREFERENCES";
    public static final String LANGUAGE_CHOICE = "LANGUAGE_CHOICE";
    private static final String SELECTED_FEED_ID = "SELECTED_FEED_ID";

    private static SharedPreferencesManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SharedPreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getLanguageChoice() {
        return preferences.getString(LANGUAGE_CHOICE, "en");
    }

    /**
     * The user feed whose items the lists show, or -1 for all feeds.
     */
    public long getSelectedFeedId() {
        return preferences.getLong(SELECTED_FEED_ID, -1);
    }

    public void setSelectedFeedId(long selectedFeedId) {
        preferences.edit().putLong(SELECTED_FEED_ID, selectedFeedId).apply();
    }
}
