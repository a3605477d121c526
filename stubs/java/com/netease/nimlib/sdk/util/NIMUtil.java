/* Stand-in for the NetEase NIM SDK's NIMUtil (see com.netease.nimlib.sdk.InMemoryIm): the app runs in one process. */
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
