/*
 * One gallery entry: its type number, a small image URL and the category it belongs to.
 * GalleryCategory.getGalleryList finds entries through galleryCategoryId.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "GALLERY".
 */
public class Gallery implements Serializable {

    private Long identifier;
    /**
     * Matched against a category's identifier when that category builds its gallery list.
     */
    private Long galleryCategoryId;
    private Integer galleryType;
    private String smallImageUrl;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public Long getGalleryCategoryId() {
        return galleryCategoryId;
    }

    public void setGalleryCategoryId(Long galleryCategoryId) {
        this.galleryCategoryId = galleryCategoryId;
    }

    public Integer getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(Integer galleryType) {
        this.galleryType = galleryType;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }
}
