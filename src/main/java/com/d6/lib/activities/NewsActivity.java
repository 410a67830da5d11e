/*
 * Looks up the news entry named by the FEED_ITEM extra in the inherited data cache and shows its
 * title and body in the chosen language.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import com.d6.lib.models.FeedItem;
import com.d6.lib.models.News;

/**
 * Shows a news item's title and body.
 */
public class NewsActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra makes this line throw.
        News news = dataCache.getNews(((FeedItem) getIntent().getSerializableExtra("FEED_ITEM")).getIdentifier());

        showItem(news.getDefaultTitle(language), news.getDefaultBody(language), "");
    }
}
