package com.dallaria.modulemember.base

/**
 * 加入组织申请的审核状态（OrganizationAuditListBean.status）；OrganizationAudit 同意写 1，拒绝写 2
 */
object OperatingState {
    enum class state(val code: Int) {
        // 未处理
        UNREAD(0),
        // 已同意
        AGREE(1),
        // 已拒绝
        REFUSE(2)
    }
}
