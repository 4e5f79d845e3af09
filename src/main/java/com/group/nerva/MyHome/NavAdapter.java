/*
 * Backs an ExpandableListView. Each group is a header string, and its rows are the list stored in
 * children under that string, looked up again on every call. Group views and child views both come
 * from row, which inflates a framework layout only when no recycled view is given and then sets
 * the text.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable drawer list: headers as groups, children.get(header) as their rows
 */
public class NavAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headers;
    private HashMap<String, List<String>> children;

    /**
     * The lists are kept by reference, so later changes to them show once the view refreshes.
     */
    public NavAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each header must have a list in children, even an empty one, or get returns null and
        // this throws NullPointerException.
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first row of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids follow positions, not the data, so they are not stable when the lists change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // both framework rows are a single TextView
    private View row(int layout, String text, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
