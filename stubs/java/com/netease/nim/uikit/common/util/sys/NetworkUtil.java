/* Stand-in for NIM UIKit's NetworkUtil (the UIKit classes missing from the tree): the in-memory IM
   (com.netease.nimlib.sdk.InMemoryIm) is always reachable, so the network counts as available. */
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetAvailable(Context context) {
        return true;
    }
}
