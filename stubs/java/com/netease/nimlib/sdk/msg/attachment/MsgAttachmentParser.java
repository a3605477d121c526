/* Stand-in for the NetEase NIM SDK's MsgAttachmentParser (see com.netease.nimlib.sdk.InMemoryIm): the app's
   CustomAttachParser implements it; MsgService keeps the registered parser. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
