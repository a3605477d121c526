/* Stand-in for the NetEase NIM SDK's NimUserInfo (see com.netease.nimlib.sdk.InMemoryIm): a user of the in-memory directory. */
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
