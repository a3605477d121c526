/* Stand-in for NIM UIKit's StringUtil (the UIKit classes missing from the tree). */
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
