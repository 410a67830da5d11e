/*
 * main ties the server's lifetime to a JUnit run of the start test and turns the result into the
 * exit code. runStartedService and texts serve the tests as well: the first completes the sync the
 * activity requested, and the second flattens a row's views into one string for printing and
 * asserting.
 */
package com.d6.lib.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d6.lib.R;
import com.d6.lib.activities.MainActivity;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the content server stand-in on the sample content, then MainActivity under
 * Robolectric, its host, printing what the notice board, contacts, homework and side feed list
 * show. Robolectric only records a started service, so this plays the system's part and runs
 * DataService; the tests do the same through runStartedService.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The first argument, if given, names the content file, and the server listens on port
        // 8765.
        ContentServer server = new ContentServer(8765, new File(args.length > 0 ? args[0] : "stubs/sample-content.json"));
        Result result = JUnitCore.runClasses(Start.class);
        // JUnitCore.runClasses prints nothing by itself, so each failure's stack trace is printed
        // here.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // The exit code is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the DataService that the app started last, as the system would, and lets the lists
     * reload.
     */
    public static void runStartedService() {
        // Takes the next intent from the services Robolectric recorded. Then it creates
        // DataService and calls its onHandleIntent directly, on this thread.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DataService.class, intent).create().get().onHandleIntent(intent);
        // Idling the main looper for two seconds lets delayed posts from the sync run before
        // callers inspect the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The texts a row shows, joined by " | ".
     */
    public static String texts(View view) {
        // A TextView gives its own text, a ViewGroup gives its children's texts depth first, and
        // any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // A separator is added only before a non-empty text that follows earlier text, so the
            // children "A", "" and "B" give "A | B".
            texts.append(text.isEmpty() || texts.length() == 0 ? "" : " | ").append(text);
        }
        return texts.toString();
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedService();

        RecyclerView[] lists = {(RecyclerView) activity.getMainPagerAdapter().getItem(0).getView().findViewById(R.id.list_feeds),
                (RecyclerView) activity.getMainPagerAdapter().getItem(1).getView().findViewById(R.id.list_feeds)};
        for (RecyclerView list : lists) {
            System.out.println(list == lists[0] ? "Notice board:" : "Contacts:");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Rows that are not laid out have no holder, so one is created and bound the way
                // the list would do it.
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                    list.getAdapter().bindViewHolder(holder, i);
                }
                System.out.println("  " + texts(holder.itemView));
            }
        }

        ExpandableListView homework = (ExpandableListView) activity.getMainPagerAdapter().getItem(2).getView().findViewById(R.id.list_feeds);
        // Every group is expanded first so that the flat adapter below includes each group's child
        // rows.
        for (int i = 0; i < homework.getExpandableListAdapter().getGroupCount(); i++) {
            homework.expandGroup(i);
        }
        ListView[] listViews = {homework, (ListView) activity.findViewById(R.id.feed_list)};
        for (ListView list : listViews) {
            System.out.println(list == homework ? "Homework:" : "Subscribed feeds:");
            // On the ExpandableListView, getAdapter gives the flat list adapter, so each expanded
            // group's children are printed after that group.
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  " + texts(adapter.getView(i, null, list)));
            }
        }
    }
}
