/*
 * Builds the SQLite schema for twelve entity DAOs and hands out sessions over one open database.
 * createAllTables turns each DAO's Properties into a CREATE TABLE statement, and OpenHelper runs
 * it when Android creates a new database file. The constructor registers every class in
 * DAO_CLASSES with the base class, which keeps their configs in daoConfigMap. Each newSession call
 * passes that map and the database to a fresh DaoSession.
 */
package com.d6.lib.daos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /**
     * createAllTables and the constructor both walk this one list, so a DAO class added here gets
     * both a table and a session entry.
     */
    private static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.<Class<? extends AbstractDao<?, ?>>>asList(
            FeedDao.class, UserFeedDao.class, SettingsDao.class, FeedItemDao.class, AlertDao.class, CalendarDao.class,
            ContactDao.class, GalleryCategoryDao.class, GalleryDao.class, HomeworkDao.class, NewsDao.class, ResourceDao.class);

    /** Creates the underlying database table of every DAO from its Properties. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // With ifNotExists false, SQLite throws on a table that already exists; with true, a
            // repeat call skips it.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + config.tablename + "\" (");
            for (Property property : config.properties) {
                // Only String maps to TEXT; Long, Integer, Boolean and Date all become INTEGER.
                // For FeedDao this yields CREATE TABLE "FEED" ("IDENTIFIER" INTEGER PRIMARY KEY,
                // "TITLE" TEXT, "IMAGE_URL" TEXT); and ordinal 0 is the one column written without
                // a leading comma.
                sql.append(property.ordinal > 0 ? ", \"" : "\"").append(property.columnName)
                        .append(property.type == String.class ? "\" TEXT" : "\" INTEGER").append(property.primaryKey ? " PRIMARY KEY" : "");
            }
            db.execSQL(sql.append(");").toString());
        }
    }

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Android calls onCreate only for a new database file, so no table exists yet and the
            // plain CREATE TABLE form is enough.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
