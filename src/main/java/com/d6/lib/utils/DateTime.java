package com.d6.lib.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * A feed item's date as a row shows it.
 */
public class DateTime {

    private final Context context;
    private final Date date;

    public DateTime(Context context, Date date) {
        this.context = context;
        this.date = date;
    }

    /**
     * The time of day for today's dates, else the date.
     */
    public String getTimeString() {
        return DateUtils.getRelativeTimeSpanString(context, date.getTime()).toString();
    }
}
