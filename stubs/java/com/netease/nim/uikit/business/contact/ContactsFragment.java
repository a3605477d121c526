/* Stand-in for NIM UIKit's ContactsFragment (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): the logged-in account's friends; a tap opens the P2P session. */
package com.netease.nim.uikit.business.contact;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.SimpleListFragment;
import com.netease.nimlib.sdk.InMemoryIm;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends SimpleListFragment {
    private List<String> friends = new ArrayList<>();

    @Override
    protected List<String> loadRows() {
        friends = InMemoryIm.getFriends(InMemoryIm.getCurrentAccount());
        List<String> rows = new ArrayList<>();
        for (String account : friends) {
            rows.add(InMemoryIm.displayName(account));
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        NimUIKit.startP2PSession(requireContext(), friends.get(position));
    }

    @Override
    protected String emptyText() {
        return "暂无好友";
    }
}
