/*
 * Shows a resource passed whole as the FEED_ITEM extra, giving its title and body in the inherited
 * language without a cache lookup.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import com.d6.lib.models.Resource;

/**
 * Shows a resource's title and body.
 */
public class ResourceActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resource resource = (Resource) getIntent().getSerializableExtra("FEED_ITEM");

        showItem(resource.getDefaultTitle(language), resource.getDefaultBody(language), "");
    }
}
