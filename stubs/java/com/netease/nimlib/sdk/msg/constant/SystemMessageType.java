/* Stand-in for the NetEase NIM SDK's SystemMessageType (see com.netease.nimlib.sdk.InMemoryIm): the two kinds this stand-in sends. */
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    AddFriend,
    ApplyJoinTeam
}
