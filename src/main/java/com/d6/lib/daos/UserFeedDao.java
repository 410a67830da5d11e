/*
 * Maps UserFeed objects to rows of USER_FEED and back for greenDAO's AbstractDao, which calls
 * these hooks when it saves, loads or reads query results. The ordinals in Properties fix the
 * column order. Statement bind indexes are therefore ordinal plus one, and cursor columns are
 * offset plus ordinal. Every entity this DAO hands out gets the session, which UserFeed needs to
 * load its Feed.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.UserFeed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_FEED".
 */
public class UserFeedDao extends AbstractDao<UserFeed, Long> {

    public static final String TABLENAME = "USER_FEED";

    /**
     * Properties of entity UserFeed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make IDENTIFIER the primary key. Moving any ordinal means
         * changing bindValues and readEntity to match.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property FeedId = new Property(1, Long.class, "feedId", false, "FEED_ID");
        public final static Property Active = new Property(2, Boolean.class, "active", false, "ACTIVE");
    }

    private DaoSession daoSession;

    public UserFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserFeed entity) {
        // A reused statement would otherwise keep the previous entity's value for any column
        // skipped below, so bindings are cleared first; a skipped column inserts as NULL.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Long feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindLong(2, feedId);
        }
        Boolean active = entity.getActive();
        if (active != null) {
            // Booleans are stored as 1 or 0, which readEntity turns back into a Boolean with
            // getShort != 0.
            stmt.bindLong(3, active ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(UserFeed entity) {
        super.attachEntity(entity);
        // Without this session the entity's getFeed throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserFeed readEntity(Cursor cursor, int offset) {
        UserFeed entity = new UserFeed();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserFeed entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeedId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(UserFeed entity, long rowId) {
        // An entity inserted with a null identifier takes SQLite's row id as its key, so row id 7
        // sets identifier 7.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserFeed entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
