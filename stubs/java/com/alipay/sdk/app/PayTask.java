/*
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be reached here): every payment answers
 * unpaid, resultStatus 6001 (cancelled by the user), as when the cashier is closed without paying.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK; answers at once here. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "unpaid");
        result.put("result", "");
        return result;
    }
}
