/*
 * Turns a flat homework list into groups for an expandable list. setHomeworks buckets the homework
 * by category and fills two parallel lists, one of category names and one of homework lists, which
 * the group and child methods read by index. Rows are plain one-line text views. Child titles use
 * the language stored in shared preferences at the moment each row is bound.
 */
package com.d6.lib.adapters;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.models.Homework;
import com.d6.lib.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Homework (item type 4) grouped by category: one group per category name, in the order the
 * categories first appear, with the homework titles in the chosen language as its children.
 */
public class HomeworkResourceCategoriesAdapter extends BaseExpandableListAdapter {

    private final D6CommunicatorApplication application;
    private final ArrayList<String> categories = new ArrayList<>();
    private final ArrayList<List<Homework>> homeworks = new ArrayList<>();

    /**
     * Only the application is kept; it is the context for reading the language choice.
     */
    public HomeworkResourceCategoriesAdapter(D6CommunicatorApplication application, int itemType, FragmentPagerAdapter pagerAdapter) {
        this.application = application;
    }

    public void setHomeworks(List<Homework> homeworkList) {
        // A LinkedHashMap keeps the categories in first-seen order. For example, homework in
        // categories A, B and A yields group A with the first and third items, and group B with
        // the second.
        LinkedHashMap<String, List<Homework>> groups = new LinkedHashMap<>();

        for (Homework homework : homeworkList) {
            if (!groups.containsKey(homework.getCategory())) {
                groups.put(homework.getCategory(), new ArrayList<Homework>());
            }
            groups.get(homework.getCategory()).add(homework);
        }

        // Both lists are rebuilt together, so index i in categories always names the group at
        // index i in homeworks.
        categories.clear();
        categories.addAll(groups.keySet());
        homeworks.clear();
        homeworks.addAll(groups.values());
        // Tells the list to re-read the counts and bind its rows again.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return homeworks.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return homeworks.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, and these shift when the categories change, which is why
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the homework identifiers.
        return homeworks.get(groupPosition).get(childPosition).getIdentifier();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, parent, android.R.layout.simple_expandable_list_item_1, categories.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Homework homework = homeworks.get(groupPosition).get(childPosition);
        // The language is read on every bind, so a changed choice shows the next time a row is
        // drawn.
        return text(convertView, parent, android.R.layout.simple_list_item_1, homework.getDefaultTitle(SharedPreferencesManager.getInstance(application).getLanguageChoice()));
    }

    private View text(View convertView, ViewGroup parent, int layout, String text) {
        // Inflates only when no recycled view is passed in. Both row layouts hold a TextView with
        // the id text1, so one helper serves groups and children.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets taps on child rows reach the list's child click listener.
        return true;
    }
}
