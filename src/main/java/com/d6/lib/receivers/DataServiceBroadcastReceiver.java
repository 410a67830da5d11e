/*
 * Turns a broadcast's SUCCESS boolean extra into one of the two ContentBroadcastListener calls.
 * DataService sets this extra on its DATA_INTENT broadcast.
 */
package com.d6.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives DataService's "DATA_INTENT" broadcast and hands its outcome to the listener.
 */
public class DataServiceBroadcastReceiver extends BroadcastReceiver {

    public static final String SUCCESS = "SUCCESS";

    private ContentBroadcastListener contentBroadcastListener;

    public void setContentBroadcastListener(ContentBroadcastListener contentBroadcastListener) {
        this.contentBroadcastListener = contentBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra counts as a failure. The listener must be set before the
        // receiver is registered, or onReceive throws NullPointerException.
        if (intent.getBooleanExtra(SUCCESS, false)) {
            contentBroadcastListener.onContentLoaded();
        } else {
            contentBroadcastListener.onContentLoadFailed();
        }
    }
}
