/*
 * Maps Resource objects to RESOURCE rows with the same four columns as NEWS: identifier, title,
 * body and translations. The base class calls bindValues for inserts and updates, readEntity for
 * loads, and updateKeyAfterInsert to write the generated key back.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Resource;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE".
 */
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    /**
     * Properties of entity Resource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key; a Resource inserted with a null identifier gets one assigned by SQLite.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
        public final static Property Translations = new Property(3, String.class, "translations", false, "TRANSLATIONS");
    }

    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Resource entity) {
        // Clears the previous entity's values so that skipped null fields go in as NULL.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(3, body);
        }
        String translations = entity.getTranslations();
        if (translations != null) {
            // Index 4 is ordinal 3 plus one, because SQLite statement parameters start at 1.
            stmt.bindString(4, translations);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        // Builds an empty Resource and fills it through the overload below, which also refills an
        // existing object when the base class refreshes it.
        Resource entity = new Resource();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslations(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Resource entity, long rowId) {
        // Returns the rowid as the key that the base class records for the entity.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Resource entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates on RESOURCE rows.
        return true;
    }
}
