package com.d6.lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.d6.lib.activities.MainActivity;
import com.d6.lib.services.Start;

import contentserver.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the app does, with the sample content served by the content server
 * stand-in when a test asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ContentServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void start(boolean serverUp) throws Exception {
        if (serverUp) {
            server = new ContentServer(8765, new File("stubs/sample-content.json"));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Start.runStartedService();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected View page(int position) {
        return activity.getMainPagerAdapter().getItem(position).getView();
    }

    protected RecyclerView list(int position) {
        return (RecyclerView) page(position).findViewById(R.id.list_feeds);
    }

    /**
     * Binds the row at the position as the list would and gives its view.
     */
    protected View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
