/*
 * Backs an ExpandableListView from two parallel arrays: groups[i] is the text of row i, and
 * children[i] holds the lines shown under it when that row opens. Each getter indexes the arrays
 * directly. The view asks for counts first and then for rows within them. The adapter never
 * changes the arrays after construction.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norbezo.pnc.R;

/**
 * 下单须知：制作步骤列表，每个步骤（group）下是它的说明（children）
 */
public class ShopcartExLvAdapter extends BaseExpandableListAdapter {
    private String[] groups;
    /**
     * Needs at least groups.length rows, each non-null, or a group throws when it is counted or
     * expanded; an empty row gives a group with nothing under it.
     */
    private String[][] children;
    private Context context;

    public ShopcartExLvAdapter(String[] groups, String[][] children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so one is inflated;
        // otherwise the old row only has its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_exlv_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(groups[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopcart_exlv_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child)).setText(children[groupPosition][childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no clicks; they only show text.
        return false;
    }
}
