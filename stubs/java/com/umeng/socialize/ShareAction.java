/* Stand-in for Umeng share (not served; sharing cannot work here): builds a share and records it; nothing is sent. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static SHARE_MEDIA lastPlatform;
    private static UMWeb lastWeb;

    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** Records the share; there is no QQ here to hand it to. */
    public void share() {
        lastPlatform = platform;
        lastWeb = web;
    }
}
