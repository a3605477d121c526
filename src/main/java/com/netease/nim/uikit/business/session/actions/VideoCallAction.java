/*
 * Video call entry for the session input panel. The constructor passes its icon and label
 * resources to BaseAction, and a click only writes a log entry.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * 视频通话
 */

public class VideoCallAction extends BaseAction {

    private static final String TAG = "VideoCallAction";

    public VideoCallAction(){
        super(R.mipmap.chat_btn_video_call, R.string.input_panel_video_call);
    }

    @Override
    public void onClick() {
        LogUtil.e(TAG, "点击了视频通话action");
    }

}
