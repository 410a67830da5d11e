/*
 * Maps Feed objects to rows of the FEED table, whose three columns are a key plus two text fields.
 * Writes go through bindValues and reads go through readEntity at a cursor offset. After an
 * insert, the new row id becomes the entity's identifier.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Feed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FEED".
 */
public class FeedDao extends AbstractDao<Feed, Long> {

    public static final String TABLENAME = "FEED";

    /**
     * Properties of entity Feed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds the field at ordinal + 1, and
         * readEntity reads it at offset + ordinal.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImageURL = new Property(2, String.class, "imageURL", false, "IMAGE_URL");
    }

    public FeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Feed entity) {
        // The statement is reused across rows, so clearing it makes any field that is null on this
        // entity go in as NULL instead of the previous row's value.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(3, imageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key yields null rather than the 0 that getLong would return, so a row without a
        // key is not mistaken for key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Feed readEntity(Cursor cursor, int offset) {
        Feed entity = new Feed();
        // Delegates to the three-argument overload so that both read paths fill the fields the
        // same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Feed entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Feed entity, long rowId) {
        // IDENTIFIER is the INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the rowid from
        // the insert is the key. A Feed inserted with a null identifier that lands at row 7 gets
        // identifier 7.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Feed entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
