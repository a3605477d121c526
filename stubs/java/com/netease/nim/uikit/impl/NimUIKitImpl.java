/* Stand-in for NIM UIKit's NimUIKitImpl (IM runs in memory, see com.netease.nimlib.sdk.InMemoryIm): holds the UIKit's
   account; NimUIKit reads it. */
package com.netease.nim.uikit.impl;

public class NimUIKitImpl {
    private static String account;

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
