/* Stand-in for the NetEase NIM SDK's IMMessage (see com.netease.nimlib.sdk.InMemoryIm): a text message of a session. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage {
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getContent();

    /** The sender; set when the message is sent. */
    String getFromAccount();

    /** Send time in milliseconds; set when the message is sent. */
    long getTime();
}
