/*
 * Event object for replying to a post or to a comment under it, holding user id and name, message,
 * source view, id, list position and cid; getIntsance is the only way to build one, and every
 * field stays mutable afterwards.
 */
package com.dallaria.modulefound.eventMsg

import android.view.View

/**
 *@content 回复功能的eventbus
 * 回复动态
 * 回复动态下评论
 * */
class FoundReplyEventMsg private constructor(
    var uid: String,
    var userName: String,
    var message: String,
    var view: View,
    var id: String,
    var position: Int,
    var cid: String
) {

    companion object {
        fun getIntsance(
            uid: String,
            userName: String,
            message: String,
            view: View,
            id: String,
            position: Int,
            cid: String
        ): FoundReplyEventMsg {
            return FoundReplyEventMsg(uid, userName, message, view, id, position, cid)
        }
    }


}
