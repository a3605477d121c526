/* Stand-in for the NetEase NIM SDK's VerifyType (see com.netease.nimlib.sdk.InMemoryIm): a request the other side accepts. */
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    VERIFY_REQUEST
}
