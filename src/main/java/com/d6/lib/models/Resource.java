/*
 * A TextItem with no fields of its own, whose fallback name and picture are the resource string
 * and white resources icon.
 */
package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;

/**
 * Entity mapped to table "RESOURCE".
 */
public class Resource extends TextItem {

    @Override
    public String getDefaultName(D6CommunicatorApplication application) {
        return application.getString(R.string.resource);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.resources_white;
    }
}
