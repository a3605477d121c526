/*
 * Pairs each business enum with an integer code and a Chinese display label.
 */
package com.dallaria.ktbaselibrary.constant

/**
 * 业务常量
 */
object CatConst {

    /** 组织类型 */
    enum class TissueTypes(val code: Int, val msg: String) {
        /**
         * The codes are not in declaration order here, so look a value up by its code rather than
         * its ordinal. For example, community is 4 and communite is 1.
         */
        community(4, "社区"),
        company(2, "企业"),
        club(3, "俱乐部"),
        communite(1, "社团"),
        commerce(5, "商会"),
        association(6, "协会")
    }

    /** 组织性质（创建组织时选择） */
    enum class OrganizationType(val code: Int, val msg: String) {
        schoolOrganizationType(1, "学校组织"),
        socialOrganizationType(2, "社会组织")
    }

    /** 类别：活动 / 任务 */
    enum class CategoryType(val code: Int, val msg: String) {
        ACVTIVITY(1, "活动"),
        TASK(2, "任务"),
        /**
         * ALL has code 3 and the label 全部, and it sits beside the two real categories.
         */
        ALL(3, "全部")
    }

    /** 任务/活动（订单）状态 */
    enum class OrderStatus(val code: Int, val msg: String) {
        unService(1, "未开始"),
        inService(2, "进行中"),
        finished(3, "已完成"),
        cancel(4, "已取消")
    }

    /** 参与者在任务/活动中的状态 */
    enum class UserOrderStatus(val code: Int, val msg: String) {
        /**
         * Unlike OrderStatus, these codes start at 0 for a pending invitation. Codes 2 to 4 have
         * the same names and labels as in OrderStatus.
         */
        unService(0, "待接受邀请"),
        unReceive(1, "待确认"),
        inService(2, "进行中"),
        finished(3, "已完成"),
        cancel(4, "已取消")
    }

    /** 审核列表状态 */
    enum class AuditListType(val code: Int, val msg: String) {
        UNREAD(1, "待审核"),
        AGREE(2, "已同意"),
        /**
         * UNDERWAY has code 3 and the label 已拒绝, so go by the code and the label, not the name.
         */
        UNDERWAY(3, "已拒绝")
    }

    /** 报名是否需要审核 */
    enum class AuditStatus(val code: Int, val msg: String) {
        /**
         * Code 0 means an audit is needed and code 1 means none is needed, which is the reverse of
         * a true/false reading.
         */
        needAudit(0, "需要审核"),
        noAudit(1, "无需审核")
    }

    /** 举报类型 */
    enum class ComplaintType(val code: Int, val msg: String) {
        synthesize(1, "综合")
    }

    /** 通知类型 */
    enum class NotificationType(val code: Int, val msg: String) {
        systeamNotification(1, "系统通知"),
        activityNotification(2, "活动通知"),
        taskNotification(3, "任务通知"),
        organizationNotification(4, "组织通知"),
        waitAudiot(5, "待审核"),
        friendNotice(6, "好友通知"),
        attentNotice(7, "关注通知")
    }
}
