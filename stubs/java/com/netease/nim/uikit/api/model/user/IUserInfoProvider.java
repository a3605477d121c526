/* Stand-in for NIM UIKit's IUserInfoProvider (IM runs in memory, see com.netease.nimlib.sdk.InMemoryIm): what
   NimUIKit.getUserInfoProvider() returns. */
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public interface IUserInfoProvider {
    /** The known users among the accounts, in their order, as a list the caller may change. */
    List<UserInfo> getUserInfo(List<String> accounts);
}
