/* Stand-in for NIM UIKit's RecentContactsFragment (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): the logged-in account's sessions that have messages, newest first, each row the
   session's name and its latest message; a tap opens the session. */
package com.netease.nim.uikit.business.recent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nim.uikit.common.ui.SimpleListFragment;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends SimpleListFragment {
    private List<InMemoryIm.RecentSession> sessions = new ArrayList<>();

    @Override
    protected List<String> loadRows() {
        sessions = InMemoryIm.getRecentSessions(InMemoryIm.getCurrentAccount());
        List<String> rows = new ArrayList<>();
        for (InMemoryIm.RecentSession session : sessions) {
            rows.add(SessionActivity.sessionName(session.sessionId, session.sessionType) + "\n" + session.lastMessage.getContent());
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        InMemoryIm.RecentSession session = sessions.get(position);
        if (session.sessionType == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(requireContext(), session.sessionId);
        } else {
            NimUIKit.startP2PSession(requireContext(), session.sessionId);
        }
    }

    @Override
    protected String emptyText() {
        return "暂无会话";
    }
}
