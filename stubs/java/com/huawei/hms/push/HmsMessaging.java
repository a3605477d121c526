/* Stand-in for Huawei HMS Push (not served; push cannot work here): records whether push was turned on. */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean pushOn;

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public Task<Void> turnOnPush() {
        pushOn = true;
        return new Task<>(true);
    }
}
