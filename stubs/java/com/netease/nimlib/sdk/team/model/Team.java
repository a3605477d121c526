/* Stand-in for the NetEase NIM SDK's Team (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    String getIcon();

    /** Whether the logged-in account is a member. */
    boolean isMyTeam();
}
