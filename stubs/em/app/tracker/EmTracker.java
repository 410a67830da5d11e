/*
 * STAND-IN for the EmTracker analytics library (it can't be had here): a no-op.
 */
package em.app.tracker;

import android.content.Context;

public class EmTracker {

    private static final EmTracker instance = new EmTracker();

    public static EmTracker getInstance(Context context, String organisation, String product, String screen,
                                        String appId, boolean debug) {
        return instance;
    }

    public EmTracker getTracker() {
        return this;
    }
}
