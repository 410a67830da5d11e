package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.utils.D6Util;
import com.d6.lib.views.DefaultListViewInterface;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "CALENDAR".
 */
public class Calendar implements DefaultListViewInterface, Serializable {

    private Long identifier;
    private String title;
    private String body;
    private String translations;
    private Date startDate;
    private Date endDate;
    private String startTime;
    private String endTime;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTranslations() {
        return translations;
    }

    public void setTranslations(String translations) {
        this.translations = translations;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getDefaultName(D6CommunicatorApplication application) {
        return application.getString(R.string.event);
    }

    @Override
    public String getDefaultTitle(String language) {
        return D6Util.getText(translations, language, "title", title);
    }

    @Override
    public String getDefaultBody(String language) {
        return D6Util.getText(translations, language, "body", body);
    }

    @Override
    public int getDefaultImage() {
        return R.drawable.event;
    }
}
