/*
 * Builds the initial contact items for a list of numeric account ids. provide calls query, which
 * turns the ids into strings, fetches their user info through the UIKit user info provider and, if
 * a text query is given, drops users that match neither the user search nor the friend search.
 * Each remaining user is wrapped as a ContactItem.
 */
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.business.contact.core.util.ContactHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据集加载类
 */

final class ActivityDataProvider {

    /**
     * 数据提供，向UI层提供初始数据
     */
    public static List<AbsContactItem> provide(final TextQuery query, ArrayList<Integer> datas) {
        // The list comes back already filtered, so an empty result gives an empty item list and
        // logs size 0.
        List<UserInfo> list = query(query, datas);
        List<AbsContactItem> items = new ArrayList<>(list.size());
        for (UserInfo user : list) {
            items.add(new ContactItem(ContactHelper.makeContactFromUserInfo(user), 1));
        }

        LogUtil.i("CONTACT", "contact provide data size =" + items.size());

        return items;
    }

    /**
     * 通讯录好友初始数据集过滤
     */
    private static final List<UserInfo> query(final TextQuery query, final ArrayList<Integer> datas) {
        // Ids are converted one by one, so 7 and 42 become "7" and "42"; a null datas list throws
        // a NullPointerException here.
        ArrayList<String> contacts = new ArrayList<>();
        for (Integer id : datas) {
            contacts.add(String.valueOf(id));
        }
        List<UserInfo> users = NimUIKit.getUserInfoProvider().getUserInfo(contacts);
        if (query == null) {
            return users;
        }
        Iterator<UserInfo> iterator = users.iterator();
        while (iterator.hasNext()) {
            UserInfo user = iterator.next();
            // A user is kept if either search matches; removal goes through the iterator so the
            // list can change while it is walked.
            boolean hit = ContactSearch.hitUser(user, query) || ContactSearch.hitFriend(user, query);
            if (!hit) {
                iterator.remove();
            }
        }

        return users;
    }

}
