/*
 * Maps Contact entities to and from the CONTACT table for greenDAO, using five columns:
 * identifier, title, details, phone and email. bindValues fills the statement parameters from the
 * entity's getters, and readEntity fills the entity's setters from a cursor row. Both walk the
 * columns in the same order, so a given index names the same field in each direction.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Contact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, property name, primary-key flag and
         * column name. Only the identifier is the primary key.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Details = new Property(2, String.class, "details", false, "DETAILS");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first leaves every unbound parameter NULL, so a null field stores NULL rather
        // than a value left over from an earlier bind.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        // A null identifier is written as NULL. The id that the insert produces is copied back to
        // the entity by updateKeyAfterInsert.
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(3, details);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        Contact entity = new Contact();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // A NULL column becomes a null field; any other value is read as a long or a string.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetails(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's identifier and is also returned
        // as the key.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Contact entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO write changes to a loaded Contact back with an update.
        return true;
    }
}
