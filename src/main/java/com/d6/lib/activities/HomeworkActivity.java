/*
 * Shows a homework on the item screen, with its category as the details line.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import com.d6.lib.models.Homework;

/**
 * Shows a homework: its title, body and category.
 */
public class HomeworkActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the screens that use the cache, the extra here holds the whole Homework rather
        // than a key to look up.
        Homework homework = (Homework) getIntent().getSerializableExtra("FEED_ITEM");

        showItem(homework.getDefaultTitle(language), homework.getDefaultBody(language), homework.getCategory());
    }
}
