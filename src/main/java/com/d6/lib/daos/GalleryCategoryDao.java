/*
 * Maps GalleryCategory objects to GALLERY_CATEGORY rows made of an identifier and a name, and
 * gives every attached entity this DAO's session. Gallery rows refer to a category through their
 * GALLERY_CATEGORY_ID value, which GalleryDao's list query matches against a category identifier.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.GalleryCategory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GALLERY_CATEGORY".
 */
public class GalleryCategoryDao extends AbstractDao<GalleryCategory, Long> {

    public static final String TABLENAME = "GALLERY_CATEGORY";

    /**
     * Properties of entity GalleryCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Identifier is the only key column; readKey, getKey and updateKeyAfterInsert all use it.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    /**
     * The same session passed to the base constructor, kept here for attachEntity.
     */
    private DaoSession daoSession;

    public GalleryCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GalleryCategory entity) {
        // Clearing first makes an unset name go in as NULL instead of the value bound for the
        // previous entity.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(GalleryCategory entity) {
        super.attachEntity(entity);
        // Hands the session to each attached category.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GalleryCategory readEntity(Cursor cursor, int offset) {
        GalleryCategory entity = new GalleryCategory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GalleryCategory entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(GalleryCategory entity, long rowId) {
        // The insert's rowid is the IDENTIFIER value because that column is the INTEGER PRIMARY
        // KEY. It is written back so the entity can later be updated or deleted by key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GalleryCategory entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
