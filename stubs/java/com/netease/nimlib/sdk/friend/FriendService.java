/* Stand-in for the NetEase NIM SDK's FriendService (see com.netease.nimlib.sdk.InMemoryIm): friends of the logged-in account;
   addFriend records a pending request that the host accepts with InMemoryIm.acceptFriendRequest. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.List;

public class FriendService {
    public List<String> getFriendAccounts() {
        return InMemoryIm.getFriends(InMemoryIm.getCurrentAccount());
    }

    public boolean isMyFriend(String account) {
        return InMemoryIm.isFriend(InMemoryIm.getCurrentAccount(), account);
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        return InMemoryIm.addFriend(data.getAccount(), data.getMsg());
    }
}
