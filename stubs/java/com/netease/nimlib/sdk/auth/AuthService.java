/* Stand-in for the NetEase NIM SDK's AuthService (see com.netease.nimlib.sdk.InMemoryIm): logout ends the session. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InMemoryIm;

public class AuthService {
    public void logout() {
        InMemoryIm.logout();
    }
}
