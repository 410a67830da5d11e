package com.d6.lib.views;

import com.d6.lib.D6CommunicatorApplication;

/**
 * The texts and image a notice board row shows for a typed item.
 */
public interface DefaultListViewInterface {

    String getDefaultName(D6CommunicatorApplication application);

    String getDefaultTitle(String language);

    String getDefaultBody(String language);

    int getDefaultImage();
}
