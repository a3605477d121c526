/* Stand-in for the NetEase NIM SDK's TeamFieldEnum (see com.netease.nimlib.sdk.InMemoryIm): keys of createTeam's field map. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name,
    ICON,
    BeInviteMode
}
