/*
 * Stand-in for the Alipay SDK's AuthTask (sign-in with Alipay, a service that can't be reached here): every
 * authorisation is refused, resultStatus 4000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "refused");
        result.put("result", "");
        return result;
    }
}
