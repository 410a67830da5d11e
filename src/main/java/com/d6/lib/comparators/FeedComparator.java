/*
 * Compares two user feeds by loading each one's Feed through the DAO and comparing the titles
 * without regard to case.
 */
package com.d6.lib.comparators;

import com.d6.lib.daos.FeedDao;
import com.d6.lib.models.UserFeed;

import java.util.Comparator;

/**
 * Orders user feeds by their feed's title.
 */
public class FeedComparator implements Comparator<UserFeed> {

    private final FeedDao feedDao;

    public FeedComparator(FeedDao feedDao) {
        this.feedDao = feedDao;
    }

    @Override
    public int compare(UserFeed first, UserFeed second) {
        // Each comparison loads both feeds. Every feed id must have a Feed row with a title, or
        // this throws.
        return feedDao.load(first.getFeedId()).getTitle().compareToIgnoreCase(feedDao.load(second.getFeedId()).getTitle());
    }
}
