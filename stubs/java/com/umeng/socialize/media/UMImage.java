/* Stand-in for Umeng share (not served; sharing cannot work here): a share thumbnail, from an address or a drawable. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
