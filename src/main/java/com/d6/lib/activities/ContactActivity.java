/*
 * Looks up the tapped contact in the data cache by its feed item's identifier and shows it on the
 * shared item screen.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import com.d6.lib.models.Contact;
import com.d6.lib.models.FeedItem;

/**
 * Shows a contact: name, details, phone and email.
 */
public class ContactActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Contact contact = dataCache.getContact(((FeedItem) getIntent().getSerializableExtra("FEED_ITEM")).getIdentifier());

        // Phone and email go on separate lines of the details text.
        showItem(contact.getTitle(), contact.getDetails(), contact.getPhone() + "\n" + contact.getEmail());
    }
}
