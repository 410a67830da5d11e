/*
 * Base for the single-item screens. onCreate sets the shared layout and fills in the data cache
 * and language choice, and subclasses then call showItem with the three texts.
 */
package com.d6.lib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.SharedPreferencesManager;

/**
 * The plain screen that the item screens share: a title, a body and details.
 */
abstract class ItemActivity extends Activity {

    protected DataCache dataCache;
    protected String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call this first, because the layout, dataCache and language are unset
        // until it returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
        dataCache = DataCache.getInstance((D6CommunicatorApplication) getApplication());
        // Read once per screen, so a later language change shows only on a newly opened screen.
        language = SharedPreferencesManager.getInstance(this).getLanguageChoice();
    }

    protected void showItem(String title, String body, String details) {
        ((TextView) findViewById(R.id.item_title)).setText(title);
        ((TextView) findViewById(R.id.item_body)).setText(body);
        ((TextView) findViewById(R.id.item_details)).setText(details);
    }
}
