/* Stand-in for NIM UIKit's ContactSelectActivity (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): lists the logged-in account's friends (type BUDDY) or teams (type TEAM) as check
   boxes under the option's title; the confirm button returns the checked accounts / team ids as a string ArrayList extra
   RESULT_DATA with RESULT_OK. It keeps to Option.maxSelectNum, minSelectNum and allowSelectEmpty. Must be declared in the
   manifest. */
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContactSelectActivity extends Activity {
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String EXTRA_OPTION = "EXTRA_DATA";

    public enum ContactSelectType {
        BUDDY,
        TEAM
    }

    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String title = "联系人选择器";
        public int maxSelectNum = Integer.MAX_VALUE;
        public int minSelectNum = 0;
        public boolean allowSelectEmpty = false;
        /** Accounts left out of the list (e.g. those already in the team). */
        public ArrayList<String> excludedAccounts;
    }

    private Option option;
    private final List<String> ids = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();
    private BaseAdapter adapter;
    private Button confirm;

    /**
     * A null option becomes the defaults, and a context that is not an Activity starts the screen
     * in a new task, from which no result comes back; the UIKit version casts the context to
     * Activity.
     */
    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_OPTION, option == null ? new Option() : option);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (option == null) {
            option = new Option();
        }
        loadItems();
        setTitle(option.title);

        // Plain views built in code, without the UIKit screen's search box or letter index.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(option.title);
        root.addView(title);
        ListView list = new ListView(this);
        adapter = new CheckAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String itemId = ids.get(position);
            setSelected(itemId, !selected.contains(itemId));
        });
        TextView empty = new TextView(this);
        empty.setText(option.type == ContactSelectType.TEAM ? "暂无群组" : "暂无好友");
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty);
        list.setEmptyView(empty);
        confirm = new Button(this);
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        updateConfirm();
        setContentView(root);
    }

    private void loadItems() {
        String me = InMemoryIm.getCurrentAccount();
        if (option.type == ContactSelectType.TEAM) {
            for (Team team : InMemoryIm.getTeamsOf(me)) {
                ids.add(team.getId());
                labels.add(team.getName() == null || team.getName().isEmpty() ? team.getId() : team.getName());
            }
        } else {
            for (String account : InMemoryIm.getFriends(me)) {
                if (option.excludedAccounts == null || !option.excludedAccounts.contains(account)) {
                    ids.add(account);
                    labels.add(InMemoryIm.displayName(account));
                }
            }
        }
    }

    private void setSelected(String id, boolean checked) {
        if (checked && !selected.contains(id) && selected.size() >= option.maxSelectNum) {
            ToastHelper.showToast(this, "最多只能选择" + option.maxSelectNum + "个");
        } else if (checked) {
            selected.add(id);
        } else {
            selected.remove(id);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + ")");
    }

    private void confirm() {
        if (selected.isEmpty() && !option.allowSelectEmpty) {
            ToastHelper.showToast(this, "请至少选择一个");
            return;
        }
        if (!selected.isEmpty() && selected.size() < option.minSelectNum) {
            ToastHelper.showToast(this, "至少选择" + option.minSelectNum + "个");
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_DATA, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private class CheckAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox box = (CheckBox) convertView;
            if (box == null) {
                box = new CheckBox(parent.getContext());
            }
            final String id = ids.get(position);
            box.setOnCheckedChangeListener(null);
            box.setText(labels.get(position));
            box.setChecked(selected.contains(id));
            box.setOnCheckedChangeListener((button, checked) -> setSelected(id, checked));
            return box;
        }
    }
}
