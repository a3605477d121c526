/* Stand-in for the NetEase NIM SDK's NIMClient (see InMemoryIm). init with a LoginInfo logs that account in at once
   (the SDK's auto-login); getService hands out the in-memory services. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(FriendService.class, new FriendService());
        SERVICES.put(MixPushService.class, new MixPushService());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(SystemMessageObserver.class, new SystemMessageObserver());
        SERVICES.put(SystemMessageService.class, new SystemMessageService());
        SERVICES.put(TeamService.class, new TeamService());
        SERVICES.put(UserService.class, new UserService());
    }

    static Context context;
    static SDKOptions options;
    static boolean notificationEnabled;

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NIMClient.context = context;
        NIMClient.options = options;
        if (loginInfo != null) {
            InMemoryIm.login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }

    public static StatusCode getStatus() {
        return InMemoryIm.getStatus();
    }

    /**
     * Only the flag is stored here and nothing reads it, whereas the SDK's toggleNotification
     * turns its status-bar message notifications on or off.
     */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
