/* Part of the NIM UIKit stand-in (the UIKit classes missing from the tree): a ListView adapter whose rows are TextViews
   built in code, one per string. Used by the stand-in's lists (contacts, sessions, teams, a session's messages). */
package com.netease.nim.uikit.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextRowAdapter extends BaseAdapter {
    private final List<String> rows = new ArrayList<>();

    public void setRows(List<String> newRows) {
        rows.clear();
        rows.addAll(newRows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        view.setText(rows.get(position));
        return view;
    }
}
