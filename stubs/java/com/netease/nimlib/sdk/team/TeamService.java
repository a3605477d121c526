/* Stand-in for the NetEase NIM SDK's TeamService (see com.netease.nimlib.sdk.InMemoryIm). A team id that is not known fails
   with 803 (the SDK's "team does not exist", which the callers test for); applying to a team one is already in fails with 809. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;
import java.util.Map;

public class TeamService {
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, ?> fields, TeamTypeEnum type,
                                                         String postscript, List<String> members) {
        Object name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        Object icon = fields == null ? null : fields.get(TeamFieldEnum.ICON);
        return InMemoryIm.createTeam(name == null ? "" : name.toString(), icon == null ? null : icon.toString(), members);
    }

    public InvocationFuture<Team> searchTeam(String teamId) {
        return InMemoryIm.findTeam(teamId);
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        return InMemoryIm.findTeam(teamId);
    }

    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        return InMemoryIm.applyJoinTeam(teamId, postscript);
    }
}
