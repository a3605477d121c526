/* Stand-in for the NetEase NIM SDK's MixPushService (see com.netease.nimlib.sdk.InMemoryIm): keeps the switch, always succeeds. */
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {
    private boolean enabled;

    public InvocationFuture<Void> enable(boolean enable) {
        enabled = enable;
        return InMemoryIm.success(null);
    }
}
