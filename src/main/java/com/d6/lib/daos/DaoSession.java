/*
 * Builds one DAO for each of twelve entity types over a single database and keeps them for the
 * session's lifetime. The constructor copies each DAO's config out of the map that DaoMaster
 * filled and gives the copy an identity scope of the requested type. It then constructs the DAO
 * with that config and this session, and registers the DAO under its entity class so the base
 * session's entity-level operations can find it. The getters return those same instances.
 */
package com.d6.lib.daos;

import android.database.sqlite.SQLiteDatabase;

import com.d6.lib.models.Alert;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.Contact;
import com.d6.lib.models.Feed;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Gallery;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Homework;
import com.d6.lib.models.News;
import com.d6.lib.models.Resource;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of this schema, all sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is assigned once in the constructor and never replaced.
     */
    private final FeedDao feedDao;
    private final UserFeedDao userFeedDao;
    private final SettingsDao settingsDao;
    private final FeedItemDao feedItemDao;
    private final AlertDao alertDao;
    private final CalendarDao calendarDao;
    private final ContactDao contactDao;
    private final GalleryCategoryDao galleryCategoryDao;
    private final GalleryDao galleryDao;
    private final HomeworkDao homeworkDao;
    private final NewsDao newsDao;
    private final ResourceDao resourceDao;

    /**
     * daoConfigMap must hold a config for each of the twelve DAO classes, and DaoMaster's
     * constructor registers exactly those.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        feedDao = new FeedDao(config(daoConfigMap, FeedDao.class, type), this);
        // Registering under Feed.class lets AbstractDaoSession methods that take an entity, such
        // as insert, pick feedDao from the entity's class.
        registerDao(Feed.class, feedDao);
        userFeedDao = new UserFeedDao(config(daoConfigMap, UserFeedDao.class, type), this);
        registerDao(UserFeed.class, userFeedDao);
        settingsDao = new SettingsDao(config(daoConfigMap, SettingsDao.class, type), this);
        registerDao(Settings.class, settingsDao);
        feedItemDao = new FeedItemDao(config(daoConfigMap, FeedItemDao.class, type), this);
        registerDao(FeedItem.class, feedItemDao);
        alertDao = new AlertDao(config(daoConfigMap, AlertDao.class, type), this);
        registerDao(Alert.class, alertDao);
        calendarDao = new CalendarDao(config(daoConfigMap, CalendarDao.class, type), this);
        registerDao(Calendar.class, calendarDao);
        contactDao = new ContactDao(config(daoConfigMap, ContactDao.class, type), this);
        registerDao(Contact.class, contactDao);
        galleryCategoryDao = new GalleryCategoryDao(config(daoConfigMap, GalleryCategoryDao.class, type), this);
        registerDao(GalleryCategory.class, galleryCategoryDao);
        galleryDao = new GalleryDao(config(daoConfigMap, GalleryDao.class, type), this);
        registerDao(Gallery.class, galleryDao);
        homeworkDao = new HomeworkDao(config(daoConfigMap, HomeworkDao.class, type), this);
        registerDao(Homework.class, homeworkDao);
        newsDao = new NewsDao(config(daoConfigMap, NewsDao.class, type), this);
        registerDao(News.class, newsDao);
        resourceDao = new ResourceDao(config(daoConfigMap, ResourceDao.class, type), this);
        registerDao(Resource.class, resourceDao);
    }

    /**
     * Cloning keeps the identity scope per session, so two sessions from one DaoMaster get
     * separate caches instead of sharing the map's config. A class missing from the map makes get
     * return null, and the clone call then throws NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.Session, a row loaded twice by key in one session comes back as
        // the same object; IdentityScopeType.None keeps no cache.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Returns the same FeedDao on every call for this session.
     */
    public FeedDao getFeedDao() {
        return feedDao;
    }

    public UserFeedDao getUserFeedDao() {
        return userFeedDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public FeedItemDao getFeedItemDao() {
        return feedItemDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public CalendarDao getCalendarDao() {
        return calendarDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public GalleryCategoryDao getGalleryCategoryDao() {
        return galleryCategoryDao;
    }

    public GalleryDao getGalleryDao() {
        return galleryDao;
    }

    public HomeworkDao getHomeworkDao() {
        return homeworkDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public ResourceDao getResourceDao() {
        return resourceDao;
    }
}
