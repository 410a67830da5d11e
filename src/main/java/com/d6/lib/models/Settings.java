/*
 * App-wide settings held in the SETTINGS table: a colour string, ad and third-party switches, and
 * six flags named for calendar, contact, gallery, homework, news and resource. Every switch is a
 * Boolean that can be null. Callers must therefore check for null instead of unboxing directly.
 */
package com.d6.lib.models;

import java.io.Serializable;

/**
 * Entity mapped to table "SETTINGS".
 */
public class Settings implements Serializable {

    private Long identifier;
    /**
     * Held as the raw stored string; nothing here parses or checks it.
     */
    private String color;
    /**
     * Unboxing a null value throws NullPointerException. For example, if
     * (settings.getAdsEnabled()) fails when the ADS_ENABLED column was left NULL, as DataService
     * does for a synced row that omits the key.
     */
    private Boolean adsEnabled;
    private Boolean thirdPartyEnabled;
    private Boolean calendarFeed;
    private Boolean contactFeed;
    private Boolean galleryFeed;
    private Boolean homeworkFeed;
    private Boolean newsFeed;
    private Boolean resourceFeed;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getAdsEnabled() {
        return adsEnabled;
    }

    public void setAdsEnabled(Boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public Boolean getThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public void setThirdPartyEnabled(Boolean thirdPartyEnabled) {
        this.thirdPartyEnabled = thirdPartyEnabled;
    }

    public Boolean getCalendarFeed() {
        return calendarFeed;
    }

    public void setCalendarFeed(Boolean calendarFeed) {
        this.calendarFeed = calendarFeed;
    }

    public Boolean getContactFeed() {
        return contactFeed;
    }

    public void setContactFeed(Boolean contactFeed) {
        this.contactFeed = contactFeed;
    }

    public Boolean getGalleryFeed() {
        return galleryFeed;
    }

    public void setGalleryFeed(Boolean galleryFeed) {
        this.galleryFeed = galleryFeed;
    }

    public Boolean getHomeworkFeed() {
        return homeworkFeed;
    }

    public void setHomeworkFeed(Boolean homeworkFeed) {
        this.homeworkFeed = homeworkFeed;
    }

    public Boolean getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(Boolean newsFeed) {
        this.newsFeed = newsFeed;
    }

    public Boolean getResourceFeed() {
        return resourceFeed;
    }

    public void setResourceFeed(Boolean resourceFeed) {
        this.resourceFeed = resourceFeed;
    }
}
