/* Stand-in for the NetEase NIM SDK's MsgAttachment (see com.netease.nimlib.sdk.InMemoryIm): what a custom attachment parser returns. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
