/* Stand-in for Huawei HMS (not served; push cannot work here): records the Application it is initialised with. */
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
