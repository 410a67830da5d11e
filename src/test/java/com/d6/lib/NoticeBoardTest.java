/*
 * Checks the notice board list after a sync of the sample content: the order and view types of its
 * rows, the texts rows show, rows whose typed item was deleted, search in the chosen language, and
 * the screens rows open. Rows are bound through row() and read with Start.texts. Each click is
 * followed to the activity it started, which is then built from that intent so its views can be
 * read.
 */
package com.d6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d6.lib.activities.ContactActivity;
import com.d6.lib.activities.EventActivity;
import com.d6.lib.activities.GalleryActivity;
import com.d6.lib.activities.HomeworkActivity;
import com.d6.lib.activities.NewsActivity;
import com.d6.lib.activities.ResourceActivity;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.fragments.Searchable;
import com.d6.lib.models.FeedItem;
import com.d6.lib.services.Start;
import com.d6.lib.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeBoardTest extends AppTestCase {

    @Test
    public void itemsComeNewestFirstInTheirTypesRowWithAnAdRowBeforeEverySix() throws Exception {
        start(true);
        LiveFeedRecyclerViewAdapter adapter = (LiveFeedRecyclerViewAdapter) list(0).getAdapter();

        // Negative view types mark ad rows, here at positions 0 and 7, so six items lie between
        // them.
        assertTrue(adapter.getItemViewType(0) < 0);
        assertTrue(adapter.getItemViewType(7) < 0);
        for (int i = 1; i < 11; i++) {
            FeedItem item = (FeedItem) adapter.getItem(i);
            // Each item row from 1 to 10 uses its item type as its view type and is dated after
            // the next item. After row 6 the next item is at 8, past the ad row.
            if (i != 7) {
                assertEquals((int) item.getItemType(), adapter.getItemViewType(i));
                assertTrue(item.getDate().after(((FeedItem) adapter.getItem(i + (i == 6 ? 2 : 1))).getDate()));
            }
        }
        // Row 2, a one-day event, shows its day and a time span. Row 3 runs over several days, so
        // each end carries a date and a time, with 00:00 shown as Midnight.
        assertEquals("Hillview Primary | Event | Prize giving | 18 Dec | | 18:00 - 20:00", Start.texts(row(list(0), 2)));
        assertEquals("Bayside High | Event | Sports camp | 10 Jan 08:00 |  - 12 Jan Midnight", Start.texts(row(list(0), 3)));
        assertTrue(Start.texts(row(list(0), 7)).startsWith("Ad zone 101"));
    }

    @Test
    public void rowsWhoseTypedItemIsMissingStillShowTheirFeed() throws Exception {
        start(true);
        DaoSession daoSession = ((D6CommunicatorApplication) activity.getApplication()).getDaoSession();
        // After the typed items with keys 1, 2, 4 and 5 are deleted, rows 1, 2, 4 and 5 must still
        // bind and show at least their feed's name.
        daoSession.getAlertDao().deleteByKey(1L);
        daoSession.getCalendarDao().deleteByKey(2L);
        daoSession.getContactDao().deleteByKey(4L);
        daoSession.getGalleryCategoryDao().deleteByKey(5L);

        assertEquals("Hillview Primary | 12/16/2026", Start.texts(row(list(0), 1)));
        assertEquals("Hillview Primary", Start.texts(row(list(0), 2)));
        assertEquals("Hillview Primary | Email | 12/13/2026", Start.texts(row(list(0), 4)));
        assertEquals("Bayside High | 12/12/2026", Start.texts(row(list(0), 5)));
    }

    @Test
    public void searchNarrowsByTitleInTheChosenLanguageAndEmptyRestoresAll() throws Exception {
        start(true);
        // The language is written straight into the preferences file, so titles are matched in
        // "af", where "skool" finds item 1 alone.
        activity.getSharedPreferences(SharedPreferencesManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesManager.LANGUAGE_CHOICE, "af").commit();
        TextView search = (TextView) activity.findViewById(R.id.search);
        LiveFeedRecyclerViewAdapter adapter = (LiveFeedRecyclerViewAdapter) list(0).getAdapter();

        // Each setText runs the search. Counts include the leading ad row, so a count of 2 means
        // one match, at position 1.
        search.setText("skool");
        assertEquals(2, adapter.getItemCount());
        assertEquals(1L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());
        search.setText("library");
        assertEquals(8L, (long) ((FeedItem) adapter.getItem(1)).getIdentifier());
        search.setText("sports");
        assertEquals(3, adapter.getItemCount());
        search.setText("smith");
        assertEquals(2, adapter.getItemCount());
        // An empty search restores all 12 rows: ten items and the two ad rows.
        search.setText("");
        assertEquals(12, adapter.getItemCount());
    }

    @Test
    public void tappingARowOpensItsScreenWithThatItem() throws Exception {
        start(true);
        Class<?>[] screens = {null, EventActivity.class, ContactActivity.class, GalleryActivity.class, HomeworkActivity.class, NewsActivity.class, ResourceActivity.class};
        String[] titles = {null, "Prize giving", "Ms Ann Dlamini", "Sports day", "Mathematics: fractions", "New library opens", "Term calendar"};
        // For each index, positions gives the row to tap, while screens and titles give the screen
        // it opens and the title shown there. The row at 1 opens nothing.
        int[] positions = {1, 2, 4, 5, 6, 9, 10};

        for (int type = 0; type < positions.length; type++) {
            row(list(0), positions[type]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (type == 0) {
                assertNull(intent);
                continue;
            }
            assertEquals(screens[type].getName(), intent.getComponent().getClassName());
            // The screen is built from the recorded intent, and its item_title must match the
            // tapped item's title.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[type], intent).setup().get();
            assertEquals(titles[type], ((TextView) screen.findViewById(R.id.item_title)).getText().toString());
        }
    }

    @Test
    public void itemScreensShowTheirOwnTexts() throws Exception {
        start(true);
        row(list(0), 3).performClick();
        Activity event = Robolectric.buildActivity(EventActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        row(list(0), 4).performClick();
        Activity contact = Robolectric.buildActivity(ContactActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        row(list(0), 5).performClick();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        // The event screen gives both ends with the year and 00:00, and the contact screen puts
        // phone and email on separate lines. The gallery screen holds five child views in
        // item_images.
        assertEquals("10 Jan 2027 08:00 - 12 Jan 2027 00:00", ((TextView) event.findViewById(R.id.item_details)).getText().toString());
        assertEquals("Bring a sleeping bag.", ((TextView) event.findViewById(R.id.item_body)).getText().toString());
        assertEquals("Principal", ((TextView) contact.findViewById(R.id.item_body)).getText().toString());
        assertEquals("021 555 0100\nprincipal@hillview.example", ((TextView) contact.findViewById(R.id.item_details)).getText().toString());
        assertEquals(5, ((LinearLayout) gallery.findViewById(R.id.item_images)).getChildCount());
    }
}
