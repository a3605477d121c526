/*
 * Event carrying one text message, posted after a post is sent; it can only be built through
 * getInstance.
 */
package com.dallaria.modulefound.eventMsg

/**
 *@content 发送动态成功信息msg
 * */
class SendFoundEventMsg {

    private constructor(msg:String){
        this.msg = msg
    }

    val msg: String

    companion object {
        fun getInstance(msg: String):SendFoundEventMsg{
            return SendFoundEventMsg(msg)
        }
    }
}
