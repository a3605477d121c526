/* Stand-in for NIM UIKit's PinYin (the UIKit classes missing from the tree): contact search here matches plain text
   (ContactSearch), so there is no pinyin table to load; init and validate only record that they ran. */
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean validate() {
        return initialized;
    }
}
