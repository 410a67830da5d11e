/*
 * Covers MainActivity before and after the DataService sync: the pages and views it starts with,
 * what the sync fills in, how a failed download ends, and how new feed settings refilter the
 * notice board. It also checks how pause and destroy interact with a pending contacts reload and
 * the event bus registration. Most tests start the server and run the recorded service through
 * start(), while the last two set the order of these steps by hand.
 */
package com.d6.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.d6.lib.activities.MainActivity;
import com.d6.lib.adapters.FeedListAdapter;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.event.FeedSettingsLoadedEvent;
import com.d6.lib.fragments.LiveFeedFragment;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.services.DataService;
import com.d6.lib.services.Start;
import com.d6.lib.utils.D6Util;

import contentserver.ContentServer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartAndSyncTest extends AppTestCase {

    @Test
    public void startShowsNoticeBoardTabsSearchAndSideListAndStartsSync() {
        // No sync runs here, so the test checks only what setup() produces, plus the DataService
        // start that Robolectric recorded.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();

        assertTrue(activity.getMainPagerAdapter().getItem(0) instanceof LiveFeedFragment);
        assertEquals("Contacts", activity.getMainPagerAdapter().getPageTitle(1));
        assertEquals("Homework", activity.getMainPagerAdapter().getPageTitle(2));
        assertTrue(activity.findViewById(R.id.search).isShown());
        assertTrue(((ListView) activity.findViewById(R.id.feed_list)).getAdapter() instanceof FeedListAdapter);
        assertEquals(DataService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void syncBringsContentToEveryListAndRefreshesSettingsInPlace() throws Exception {
        // The Settings object is read before the sync, so the later assertSame shows that the sync
        // updated this same object, whose color then reads #2E7D32.
        Settings settings = ((D6CommunicatorApplication) RuntimeEnvironment.getApplication()).getApplicationSettings();
        start(true);

        assertEquals(12, list(0).getAdapter().getItemCount());
        assertEquals(3, list(1).getAdapter().getItemCount());
        assertEquals(2, ((ExpandableListView) page(2).findViewById(R.id.list_feeds)).getExpandableListAdapter().getGroupCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.feed_list)).getAdapter().getCount());
        assertFalse(((SwipeRefreshLayout) page(0).findViewById(R.id.list_live_feeds_refresh)).isRefreshing());
        assertSame(settings, ((D6CommunicatorApplication) activity.getApplication()).getApplicationSettings());
        assertEquals("#2E7D32", settings.getColor());
    }

    @Test
    public void serverDownStopsTheSpinnerAndLeavesTheListsEmpty() throws Exception {
        start(false);

        // With no server the download fails. The test expects the downloading flag cleared, the
        // spinner stopped and no rows at all, not even an ad row.
        assertFalse(DataService.isDownloadingContent);
        assertFalse(((SwipeRefreshLayout) page(0).findViewById(R.id.list_live_feeds_refresh)).isRefreshing());
        assertEquals(0, list(0).getAdapter().getItemCount());
    }

    @Test
    public void newFeedSettingsRefilterTheNoticeBoardByType() throws Exception {
        start(true);
        ((D6CommunicatorApplication) activity.getApplication()).getApplicationSettings().setNewsFeed(false);
        D6Util.getInstance().getEventBus().post(new FeedSettingsLoadedEvent());

        LiveFeedRecyclerViewAdapter adapter = (LiveFeedRecyclerViewAdapter) list(0).getAdapter();
        assertEquals(11, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            assertTrue(((FeedItem) adapter.getItem(i)).getItemType() != 5);
        }
    }

    @Test
    public void contactsStillReloadAfterAPauseWithoutAStop() throws Exception {
        // The activity is paused and resumed without a stop, and the contacts list must still
        // reload when the later sync finishes.
        controller = Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        activity = controller.get();
        server = new ContentServer(8765, new File("stubs/sample-content.json"));
        Start.runStartedService();

        assertEquals(3, list(1).getAdapter().getItemCount());
    }

    @Test
    public void leavingTheScreenDropsThePendingContactsReloadAndTheBusRegistration() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        server = new ContentServer(8765, new File("stubs/sample-content.json"));
        LiveFeedFragment noticeBoard = (LiveFeedFragment) activity.getMainPagerAdapter().getItem(0);
        // The user leaves half a second after the content arrives, before the contacts reload.
        new Handler(Looper.getMainLooper()).postDelayed(() -> controller.pause().stop().destroy(), 500);
        // runStartedService idles the main looper for two seconds, so the destroy posted at 500 ms
        // runs within that idle time.
        Start.runStartedService();

        // The test expects registering and then unregistering the notice board fragment to succeed
        // after destroy, so it passes only if nothing throws from the sync onward.
        D6Util.getInstance().getEventBus().register(noticeBoard);
        D6Util.getInstance().getEventBus().unregister(noticeBoard);
    }
}
