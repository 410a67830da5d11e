/*
 * A feed's identifier, title and image URL; UserFeed.getFeed loads one by the user feed's feedId.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "FEED".
 */
public class Feed implements Serializable {

    private Long identifier;
    private String title;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed URL.
     */
    private String imageURL;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
