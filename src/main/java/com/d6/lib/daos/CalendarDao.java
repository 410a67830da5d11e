/*
 * Maps Calendar entities to and from the CALENDAR table for greenDAO. It has the same identifier,
 * title, body and translations columns as the alert table, plus start and end dates and times.
 * Dates are stored as INTEGER milliseconds since the epoch and read back into new Date objects,
 * while times stay plain strings. bindValues and readEntity share one column order, so a new
 * column needs its Property, its bind index and its cursor offset added in step.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Calendar;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CALENDAR".
 */
public class CalendarDao extends AbstractDao<Calendar, Long> {

    public static final String TABLENAME = "CALENDAR";

    /**
     * Properties of entity Calendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal plus one is the bind index used below.
         */
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(2, String.class, "body", false, "BODY");
        public final static Property Translations = new Property(3, String.class, "translations", false, "TRANSLATIONS");
        /**
         * Date properties map to INTEGER columns that hold the value of getTime.
         */
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        /**
         * Times are kept as text exactly as received. The event screen shows only their first five
         * characters.
         */
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
    }

    public CalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Calendar entity) {
        // Clearing first leaves every unbound parameter NULL, so a null field stores NULL rather
        // than a value left over from an earlier row.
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
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Binds getTime(), the milliseconds since the epoch, so stored dates compare and sort
            // as numbers in SQL.
            stmt.bindLong(5, startDate.getTime());
        }
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Calendar readEntity(Cursor cursor, int offset) {
        Calendar entity = new Calendar();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Calendar entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBody(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslations(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Each read builds a fresh Date from the stored milliseconds, and a NULL column gives a
        // null date.
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Calendar entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's identifier.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Calendar entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO write changes to a loaded Calendar back with an update.
        return true;
    }
}
