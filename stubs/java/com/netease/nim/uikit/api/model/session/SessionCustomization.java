/* Part of the NIM UIKit stand-in (the UIKit classes missing from the tree): what an app adds to the session screens; here
   only the extra input-panel actions, shown by SessionActivity as buttons. */
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<BaseAction> actions = new ArrayList<>();
}
