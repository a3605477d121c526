/* Stand-in for the NetEase NIM SDK's SessionTypeEnum (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
