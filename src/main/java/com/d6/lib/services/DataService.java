/*
 * Runs a content sync on IntentService's worker thread. It downloads one JSON document from the
 * content_server_url resource and replaces the rows of each table the document names inside one
 * transaction. It then asks the application to refresh its settings and sends a local DATA_INTENT
 * broadcast carrying the SUCCESS extra. On success it also posts FeedSettingsLoadedEvent on the
 * event bus from the main thread. isDownloadingContent is true while these sync steps run.
 */
package com.d6.lib.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.event.FeedSettingsLoadedEvent;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.utils.D6Util;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Downloads the content from the content server, stores it, refreshes the app's settings and
 * broadcasts "DATA_INTENT" with the outcome.
 */
public class DataService extends IntentService {

    /**
     * Static and volatile so a read from another thread sees the latest write. It is cleared in
     * the finally block, so it is already false when the broadcast is sent.
     */
    public static volatile boolean isDownloadingContent = false;

    public DataService() {
        super("DataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isDownloadingContent = true;
        boolean success = false;
        D6CommunicatorApplication application = (D6CommunicatorApplication) getApplication();

        try {
            // Download, parse and store run in this order inside the try. A network error, bad
            // JSON or a failed insert all end with success false, and a failed store also rolls
            // back its transaction.
            storeContent(application.getDaoSession(), new JSONObject(download(getString(R.string.content_server_url))));
            // Runs only after the new rows are committed. If it throws, the rows stay stored but
            // the broadcast reports failure.
            application.refreshApplicationSettings();
            success = true;
        } catch (Exception e) {
            Log.e("DataService", "Content sync failed", e);
        } finally {
            isDownloadingContent = false;
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("DATA_INTENT").putExtra(DataServiceBroadcastReceiver.SUCCESS, success));

        if (success) {
            // Otto's Bus, created with default settings in D6Util, accepts posts only on the main
            // thread. The event is therefore handed to the main looper rather than posted from
            // this worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    D6Util.getInstance().getEventBus().post(new FeedSettingsLoadedEvent());
                }
            });
        }
    }

    private String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and thirty seconds per read; a timeout throws, and the sync is
        // reported as failed.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);

        // getInputStream throws for an HTTP error status, so a 404 or 500 reply fails the sync
        // instead of being parsed.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Replaces the rows of every table that the content names, such as "FEED_ITEM": [{"identifier":
     * 1, "itemType": 0, ...}]. Each row's keys are the entity's property names, so one loop over the
     * DAOs' properties stores every entity.
     */
    private void storeContent(DaoSession daoSession, JSONObject content) throws Exception {
        SQLiteDatabase db = daoSession.getDatabase();
        db.beginTransaction();

        try {
            for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
                // Tables missing from the document are skipped and keep their old rows, while a
                // present but empty array empties the table.
                JSONArray rows = content.optJSONArray(dao.getTablename());

                if (rows == null) {
                    continue;
                }

                Property[] properties = dao.getProperties();
                StringBuilder columns = new StringBuilder();
                StringBuilder placeholders = new StringBuilder();

                for (Property property : properties) {
                    // Column names are double-quoted. For example, UserFeedDao's properties give
                    // INSERT INTO "USER_FEED" ("IDENTIFIER", "FEED_ID", "ACTIVE") VALUES (?, ?,
                    // ?).
                    columns.append(columns.length() > 0 ? ", \"" : "\"").append(property.columnName).append('"');
                    placeholders.append(placeholders.length() > 0 ? ", ?" : "?");
                }

                // deleteAll also empties the DAO's identity scope, so the next loads read the new rows.
                dao.deleteAll();
                String sql = "INSERT INTO \"" + dao.getTablename() + "\" (" + columns + ") VALUES (" + placeholders + ")";

                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Object[] values = new Object[properties.length];

                    for (Property property : properties) {
                        // Values are placed by ordinal, which must equal each property's position
                        // in the column list built above for a value to land in its own column.
                        values[property.ordinal] = columnValue(property, row);
                    }
                    db.execSQL(sql, values);
                }
            }
            // Reached only if every table stored. Otherwise endTransaction rolls back, which
            // brings back the deleted rows as well.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A property's value as its column stores it: booleans as 1 or 0, dates ("yyyy-MM-dd HH:mm")
     * as milliseconds.
     */
    private Object columnValue(Property property, JSONObject row) throws Exception {
        // isNull is true for an absent key as well as for JSON null, so a row may leave out any
        // column and store NULL there.
        if (row.isNull(property.name)) {
            return null;
        } else if (property.type == Boolean.class) {
            // True stores 1 and false stores 0, matching what UserFeedDao writes and reads for
            // Boolean columns.
            return row.getBoolean(property.name) ? 1 : 0;
        } else if (property.type == Date.class) {
            // Parsed in the device's default time zone, with Locale.US so the digits parse the
            // same under any user locale. A string in any other layout throws and fails the whole
            // sync.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(row.getString(property.name)).getTime();
        } else if (property.type == String.class) {
            return row.getString(property.name);
        }
        // Any other type, such as Long or Integer, is read as a long. A value that is neither a
        // number nor a numeric string throws.
        return row.getLong(property.name);
    }
}
