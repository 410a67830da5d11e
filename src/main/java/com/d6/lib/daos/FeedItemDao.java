/*
 * Maps FeedItem objects to FEED_ITEM rows holding a type code, a date, a read flag and a
 * USER_FEED_ID value. It converts the non-text fields to integers on write and back on read. It
 * also keeps the session it was built with and hands it to each entity the base class attaches, so
 * every attached FeedItem holds a link to the session.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.FeedItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "FEED_ITEM".
 */
public class FeedItemDao extends AbstractDao<FeedItem, Long> {

    public static final String TABLENAME = "FEED_ITEM";

    /**
     * Properties of entity FeedItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property ItemType = new Property(1, Integer.class, "itemType", false, "ITEM_TYPE");
        /**
         * Date is stored as milliseconds since the epoch and Read as 1 or 0, both in INTEGER
         * columns created by DaoMaster.createAllTables.
         */
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public final static Property Read = new Property(3, Boolean.class, "read", false, "READ");
        public final static Property UserFeedId = new Property(4, Long.class, "userFeedId", false, "USER_FEED_ID");
    }

    /**
     * Kept only so attachEntity can pass it to entities.
     */
    private DaoSession daoSession;

    public FeedItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FeedItem entity) {
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(2, itemType);
        }
        Date date = entity.getDate();
        if (date != null) {
            // A date 1500 ms after the epoch is bound as 1500, and readEntity reads it back as new
            // Date(1500); time zone plays no part.
            stmt.bindLong(3, date.getTime());
        }
        Boolean read = entity.getRead();
        if (read != null) {
            // true binds 1 and false binds 0. A null flag leaves the column NULL, which readEntity
            // returns as null rather than false.
            stmt.bindLong(4, read ? 1L : 0L);
        }
        Long userFeedId = entity.getUserFeedId();
        if (userFeedId != null) {
            stmt.bindLong(5, userFeedId);
        }
    }

    @Override
    protected void attachEntity(FeedItem entity) {
        super.attachEntity(entity);
        // Runs after the base class's attach step, so the entity receives the session whenever
        // this DAO attaches it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedItem readEntity(Cursor cursor, int offset) {
        FeedItem entity = new FeedItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedItem entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        // Any nonzero stored value reads as true, not just 1.
        entity.setRead(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUserFeedId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(FeedItem entity, long rowId) {
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedItem entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
