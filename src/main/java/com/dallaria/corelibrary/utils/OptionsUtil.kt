/*
 * Holds fixed codes for task and activity options: the pay type code, and the request and result
 * codes of the selection screens.
 */
package com.dallaria.corelibrary.utils

/**
 * 任务与活动的选项
 */
object OptionsUtil {
    /**
     * 付费方式：code 是发布页 payTypeArr 的下标，也是接口里的 payType
     */
    enum class PayType(val code: Int, val msg: String) {
        /**
         * The codes run from 0 to 4 in declaration order, so here each ordinal equals its code.
         */
        FREE(0, "免费"),
        CHARGE(1, "线上收费"),
        REWARD(2, "线上赏金"),
        OFFLINE_CHARGE(3, "线下收费"),
        OFFLINE_REWARD(4, "线下赏金")
    }

    /** 选择页面（地区、好友、组织、组织人员）的请求码与返回码 */
    enum class OptionsType(val code: Int) {
        SELECTAREA(2),
        SELECTFRIEND(3),
        SELECTORG(4),
        SELECTORGMEMBER(5)
    }
}
