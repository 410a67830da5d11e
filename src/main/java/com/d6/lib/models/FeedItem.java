/*
 * One entry of the combined feed: its type number, date, read flag and the user feed it belongs
 * to. Its identifier is also the key of the typed item: DataCache loads a Homework by a type-4
 * item's identifier. getUserFeed resolves the link lazily through the session attached on load,
 * and compareTo orders items newest first.
 */
package com.d6.lib.models;

import com.d6.lib.daos.DaoSession;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "FEED_ITEM".
 */
public class FeedItem implements Comparable<FeedItem>, Serializable {

    private Long identifier;
    /**
     * DataCache filters feed items on this number, for example 4 for the items whose identifiers
     * key Homework rows.
     */
    private Integer itemType;
    private Date date;
    private Boolean read;
    private Long userFeedId;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Long getUserFeedId() {
        return userFeedId;
    }

    public void setUserFeedId(Long userFeedId) {
        this.userFeedId = userFeedId;
    }

    public FeedItem() {
    }

    public FeedItem(Long identifier) {
        this.identifier = identifier;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    private UserFeed userFeed;
    private Long userFeed__resolvedKey;

    public UserFeed getUserFeed() {
        Long __key = this.userFeedId;
        // The cached UserFeed is reused only while userFeedId still equals the key it was loaded
        // for. Changing userFeedId makes the next call load again. A null userFeedId reloads on
        // every call, since the resolved key stays null.
        if (userFeed__resolvedKey == null || !userFeed__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            userFeed = daoSession.getUserFeedDao().load(__key);
            userFeed__resolvedKey = __key;
        }
        return userFeed;
    }

    /** Newest first. */
    @Override
    public int compareTo(FeedItem other) {
        // The arguments are swapped so that a later date sorts first. A null date on either item
        // throws NullPointerException.
        return other.getDate().compareTo(date);
    }
}
