/*
 * A subclass of the push SDK's PushService that adds only a no-argument constructor.
 */
package com.dallaria.youyx.receiver;

import com.igexin.sdk.PushService;

public class GtPushReceiver extends PushService {

    public GtPushReceiver() {
    }

}
