/*
 * Maps Settings objects to SETTINGS rows made of an identifier, a color string and nine Boolean
 * switches. Each switch is stored as INTEGER 1 or 0, or as NULL when the object's value is null.
 * It is read back as true, false or null, so a switch has three states rather than two. bindValues
 * and readEntity walk the columns in ordinal order, and after an insert the new rowid becomes the
 * identifier.
 */
package com.d6.lib.daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.d6.lib.models.Settings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SETTINGS".
 */
public class SettingsDao extends AbstractDao<Settings, Long> {

    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity Settings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Identifier = new Property(0, Long.class, "identifier", true, "IDENTIFIER");
        /**
         * Color is stored as text exactly as set; nothing here checks its format.
         */
        public final static Property Color = new Property(1, String.class, "color", false, "COLOR");
        /**
         * Ordinals 2 through 9 are all Boolean and become INTEGER columns in
         * DaoMaster.createAllTables.
         */
        public final static Property AdsEnabled = new Property(2, Boolean.class, "adsEnabled", false, "ADS_ENABLED");
        public final static Property ThirdPartyEnabled = new Property(3, Boolean.class, "thirdPartyEnabled", false, "THIRD_PARTY_ENABLED");
        public final static Property CalendarFeed = new Property(4, Boolean.class, "calendarFeed", false, "CALENDAR_FEED");
        public final static Property ContactFeed = new Property(5, Boolean.class, "contactFeed", false, "CONTACT_FEED");
        public final static Property GalleryFeed = new Property(6, Boolean.class, "galleryFeed", false, "GALLERY_FEED");
        public final static Property HomeworkFeed = new Property(7, Boolean.class, "homeworkFeed", false, "HOMEWORK_FEED");
        public final static Property NewsFeed = new Property(8, Boolean.class, "newsFeed", false, "NEWS_FEED");
        /**
         * The last column: ordinal 9, bind index 10, read at offset + 9.
         */
        public final static Property ResourceFeed = new Property(9, Boolean.class, "resourceFeed", false, "RESOURCE_FEED");
    }

    public SettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Settings entity) {
        // Each of the ten binds below is skipped on null. Clearing first is what makes a null
        // switch reach the table as NULL rather than as the previous row's value.
        stmt.clearBindings();
        Long identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindLong(1, identifier);
        }
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(2, color);
        }
        Boolean adsEnabled = entity.getAdsEnabled();
        if (adsEnabled != null) {
            // adsEnabled true binds 1 at index 3 and false binds 0; readEntity turns a stored 1
            // back into true through getShort(offset + 2) != 0.
            stmt.bindLong(3, adsEnabled ? 1L : 0L);
        }
        Boolean thirdPartyEnabled = entity.getThirdPartyEnabled();
        if (thirdPartyEnabled != null) {
            stmt.bindLong(4, thirdPartyEnabled ? 1L : 0L);
        }
        Boolean calendarFeed = entity.getCalendarFeed();
        if (calendarFeed != null) {
            stmt.bindLong(5, calendarFeed ? 1L : 0L);
        }
        Boolean contactFeed = entity.getContactFeed();
        if (contactFeed != null) {
            stmt.bindLong(6, contactFeed ? 1L : 0L);
        }
        Boolean galleryFeed = entity.getGalleryFeed();
        if (galleryFeed != null) {
            stmt.bindLong(7, galleryFeed ? 1L : 0L);
        }
        Boolean homeworkFeed = entity.getHomeworkFeed();
        if (homeworkFeed != null) {
            stmt.bindLong(8, homeworkFeed ? 1L : 0L);
        }
        Boolean newsFeed = entity.getNewsFeed();
        if (newsFeed != null) {
            stmt.bindLong(9, newsFeed ? 1L : 0L);
        }
        Boolean resourceFeed = entity.getResourceFeed();
        if (resourceFeed != null) {
            // ResourceFeed is the tenth column, so ordinal 9 plus one gives parameter 10.
            stmt.bindLong(10, resourceFeed ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null because getLong alone would return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Settings readEntity(Cursor cursor, int offset) {
        Settings entity = new Settings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Settings entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column becomes null rather than false, so a switch that was never written reads
        // differently from one saved as false.
        entity.setAdsEnabled(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setThirdPartyEnabled(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCalendarFeed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setContactFeed(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setGalleryFeed(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHomeworkFeed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setNewsFeed(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setResourceFeed(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Settings entity, long rowId) {
        // Sets the identifier from the rowid so that the same object can be updated in place
        // later.
        entity.setIdentifier(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Settings entity) {
        // A null entity returns a null key.
        return entity != null ? entity.getIdentifier() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing SETTINGS rows.
        return true;
    }
}
