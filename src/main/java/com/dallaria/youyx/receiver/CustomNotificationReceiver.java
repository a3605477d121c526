/*
 * A broadcast receiver whose onReceive is empty, so any broadcast delivered here is dropped.
 */
package com.dallaria.youyx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义通知栏广播接收器
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
