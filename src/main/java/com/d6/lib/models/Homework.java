/*
 * A TextItem that adds a free-text category, with the homework string and white homework icon as
 * its fallback name and picture.
 */
package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;

/**
 * Entity mapped to table "HOMEWORK".
 */
public class Homework extends TextItem {

    /**
     * Plain text; nothing here limits it to a fixed set of values.
     */
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String getDefaultName(D6CommunicatorApplication application) {
        return application.getString(R.string.homework);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.homework_white;
    }
}
