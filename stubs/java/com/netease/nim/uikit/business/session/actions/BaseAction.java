/* Stand-in for NIM UIKit's BaseAction (the UIKit classes missing from the tree): an input-panel action with an icon and a
   title resource; subclasses (the app's AudioCallAction, VideoCallAction) say what a click does. */
package com.netease.nim.uikit.business.session.actions;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    protected final int iconResId;
    protected final int titleId;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public abstract void onClick();
}
