/* Stand-in for the NetEase NIM SDK's UserService (see com.netease.nimlib.sdk.InMemoryIm): answers from the in-memory user
   directory; accounts it has never seen are left out of the answer. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserService {
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo user = InMemoryIm.getUser(account);
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }
}
