/*
 * Maps Gallery objects to GALLERY rows and supplies the query that lists the galleries of one
 * category. Each row holds its own identifier, a GALLERY_CATEGORY_ID value, a type code and a
 * small image URL. bindValues writes these by ordinal and readEntity reads them back by offset.
 * Unlike GalleryCategoryDao, it keeps no session reference and does not override attachEntity.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Gallery;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "GALLERY".
 */
public class GalleryDao extends AbstractDao<Gallery, Long> {

    public static final String TABLENAME = "GALLERY";

    /**
     * Properties of entity Gallery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        /**
         * Holds a category identifier. The schema declares no foreign key, so SQLite does not
         * check this value against GALLERY_CATEGORY.
         */
        public final static Property GalleryCategoryId = new Property(1, Long.class, "galleryCategoryId", false, "GALLERY_CATEGORY_ID");
        public final static Property GalleryType = new Property(2, Integer.class, "galleryType", false, "GALLERY_TYPE");
        public final static Property SmallImageUrl = new Property(3, String.class, "smallImageUrl", false, "SMALL_IMAGE_URL");
    }

    public GalleryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Gallery entity) {
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        Long galleryCategoryId = entity.getGalleryCategoryId();
        if (galleryCategoryId != null) {
            stmt.bindLong(2, galleryCategoryId);
        }
        Integer galleryType = entity.getGalleryType();
        if (galleryType != null) {
            // The Integer type code is widened to long for binding and read back with getInt.
            stmt.bindLong(3, galleryType);
        }
        String smallImageUrl = entity.getSmallImageUrl();
        if (smallImageUrl != null) {
            stmt.bindString(4, smallImageUrl);
        }
    }

    /** Internal query to resolve the "galleryList" to-many relationship of GalleryCategory. */
    public List<Gallery> _queryGalleryCategory_GalleryList(Long galleryCategoryId) {
        // Selects every gallery whose GALLERY_CATEGORY_ID equals the argument, sorts by ascending
        // identifier and loads them all into a list at once. Galleries with ids 3, 1 and 2 in
        // category 5 come back as 1, 2, 3.
        return queryBuilder().where(Properties.GalleryCategoryId.eq(galleryCategoryId)).orderAsc(Properties.Identifier).list();
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Gallery readEntity(Cursor cursor, int offset) {
        Gallery entity = new Gallery();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Gallery entity, int offset) {
        // offset lets these columns start after other columns in a wider cursor; offset + 1 is
        // GALLERY_CATEGORY_ID.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGalleryCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGalleryType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSmallImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Gallery entity, long rowId) {
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Gallery entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
