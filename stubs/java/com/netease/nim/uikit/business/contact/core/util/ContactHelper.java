/* Stand-in for NIM UIKit's ContactHelper (the UIKit classes missing from the tree). */
package com.netease.nim.uikit.business.contact.core.util;

import com.netease.nim.uikit.business.contact.core.model.IContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class ContactHelper {
    public static IContact makeContactFromUserInfo(final UserInfo userInfo) {
        return new IContact() {
            @Override
            public String getContactId() {
                return userInfo.getAccount();
            }

            @Override
            public String getDisplayName() {
                // Gives the name, else the account; the UIKit's version also prefers a friend
                // alias.
                String name = userInfo.getName();
                return name == null || name.isEmpty() ? userInfo.getAccount() : name;
            }
        };
    }
}
