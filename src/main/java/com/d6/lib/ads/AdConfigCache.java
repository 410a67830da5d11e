/*
 * Keeps one process-wide ad configuration: a lookup from ad client id to user id, and a Banner
 * type that holds one banner's fields behind getters.
 */
package com.d6.lib.ads;

import java.util.HashMap;

/**
 * The ad configuration: the user id of each ad client, and the banners.
 */
public class AdConfigCache {

    private static final AdConfigCache instance = new AdConfigCache();

    /**
     * Keys are boxed Longs. A client id with no entry, or a null one, makes getUserIdForClientId
     * return null.
     */
    private final HashMap<Long, Long> userIdsByClientId = new HashMap<>();

    public static AdConfigCache getInstance() {
        return instance;
    }

    public Long getUserIdForClientId(Long clientId) {
        return userIdsByClientId.get(clientId);
    }

    /**
     * The fields are private and have getters only. A default Banner reports not clickable and
     * null for everything else.
     */
    public static class Banner {

        private boolean clickable;
        private String adLogUrl;
        private Long clientId;
        private Long bannerId;
        private Long bannerClientId;

        public boolean getClickable() {
            return clickable;
        }

        public String getAdLogUrl() {
            return adLogUrl;
        }

        public Long getClientId() {
            return clientId;
        }

        public Long getBannerId() {
            return bannerId;
        }

        public Long getBannerClientId() {
            return bannerClientId;
        }
    }
}
