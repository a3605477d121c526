/*
 * Integer codes 0, 1 and 2 for pending, accepted and declined friend requests.
 */
package com.dallaria.modulemember.base

/**
 * 好友申请的处理状态（FriendMessageListBean.status）
 */
object FriendMessageStatus {
    enum class status(val code: Int) {
        // 待处理
        INIT(0),
        // 已同意
        PASSED(1),
        // 已拒绝
        DECLINED(2)
    }
}
