/*
 * Event object carrying a reply to a comment: the target user's id and name, the message, the view
 * that triggered it, an id and a list position. The private constructor leaves getInstance as the
 * only way to build one.
 */
package com.dallaria.modulefound.eventMsg

import android.view.View

/**
 *@content 回复功能的eventbus
 * 回复评论
 * 回复评论下评论
 * */
class FoundReplyAnginEventMsg private  constructor(val toUserId: String, val toUserName: String, val message: String,
                                                   val view: View,val id: String, val position: Int) {

    companion object {
        fun getInstance(
            toUserId: String,
            toUserName: String,
            message: String,
            view: View,
            id: String,
            position: Int
        ): FoundReplyAnginEventMsg {
            return FoundReplyAnginEventMsg(
                toUserId,
                toUserName,
                message,
                view,
                id,
                position
            )
        }
    }
}
