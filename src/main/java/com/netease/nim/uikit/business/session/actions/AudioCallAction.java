/*
 * Audio call entry for the session input panel. The constructor hands its icon and label resources
 * to BaseAction, and a click only writes a log entry.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * 语音通话
 */

public class AudioCallAction extends BaseAction {

    private static final String TAG = "AudioCallAction";

    public AudioCallAction(){
        super(R.mipmap.chat_btn_audio, R.string.input_panel_audio_call);
    }

    @Override
    public void onClick() {
        LogUtil.e(TAG, "点击了语音通话");
    }
}
