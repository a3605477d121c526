/* Stand-in for EasyFloat 1.x (not served): only init, which records its arguments (the app shows no floating windows). */
package com.lzf.easyfloat;

import android.app.Application;

public final class EasyFloat {
    private static Application application;
    private static boolean isDebug;

    private EasyFloat() {
    }

    public static void init(Application application, boolean isDebug) {
        EasyFloat.application = application;
        EasyFloat.isDebug = isDebug;
    }
}
