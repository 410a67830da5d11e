/*
 * Reads stored content for the lists through the application's DaoSession. feedItems builds the
 * shared query: newest first, and limited to the selected feed when SharedPreferencesManager holds
 * one. The list methods run that query with or without a type filter, and the per-type getters
 * load one entity by key. The single instance is rebuilt when a different application object asks
 * for it, so each call returns a cache bound to the caller's application.
 */
package com.d6.lib.services;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.daos.FeedItemDao;
import com.d6.lib.models.Alert;
import com.d6.lib.models.Calendar;
import com.d6.lib.models.Contact;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Homework;
import com.d6.lib.models.News;
import com.d6.lib.models.Resource;
import com.d6.lib.utils.SharedPreferencesManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;

/**
 * The lists' way to the stored content. Feed item lists hold only the selected feed's items when
 * a feed is selected in the side list.
 */
public class DataCache {

    private static DataCache instance;

    private final D6CommunicatorApplication application;
    private final DaoSession daoSession;

    private DataCache(D6CommunicatorApplication application) {
        this.application = application;
        this.daoSession = application.getDaoSession();
    }

    public static synchronized DataCache getInstance(D6CommunicatorApplication application) {
        // The application object is compared as well as null, so a replaced application object
        // gets a cache with its own session rather than the old one.
        if (instance == null || instance.application != application) {
            instance = new DataCache(application);
        }
        return instance;
    }

    /**
     * All feed items, newest first.
     */
    public ArrayList<FeedItem> getAllFeedItems() {
        // Copying into a new ArrayList gives callers a list of their own to sort or change.
        return new ArrayList<>(feedItems().list());
    }

    public ArrayList<FeedItem> getContactFeedItems() {
        // Same order and feed filter as getAllFeedItems, narrowed to item type 2.
        return new ArrayList<>(feedItems().where(FeedItemDao.Properties.ItemType.eq(2)).list());
    }

    /**
     * The homework of the homework feed items, newest first.
     */
    public ArrayList<Homework> getHomeworkFeedItems() {
        ArrayList<Homework> homeworks = new ArrayList<>();

        // Each type-4 item's identifier is the Homework key. An item whose Homework row is missing
        // is skipped, so the result can be shorter than the matching feed items; it keeps their
        // date order.
        for (FeedItem item : feedItems().where(FeedItemDao.Properties.ItemType.eq(4)).list()) {
            Homework homework = getHomework(item.getIdentifier());

            if (homework != null) {
                homeworks.add(homework);
            }
        }
        return homeworks;
    }

    private QueryBuilder<FeedItem> feedItems() {
        // A fresh builder is made on every call, because QueryBuilder conditions accumulate and a
        // shared builder would stack filters.
        QueryBuilder<FeedItem> query = daoSession.getFeedItemDao().queryBuilder().orderDesc(FeedItemDao.Properties.Date);
        // The selected feed is read on every call, so choosing another feed changes the next list
        // without rebuilding the cache. A value of -1 means no feed is selected, and items of
        // every feed are returned.
        long selectedFeedId = SharedPreferencesManager.getInstance(application).getSelectedFeedId();

        if (selectedFeedId != -1) {
            query.where(FeedItemDao.Properties.UserFeedId.eq(selectedFeedId));
        }
        return query;
    }

    public Alert getAlert(Long identifier) {
        return daoSession.getAlertDao().load(identifier);
    }

    public Calendar getCalendar(Long identifier) {
        return daoSession.getCalendarDao().load(identifier);
    }

    public Contact getContact(Long identifier) {
        return daoSession.getContactDao().load(identifier);
    }

    public GalleryCategory getGalleryCategory(Long identifier) {
        return daoSession.getGalleryCategoryDao().load(identifier);
    }

    public Homework getHomework(Long identifier) {
        return daoSession.getHomeworkDao().load(identifier);
    }

    public News getNews(Long identifier) {
        return daoSession.getNewsDao().load(identifier);
    }

    public Resource getResource(Long identifier) {
        return daoSession.getResourceDao().load(identifier);
    }
}
