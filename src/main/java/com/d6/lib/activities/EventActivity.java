/*
 * Shows a calendar event, loaded from the data cache by the tapped feed item's identifier, with
 * its start and end joined into one details line.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import com.d6.lib.models.Calendar;
import com.d6.lib.models.FeedItem;

import java.text.SimpleDateFormat;

/**
 * Shows an event: its title, body, dates and times.
 */
public class EventActivity extends ItemActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = dataCache.getCalendar(((FeedItem) getIntent().getSerializableExtra("FEED_ITEM")).getIdentifier());
        // Two-digit day, short month name in the device's default locale, and four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

        showItem(calendar.getDefaultTitle(language), calendar.getDefaultBody(language),
                format.format(calendar.getStartDate()) + " " + time(calendar.getStartTime()) + " - "
                        + format.format(calendar.getEndDate()) + " " + time(calendar.getEndTime()));
    }

    private String time(String time) {
        // Keeps the first five characters, which are the hours and minutes of a value such as
        // 14:30:00. A null time gives an empty string, and a value shorter than five characters
        // would throw.
        return time == null ? "" : time.substring(0, 5);
    }
}
