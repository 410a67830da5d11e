/*
 * Maps Homework objects to HOMEWORK rows made of an identifier and four text columns: title, body,
 * translations and category. bindValues binds each non-null field at its ordinal plus one and
 * leaves the rest NULL, and readEntity restores NULL columns as null fields. The base class uses
 * readKey, getKey and updateKeyAfterInsert to track the key.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Homework;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOMEWORK".
 */
public class HomeworkDao extends AbstractDao<Homework, Long> {

    public static final String TABLENAME = "HOMEWORK";

    /**
     * Properties of entity Homework.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Identifier is INTEGER; the four String properties become TEXT columns in
         * DaoMaster.createAllTables.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
        /**
         * Translations is a single TEXT column; this DAO stores and returns the string as given
         * without parsing it.
         */
        public final static Property Translations = new Property(3, String.class, "translations", false, "TRANSLATIONS");
        public final static Property Category = new Property(4, String.class, "category", false, "CATEGORY");
    }

    public HomeworkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Homework entity) {
        // Needed before binding because null fields are skipped rather than bound, and would
        // otherwise keep the previous entity's values.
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
            stmt.bindString(4, translations);
        }
        String category = entity.getCategory();
        if (category != null) {
            // Category takes bind index 5 from its ordinal 4.
            stmt.bindString(5, category);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checked with isNull because getLong would return 0 for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Homework readEntity(Cursor cursor, int offset) {
        Homework entity = new Homework();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Homework entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslations(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Homework entity, long rowId) {
        // Writes the new rowid back so that a later update or delete of this object targets the
        // inserted row.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Homework entity) {
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
