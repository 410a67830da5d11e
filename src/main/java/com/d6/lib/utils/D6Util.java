package com.d6.lib.utils;

import com.squareup.otto.Bus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app's one event bus.
 */
public class D6Util {

    private static final D6Util instance = new D6Util();

    private final Bus eventBus = new Bus();

    public static D6Util getInstance() {
        return instance;
    }

    public Bus getEventBus() {
        return eventBus;
    }

    /**
     * Gives the text under key for the language from a translations object such as
     * {"af": {"title": "..."}}, or the default text when that language has none.
     */
    public static String getText(String translations, String language, String key, String defaultText) {
        try {
            JSONObject texts = translations == null ? null : new JSONObject(translations).optJSONObject(language);
            String text = texts == null ? null : texts.optString(key, null);
            return text == null || text.isEmpty() ? defaultText : text;
        } catch (JSONException e) {
            return defaultText;
        }
    }
}
