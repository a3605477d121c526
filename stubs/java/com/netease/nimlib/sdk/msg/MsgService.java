/* Stand-in for the NetEase NIM SDK's MsgService (see com.netease.nimlib.sdk.InMemoryIm): sendMessage stores the message in
   its session; the registered attachment parser is kept. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {
    private MsgAttachmentParser attachmentParser;

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return InMemoryIm.sendMessage((InMemoryIm.Message) message);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }
}
