/* Stand-in for NIM UIKit's ContactSearch (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm): a case-insensitive substring match of the query on the user's name or account;
   hitFriend also requires the user to be a friend of the logged-in account. */
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nimlib.sdk.InMemoryIm;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Locale;

public class ContactSearch {
    public static boolean hitUser(UserInfo user, TextQuery query) {
        return contains(user.getName(), query.text) || contains(user.getAccount(), query.text);
    }

    public static boolean hitFriend(UserInfo user, TextQuery query) {
        return InMemoryIm.isFriend(InMemoryIm.getCurrentAccount(), user.getAccount()) && hitUser(user, query);
    }

    private static boolean contains(String field, String text) {
        if (field == null || text == null) {
            return false;
        }
        return field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
