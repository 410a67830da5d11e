/*
 * Shows sponsor names as strings through ArrayAdapter's standard row binding. It also keeps a
 * parallel array of UserFeed objects, so a caller can map a chosen position back to its feed
 * through getUserItem.
 */
package com.d6.lib.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.d6.lib.models.UserFeed;

public class SponsorArrayAdapter extends ArrayAdapter<String> {

    private Context context;

    /**
     * Must match the strings passed to super in length and order, because getUserItem indexes it
     * by list position.
     */
    private UserFeed[] userFeeds;

    public SponsorArrayAdapter(@NonNull Context context, int resource, @NonNull UserFeed[] userFeeds, @NonNull String[] objects) {
        super(context, resource, objects);

        this.userFeeds = userFeeds;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Nullable
    public UserFeed getUserItem(int position) {
        return userFeeds[position];
    }
}
