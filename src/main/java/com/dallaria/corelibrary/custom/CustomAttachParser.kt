/*
 * Turns a custom message attachment string into a CustomAttachment and back. parse reads the type
 * and the data object from the JSON, and toJson writes the same two keys, so a parsed attachment
 * serialises to the same shape.
 */
package com.dallaria.corelibrary.custom

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * 自定义消息的附件解析：附件为 {"type":..,"data":{..}}
 */
class CustomAttachParser : MsgAttachmentParser {
    override fun parse(attach: String): MsgAttachment {
        // If the JSON cannot be parsed, the result is type 0 and an empty data object rather than
        // an exception.
        val json = try {
            JSON.parseObject(attach)
        } catch (e: Exception) {
            null
        }
        return CustomAttachment(json?.getIntValue("type") ?: 0, json?.getJSONObject("data") ?: JSONObject())
    }

    class CustomAttachment(val type: Int, val data: JSONObject) : MsgAttachment {
        override fun toJson(send: Boolean): String = JSONObject().fluentPut("type", type).fluentPut("data", data).toJSONString()
    }
}
