package com.d6.lib.fragments;

/**
 * A page whose refresh spinner follows the content sync.
 */
public interface PullToRefreshFragment {

    void startRefreshing();

    void stopRefreshing();
}
