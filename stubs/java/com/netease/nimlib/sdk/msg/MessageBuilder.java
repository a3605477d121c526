/* Stand-in for the NetEase NIM SDK's MessageBuilder (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Wraps the text in an InMemoryIm.Message whose sender and time stay unset until sending.
 */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new InMemoryIm.Message(sessionId, sessionType, text);
    }
}
