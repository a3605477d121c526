/* Stand-in for the NetEase NIM SDK's SystemMessageService (see com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryIm;

public class SystemMessageService {
    public int querySystemMessageUnreadCountBlock() {
        return InMemoryIm.unreadSystemMessageCount(InMemoryIm.getCurrentAccount());
    }
}
