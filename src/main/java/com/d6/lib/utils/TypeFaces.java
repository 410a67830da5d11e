/*
 * Keeps one Typeface per asset path and loads each path from the assets only on its first request.
 */
package com.d6.lib.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font from the assets once.
 */
public class TypeFaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String assetPath) {
        // Holding the lock across the check, the load and the put keeps two threads from loading
        // the same path twice.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
            }
            return cache.get(assetPath);
        }
    }
}
