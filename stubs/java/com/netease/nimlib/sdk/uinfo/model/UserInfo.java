/* Stand-in for the NetEase NIM SDK's UserInfo (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
