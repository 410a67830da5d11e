/*
 * A TextItem that adds start and end dates and start and end times, with the event string and
 * event image as its fallback name and picture.
 */
package com.d6.lib.models;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;

import java.util.Date;

/**
 * Entity mapped to table "CALENDAR".
 */
public class Calendar extends TextItem {

    /**
     * The dates are Date objects, while the times sit beside them as separate strings, so nothing
     * here ties a time to its date or checks its format.
     */
    private Date startDate;
    private Date endDate;
    private String startTime;
    private String endTime;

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
    public int getDefaultImage() {
        return R.drawable.event;
    }
}
