/* Stand-in for the NetEase NIM SDK's NIMSDK shortcut (see InMemoryIm). */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;

public class NIMSDK {
    public static TeamService getTeamService() {
        return NIMClient.getService(TeamService.class);
    }
}
