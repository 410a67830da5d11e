/*
 * Loads a gallery category from the data cache by the tapped feed item's identifier and shows its
 * name as the title. It then adds one network image per gallery entry below it, each fetched
 * through the application's shared image loader.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;

/**
 * Shows a gallery category's name and its images; YouTube items show the YouTube placeholder
 * while they load.
 */
public class GalleryActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryCategory galleryCategory = dataCache.getGalleryCategory(((FeedItem) getIntent().getSerializableExtra("FEED_ITEM")).getIdentifier());
        LinearLayout images = (LinearLayout) findViewById(R.id.item_images);

        // A gallery has no body or details text, only the images added below.
        showItem(galleryCategory.getDefaultName(), "", "");

        for (Gallery gallery : galleryCategory.getGalleryList()) {
            NetworkImageView image = new NetworkImageView(this);
            // The placeholder shows until the small image arrives. Type 2 entries get the YouTube
            // drawable, and all others get the category's default image.
            image.setDefaultImageResId(gallery.getGalleryType() == 2 ? R.drawable.youtube : galleryCategory.getDefaultImage());
            image.setImageUrl(gallery.getSmallImageUrl(), ((D6CommunicatorApplication) getApplication()).getImageLoader());
            // Each image fills the width and is 300 pixels tall, since layout params take raw
            // pixels.
            images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        }
    }
}
