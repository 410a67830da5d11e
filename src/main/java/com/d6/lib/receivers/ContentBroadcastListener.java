package com.d6.lib.receivers;

/**
 * Told by DataServiceBroadcastReceiver how a content sync ended.
 */
public interface ContentBroadcastListener {

    void onContentLoaded();

    void onContentLoadFailed();
}
