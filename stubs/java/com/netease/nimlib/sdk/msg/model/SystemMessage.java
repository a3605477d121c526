/* Stand-in for the NetEase NIM SDK's SystemMessage (see com.netease.nimlib.sdk.InMemoryIm): a friend request or a team
   application, addressed to one account. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public class SystemMessage {
    private final SystemMessageType type;
    private final String fromAccount;
    private final String targetId;
    private final String content;
    private final long time;

    public SystemMessage(SystemMessageType type, String fromAccount, String targetId, String content, long time) {
        this.type = type;
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.content = content;
        this.time = time;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    /** The account asked (friend request) or the team id (team application). */
    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
