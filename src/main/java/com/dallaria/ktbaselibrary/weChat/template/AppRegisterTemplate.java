/*
 * Subclasses BroadcastReceiver so it can be registered as a receiver, and ignores any intent
 * delivered.
 */
package com.dallaria.ktbaselibrary.weChat.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 微信广播接收模板类，onReceive 为空实现
 */

public class AppRegisterTemplate extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
