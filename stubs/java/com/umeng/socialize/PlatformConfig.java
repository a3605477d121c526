/* Stand-in for Umeng share (not served; sharing cannot work here): records the QQ settings. */
package com.umeng.socialize;

public class PlatformConfig {
    private static String qqAppId;
    private static String qqAppKey;
    private static String qqFileProvider;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
