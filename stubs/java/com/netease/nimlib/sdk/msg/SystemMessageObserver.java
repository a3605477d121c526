/* Stand-in for the NetEase NIM SDK's SystemMessageObserver (see com.netease.nimlib.sdk.InMemoryIm): observers of the
   logged-in account's system messages and of their unread count; register=false removes the observer. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        InMemoryIm.observeSystemMessages(observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        InMemoryIm.observeUnreadCount(observer, register);
    }
}
