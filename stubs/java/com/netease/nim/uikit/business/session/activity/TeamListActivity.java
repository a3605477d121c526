/* Stand-in for NIM UIKit's team list (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm). The app uses it as an androidx Fragment despite its name: the logged-in account's
   teams; a tap opens the team session. */
package com.netease.nim.uikit.business.session.activity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.SimpleListFragment;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends SimpleListFragment {
    private List<Team> teams = new ArrayList<>();

    @Override
    protected List<String> loadRows() {
        teams = InMemoryIm.getTeamsOf(InMemoryIm.getCurrentAccount());
        List<String> rows = new ArrayList<>();
        for (Team team : teams) {
            rows.add(SessionActivity.sessionName(team.getId(), SessionTypeEnum.Team));
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        NimUIKit.startTeamSession(requireContext(), teams.get(position).getId());
    }

    @Override
    protected String emptyText() {
        return "暂无群组";
    }
}
