/* Stand-in for Android-PickerView 4.x (not served): one picker column, a ListView of texts where a tapped row becomes the selection. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library has no such class: its columns are WheelView widgets chosen by scrolling. Here a tap
 * on a list row makes the selection.
 */
final class WheelColumn {
    interface Listener {
        void onSelected(WheelColumn column, int index);
    }

    final ListView listView;
    private final List<String> texts = new ArrayList<>();
    private final Listener listener;
    private final int textSizeSp;
    private int selected;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public Object getItem(int position) {
            return texts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.setText(texts.get(position));
            boolean isSelected = position == selected;
            row.setSelected(isSelected);
            row.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(isSelected ? Color.BLACK : Color.GRAY);
            row.setBackgroundColor(isSelected ? 0xFFE8E8E8 : Color.TRANSPARENT);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            return row;
        }
    };

    WheelColumn(Context context, int textSizeSp, Listener listener) {
        this.listener = listener;
        this.textSizeSp = textSizeSp;
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    /** Replaces the rows; scroll brings the selected row into view. */
    void setItems(List<String> newTexts, int selectedIndex, boolean scroll) {
        texts.clear();
        texts.addAll(newTexts);
        selected = texts.isEmpty() ? 0 : Math.max(0, Math.min(selectedIndex, texts.size() - 1));
        adapter.notifyDataSetChanged();
        if (!texts.isEmpty()) {
            listView.setItemChecked(selected, true);
            if (scroll) listView.setSelection(selected);
        }
    }

    int getSelected() {
        return selected;
    }

    /** Makes the row at index the selection and tells the listener. */
    void select(int index) {
        if (index < 0 || index >= texts.size()) return;
        selected = index;
        listView.setItemChecked(index, true);
        adapter.notifyDataSetChanged();
        listener.onSelected(this, index);
    }
}
