package com.dallaria.corelibrary.config;

/**
 * 应用配置：接口地址、第三方 key 与当前定位。
 * BASE_URL comes from the setting "youyx.base.url" (a system property), pointing at this machine by default.
 */
public class AppConfig {
    public static String BASE_URL = System.getProperty("youyx.base.url", "http://127.0.0.1:8086/");
    public static String WEB_URL = BASE_URL + "share";
    public static String NIMLIB_APP_KEY = "";
    public static String CRASH_APP_ID = "";
    public static boolean isDebug = true;
    public static boolean showLog = false;

    /** 当前定位 */
    public static Integer areaId = null;
    public static String province = "";
    public static String city = "";
    public static double lat = 0.0;
    public static double longitude = 0.0;

    public static Integer getAreaId() {
        return areaId;
    }

    public static String getCity() {
        return city;
    }
}
