/*
 * Holds the envelope's code, message and data, each nullable and null by default.
 */
package com.dallaria.ktbaselibrary.net.protocol

/**
 * 接口返回的外层数据：{"code":200,"message":"...","data":...}，data 保留为 JSON 文本
 */
class BaseResponseBean {
    var code: Int? = null
    var message: String? = null
    var data: String? = null
}
