/*
 * A row tying one Feed, by feedId, to an active flag. getFeed loads that Feed through the session
 * UserFeedDao attaches, caching it against the key it was loaded for.
 */
package com.d6.lib.models;

import com.d6.lib.daos.DaoSession;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "USER_FEED".
 */
public class UserFeed implements Serializable {

    private Long identifier;
    private Long feedId;
    private Boolean active;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    private Feed feed;
    private Long feed__resolvedKey;

    public Feed getFeed() {
        Long __key = this.feedId;
        // The cached Feed is reused only while feedId matches the key it came from. A new feedId
        // reloads, and a null feedId reloads on every call. Only a reload on a detached entity
        // throws DaoException.
        if (feed__resolvedKey == null || !feed__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            feed = daoSession.getFeedDao().load(__key);
            feed__resolvedKey = __key;
        }
        return feed;
    }
}
