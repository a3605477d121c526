/* Stand-in for the NetEase NIM SDK's StatusBarNotificationConfig (see InMemoryIm): a plain holder (no notifications are posted). */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<?> notificationEntrance;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean ring;
    public boolean vibrate;
    public boolean showBadge;
}
