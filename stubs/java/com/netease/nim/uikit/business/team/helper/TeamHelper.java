/* Stand-in for NIM UIKit's TeamHelper (the UIKit classes missing from the tree; IM in memory, see
   com.netease.nimlib.sdk.InMemoryIm). */
package com.netease.nim.uikit.business.team.helper;

import android.content.Context;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.InMemoryIm;

import java.util.ArrayList;
import java.util.List;

public class TeamHelper {
    /** Options for picking friends to put in a team of at most maxCount members; memberAccounts (already in it) are left out. */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts, int maxCount) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.type = ContactSelectActivity.ContactSelectType.BUDDY;
        option.title = "邀请成员";
        option.excludedAccounts = memberAccounts;
        option.maxSelectNum = memberAccounts == null ? maxCount : maxCount - memberAccounts.size();
        option.minSelectNum = 1;
        option.allowSelectEmpty = false;
        return option;
    }

    /** Tells the user which accounts could not be put in the team because they are in too many teams. */
    public static void onMemberTeamNumOverrun(List<String> failedAccounts, Context context) {
        StringBuilder names = new StringBuilder();
        for (String account : failedAccounts) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(InMemoryIm.displayName(account));
        }
        ToastHelper.showToast(context, "以下成员加入的群数量已达上限，未能邀请：" + names);
    }
}
