/*
 * Each notice type pairs a numeric code with display text; TaskMyJoinDelegate matches a row's
 * noticeType against PAY's code.
 */
package com.dallaria.moduletask.enums

enum class ActivityApplyNoticeTypeEnum(val code: Int, val text: String) {
    JOIN(code = 1, text = "加入申请"),
    EXIT(code = 2, text = "退出活动"),
    BOUNTY(code = 3, text = "参与者申领赏金"),
    REFUND(code = 4, text = "申请退款"),
    DISSOLVE(code = 5, text = "解散活动"),
    PAY(code = 6, text = "申请收款")
}
