/* Part of the NIM UIKit stand-in (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): an androidx Fragment showing a ListView of text rows (or an empty-list text),
   reloaded each time the fragment resumes; a tap on a row calls onRowClick. ContactsFragment, RecentContactsFragment and
   TeamListActivity build on it. */
package com.netease.nim.uikit.common.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class SimpleListFragment extends Fragment {
    private final TextRowAdapter adapter = new TextRowAdapter();

    /** Reloads the data and returns one text per row. */
    protected abstract List<String> loadRows();

    protected abstract void onRowClick(int position);

    protected abstract String emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        TextView empty = new TextView(requireContext());
        empty.setText(emptyText());
        empty.setGravity(Gravity.CENTER);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setRows(loadRows());
    }
}
