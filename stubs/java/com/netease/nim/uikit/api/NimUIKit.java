/* Stand-in for NIM UIKit's NimUIKit entry point (the UIKit classes missing from the tree; IM runs in memory, see
   com.netease.nimlib.sdk.InMemoryIm). login logs in to the in-memory IM and calls back synchronously; sessions open
   com.netease.nim.uikit.business.session.activity.SessionActivity and the contact selector opens ContactSelectActivity
   (both must be declared in the manifest). */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    private static Context context;
    private static LocationProvider locationProvider;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;

    private static final IUserInfoProvider USER_INFO_PROVIDER = new IUserInfoProvider() {
        @Override
        public List<UserInfo> getUserInfo(List<String> accounts) {
            List<UserInfo> result = new ArrayList<>();
            for (String account : accounts) {
                UserInfo user = InMemoryIm.getUser(account);
                if (user != null) {
                    result.add(user);
                }
            }
            return result;
        }
    };

    /**
     * Only keeps the application context; the UIKit's init also builds its default options,
     * providers and caches.
     */
    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    /**
     * Returns nothing, unlike the UIKit's login, which returns an abortable future.
     */
    public static void login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        InMemoryIm.login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                NimUIKitImpl.setAccount(param.getAccount());
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    /** The customization set for P2P or team sessions, or null. */
    public static SessionCustomization getSessionCustomization(boolean team) {
        return team ? teamCustomization : p2pCustomization;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void startP2PSession(Context context, String account) {
        SessionActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        SessionActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        ContactSelectActivity.startActivityForResult(context, option, requestCode);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return USER_INFO_PROVIDER;
    }
}
