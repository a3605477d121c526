/*
 * Gathers the string paths that name each screen as compile-time constants in one object, so
 * callers can refer to a page by name instead of repeating the literal. Every value begins with a
 * slash and a group segment such as home, room, order, member, partner, found or vip. Deeper
 * segments narrow the page within that group. The object has no methods and no mutable state, so
 * no call order is needed.
 */
package com.dallaria.corelibrary.config

/**
 * Declared as an object, so Kotlin creates its single instance on first access. A const val,
 * however, is inlined into each caller at compile time, so changing a path means recompiling every
 * module that uses it.
 */
object RouterMap {

    /**
     * 启动
     */
    const val LAUNCHER = "/home/launcher/index"
    /**
     * Shares the /home/launcher prefix with LAUNCHER; the two paths differ only in their last
     * segment, index versus scroll.
     */
    const val LAUNCHER_SCROLL = "/home/launcher/scroll"


    /**
     * Base web page path; WEB_AGREEMENT extends this exact value with one more segment, so this
     * string is a prefix of that one.
     */
    const val COMMON_WEB_VIEW = "/home/web"
    /**
     * Built by appending /agreement to the COMMON_WEB_VIEW value, which keeps it inside the
     * /home/web subtree.
     */
    const val WEB_AGREEMENT = "/home/web/agreement"

    /**
     * Home screen path, in the same /home group as the launcher, web, notice and search paths.
     */
    const val HOME_INDEX = "/home/index"

    /**
     * 消息列表
     */
    const val NOTICE_LIST = "/home/notice/list"

    /**
     * 搜索结果
     */
    const val SEARCH_RESULT = "/home/search"

    /**
     * 房间
     */
    const val LIVE_ROOM_HOME_LIST = "/room/chat/home/list"

    /**
     * Order tab list path; unlike the detail, pay and refund order paths below, it has only one
     * segment after /order.
     */
    const val ORDER_TAB_LIST = "/order/list"

    /**
     * 订单提醒
     */
    const val ORDER_NOTICE_LINK = "/home/order/notice"

    /**
     * Member settings path; USER_CHAT_SETTING below places a chat segment between member and
     * setting rather than after it.
     */
    const val MEMBER_SETTING_DELEGATE = "/member/setting"

    /**
     * 聊天设置
     */
    const val USER_CHAT_SETTING = "/member/chat/setting"

    /**
     * Skill detail is kept under the /home group, while the skill editing and pricing paths
     * further down use the /partner group.
     */
    const val SKILL_DETAIL = "/home/skill/detail"

    /**
     * 发元气页面
     */
    const val FOUND_SEND_DYNAMIC = "/found/activity/send/dynamic"

    /**
     * 我的或其他人的动态列表
     */
    const val FOUND_DYNAMIC_TRILL_LIST = "/found/activity/dynamic/trill/details"

    /**
     * 我的动态列表
     */
    const val FOUND_SELF_FOUND = "/found/activity/dynamic/trill/me"

    /**
     * 图文动态列表
     */
    const val FOUND_GRAPHIC_DYNAMIC_DETAILS = "/found/activity/dynamic/graphic/details"

    /**
     * 选择动态位置
     */
    const val FOUND_SELECT_POSITION = "/found/activity/select/position"

    /**
     * 拍照页面
     */
    const val FOUND_TAKE_PHOTO = "/found/activity/dynamic/trill/photo"

    /**
     * 关注
     */
    const val FOUND_ACTIVITY = "/found/activity/focus"

    /**
     * 文本 / 标签列表
     */
    const val FOUND_TEXT = "/home/found/text"

    /**
     * 房间页面
     */
    const val ROOM_AUDIO_LIVE_ACTIVITY = "/room/chat/audio/live/create"

    /**
     * 聊天室
     */
    const val LIVE_ROOM_CHAT_ROOM = "/room/chat/chat/room"

    /**
     * 房间魅力榜
     */
    const val ROOM_CHARM_LIST = "/room/chat/charm/list"

    /**
     * 房间派单
     */
    const val SEND_ORDER = "/room/chat/send/order"

    /**
     * 我的房间列表
     */
    const val MY_COLLECTION_ROOM_LIST = "/room/chat/collection/list"

    // 申请陪玩页
    const val APPLY_FOR_PARTNER = "/partner/apply/detail"

    // 陪玩等待审核页
    const val WAITING_FOR_AUDIT = "/partner/wait"

    // 陪玩审核结果页
    const val CERTIFICATION = "/partner/result"

    // 陪玩审核编辑页
    const val CERTIFICATION_USER = "/partner/skills/list"

    // 陪玩认证技能管理列表
    const val MANAGEMENT_SKILL_LIST = "/partner/manager/skill/list"

    // 陪玩认证技能管理
    const val MANAGEMENT_SKILLS = "/partner/manager/skill/detail"

    // 陪玩策略
    const val STRATEGY = "/partner/strategy"

    // 陪玩审核技能选择页
    const val CERTIFICATION_SKILLS = "/partner/skills"

    // 陪玩审核技能编辑页
    const val SKILLS_EDIT_AREA = "/partner/skills/area"

    // 技能编辑
    const val SKILL_EDIT_COVER = "/partner/skill/cover"

    // 技能填写
    const val SKILL_FILL_IN = "/partner/skill/fill"

    // 技能价格
    const val SKILL_EDIT_PRICE = "/partner/skill/price"

    // 语音技能编辑
    const val SKILL_USER_INFO_EDIT = "/partner/skill/voice"

    //第三方服务代理
    const val ROOM_ORDER_LIST = "/order/quick/notice/list/fr"

    //消息提醒列表-第三方服务代理
    const val QUICK_NOTICE_LIST_FG = "/order/quick/notice/list/fr"

    // 重新申请退款
    const val ORDER_APPLY_REFUND = "/order/apply/refund"

    // 订单拒绝后申请退款
    const val TERMINATION_SERVICE = "/order/refund"

    // 确认订单
    const val ORDER_CONFIRM = "/order/confirm"

    // 取消订单
    const val ORDER_CANCEL = "/order/cancel"

    // 倒计时页面
    const val ORDER_PLAYING_PAY = "/order/play/pay"

    // 倒计时页面
    const val ORDER_AFTER_PLAYING_PAY = "/order/open/after/play/pay"

    // 认证页面
    const val ORDER_AFTER_AUTHENTICATION = "/order/name/authentication"

    // 倒计时页面（没有倒计时）
    const val ORDER_OPEN_PLAYING_PAY = "/order/open/play/pay"

    // 开始服务
    const val ORDER_OPEN_PLAY_PAY = "/order/open/complete"

    // 设置价格
    const val ORDER_SET_PRICE = "/order/set/price"

    // 用户申请页面
    const val ORDER_TO_APPLY = "/order/to/apply"

    /**
     * Its value differs from ORDER_TO_APPLY only in the final segment, so the two are separate
     * paths.
     */
    const val ORDER_TO_APPLE = "/order/to/apple"

    // 用户订单详情
    const val ORDER_USER_DETAIL = "/order/user/detail"

    /**
     * 用户订单详情付款
     */
    const val ORDER_USER_DETAIL_PAY = "/order/user/detail/pay"

    // 陪玩订单详情
    const val ORDER_PARTNER_DETAIL = "/order/partner/detail"

    // 陪玩订单详情付款
    const val ORDER_PARTNER_DETAIL_PAY = "/order/partner/detail/pay"

    // 陪玩订单详情评价
    const val ORDER_PARTER_DETAIL_EVALUATION = "/order/partner/details"

    // 陪玩评价
    const val ORDER_PARTNER_EVALUATION = "/order/partner/evaluation"

    // 修改个人资料
    const val MEMBER_EDIT_USER = "/member/edit/user"

    // 快速订单下单
    const val QUICK_ORDER_CREATE = "/order/quick/create"

    // 快速订单列表
    const val QUICK_ORDER_LIST = "/order/quick/list"

    // 快速订单消息提醒列表
    const val QUICK_NOTICE_LIST = "/order/quick/notice/list"

    // 用户评价
    const val ORDER_USER_EVALUATION = "/order/user/evaluation"

    // 修改个人资料
    const val MEMBER_EDIT_USER_PROFILE = "/member/edit/user/profile"

    // 挑选头像
    const val MEMBER_EDIT_ACCORDING_PHOTO = "/member/edit/photo"

    // 挑选陪玩头像
    const val MEMBER_EDIT_PARTNER = "/member/edit/partner"

    // 修改签名
    const val MEMBER_EDIT_SIGNATURE = "/member/edit/signature"

    // 登录
    const val SING_IN = "/member/login"

    // 手机号未被使用
    const val PHONE_NOT_USE = "/member/phone/tips"

    // 发送验证码
    const val SIGN_AUTH_CODE = "/member/auth/code"

    // 填写资料
    const val FILL_USER_INFO = "/member/sign/fill"

    // 充值
    const val TOP_UP = "/member/top/up"

    /**
     * Wallet page path; WALLET_DELEGATE further down uses /member/me/wallet, which is a different
     * string.
     */
    const val WALLET = "/member/wallet"

    /**
     * Sits in the /member group alongside WALLET and the earnings and bill paths that follow it.
     */
    const val CAPITAL_SUBSIDIARY = "/member/capital/subsidiary"

    // 收入/支出
    const val MEMBER_EARNINGS_DETAILS = "/member/earnings/details"

    // 魔气账单
    const val MEMBER_BILL_DETAILS_LIST = "/member/bill/details/list"

    // 魔气充值
    const val MEMBER_CAT_TOP_UP = "/member/cat/top/up"

    // 魔气
    const val MEMBER_CAT_EXCHANGE = "/member/cat/ex/change"

    // 魔石
    const val MEMBER_MASONRY_TOP_UP = "/member/masonry/top/up"

    // 兑换
    const val MEMBER_MASONRY_EXCHANGE = "/member/masonry/ex/change"

    // 历史战绩
    const val HISTORICAL_RECORD = "/member/history/record"

    // 粉丝/关注
    const val FANS_FOCUS_LIST = "/member/fans/list"

    // 黑名单
    const val MEMBER_BLACK_LIST = "/member/black/list"

    // 账单详情
    const val BILL_DETAIL = "/member/edit/detail"

    // 帮助列表
    const val HELP_LIST = "/member/help/list"

    // 反馈
    const val FEEDBACK_SCREEN = "/member/feedback"

    // 原陪玩申请
    const val APPLY_LATE_NIGHT = "/partner/skill/apply"

    // 修改手机号
    const val EDIT_PHONE_STEP1 = "/member/edit/phone/step1"
    /**
     * Second of three numbered steps; the step1, step2 and step3 paths share one prefix and differ
     * only in the number at the end.
     */
    const val EDIT_PHONE_STEP2 = "/member/edit/phone/step2"
    /**
     * Last step of the phone change sequence that starts at EDIT_PHONE_STEP1.
     */
    const val EDIT_PHONE_STEP3 = "/member/edit/phone/step3"

    // 绑定手机号
    const val BIND_PHONE_NUMBERS = "/member/bind/phone"

    // 我的优惠劵
    const val COUPONS_LIST = "/member/coupons/list"

    // 获取可使用代金劵
    const val CHOOSE_COUPONS_LIST = "/member/coupons/choose"

    // 账户列表
    const val MEMBER_ACCOUNT = "/member/account/list"

    // 舞台分区选择
    const val CHOOSE_CATEGORY = "/partner/choose/category"

    // 夜猫卡
    const val MEMBER_NIGHTCAT_CARD = "/partner/skill/night/car"

    // 隐私设置
    const val MEMEBR_PRIVACY_SETTING = "/member/privacy/setting"

    // 举报
    const val REPORT_PARTNER = "/member/report/partner"

    // 官方消息列表
    const val OFFICIAL_NOTICE_LIST = "/home/official/notice/list"

    // 用户资料页面
    const val USER_PROFILE = "/member/user/profile"

    // 用户预览页面
    const val USER_PREVIEW= "/member/user/preview"

    // 背包主题
    const val THEME_DELEGATE = "/vip/theme/delegate"

    // VIP 等级
    const val VIP_LEVEL_DELEGATE = "/vip/level/delegate"

    // 特效
    const val THEME_DELEGATE_EFFECTS = "/vip/theme/delegate/effects"

    // 名片
    const val THEME_ME_DELEGATE = "/vip/theme/delegate/me"

    //普通代理
    const val COMMON_WEB_VIEW_ACTIVITY = "/vip/theme/delegate/web"

    // 钱包代理
    const val WALLET_DELEGATE = "/member/me/wallet"

    // 全部游戏分类
    const val GAME_CATEGORY_ALL = "/home/game/category/list"

    // 游戏列表
    const val GAME_LIST = "/home/game/list"

    // 等级规则
    const val VIP_LEVEL_RULE = "/vip/theme/delegate/rule"
}
