/*
 * Registers one common one-to-one chat customization carrying audio and video call actions, so P2P
 * sessions opened through the NIM UI kit offer both.
 */
package com.netease.nim.uikit.utils

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.actions.AudioCallAction
import com.netease.nim.uikit.business.session.actions.VideoCallAction

/**
 * 会话窗口的定制：单聊加上语音、视频通话
 */
object SessionHelper {
    @JvmStatic
    fun init() {
        val customization = SessionCustomization()
        customization.actions.add(AudioCallAction())
        customization.actions.add(VideoCallAction())
        NimUIKit.setCommonP2PSessionCustomization(customization)
    }
}
