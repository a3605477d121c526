/*
 * Turns each choice in the details screen's more-sheet into an action: QQ and WeChat share cards
 * built from the order bean, contact or group pickers, routing to other screens by path, copying
 * the page link, or cancelling. Exactly one of the two wrapped screens is set, and the getters
 * delegate, orderBean, taskId and share read from whichever one is present. Each branch tests
 * taskDelegate first, so a null taskDelegate means the activity screen. Cancelling a free item
 * hands control to DissolutionTaskDialog, whose listener calls back into cancelActivity.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.moduletask.R
import com.dallaria.moduletask.data.protocal.OrderDetailsBean
import com.dallaria.moduletask.pages.task.dissolutionPop.DissolutionTaskDialog
import com.dallaria.moduletask.pages.task.sharepop.ActivityShareDialog
import org.jetbrains.anko.doAsync
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * The actions of the "more" sheet (ActivityShareDialog) for both details screens: an activity
 * (ActivityOrderDetailDelegate) or a task (TaskOrderDetailsDelegate). Where the two screens act
 * differently (the shared card's texts, the group picker, dissolving a free one, the publish form
 * a copy opens), the task's way comes first in the branch.
 * Every action closes the share dialog when it is done. The WeChat share is the exception: it
 * closes the dialog only after the thumbnail has loaded and the share call has returned.
 */
class SharePopDelegate private constructor(
    private val activityDelegate: ActivityOrderDetailDelegate?,
    private val taskDelegate: TaskOrderDetailsDelegate?
) : ActivityShareDialog.ActivityShareDialogDelegate {

    /**
     * The primary constructor is private, so these two are the only way to build one. Each leaves
     * exactly one screen non-null, which the !! in the getters below relies on.
     */
    constructor(delegate: ActivityOrderDetailDelegate) : this(delegate, null)
    constructor(delegate: TaskOrderDetailsDelegate) : this(null, delegate)

    /** The details screen that opened the sheet. */
    val delegate: KtBaseActivity
        get() = activityDelegate ?: taskDelegate!!
    /**
     * Read on every access rather than cached, so each action uses the bean the screen holds at
     * that moment.
     */
    val orderBean: OrderDetailsBean?
        get() = activityDelegate?.orderBean ?: taskDelegate?.orderBean
    /**
     * Key for every share link (WEB_URL plus ?id=) and for the taskId extra of every routed
     * screen.
     */
    private val taskId: String
        get() = activityDelegate?.taskId ?: taskDelegate!!.taskId
    /**
     * The sheet these actions close. dismissAllowingStateLoss lets the close go through even after
     * the screen's state has been saved.
     */
    private val share: ActivityShareDialog
        get() = activityDelegate?.share ?: taskDelegate!!.share

    /** Cancels the activity or task through its details screen. */
    fun cancelActivity() {
        // Only one of these two calls runs, since only one delegate is set.
        activityDelegate?.cancelActivity()
        taskDelegate?.cancelActivity()
    }

    /** The task screen's answer to the dissolve confirmation of a free task. */
    inner class DissolutionCallback : DissolutionTaskDialog.CallBackListener {
        /**
         * Same effect as CancelTaskListener. The task branch of canncelTask uses this inner form,
         * and the activity branch uses the separate class.
         */
        override fun dissolution() {
            cancelActivity()
        }
    }

    /**
     * Opens the dynamic-publishing screen prefilled with the task id and header title. The title
     * extra is null when no bean is loaded.
     */
    override fun shareDynamic() {
        ARouter.getInstance().build("/found/module/release/dynamic").withString("taskId",
            taskId).withString("taskName",orderBean?.header?.title).navigation()
        share.dismissAllowingStateLoss()
    }

    override fun shareQQ() {
        // Task card: the first line is the pay-type text, price and header title, and the second
        // line is the labels, each followed by a slash.
        if (taskDelegate != null) {
            //判断是否是免费任务还是酬劳
            val title = orderBean?.header?.labelName?.joinToString("") { "$it/" } ?: ""
            // Each of the five pay types maps to its own msg. An unknown or null type adds
            // nothing.
            var price = when (orderBean?.header?.payType) {
                OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
                OptionsUtil.PayType.CHARGE.code -> OptionsUtil.PayType.CHARGE.msg
                OptionsUtil.PayType.REWARD.code -> OptionsUtil.PayType.REWARD.msg
                OptionsUtil.PayType.OFFLINE_REWARD.code -> OptionsUtil.PayType.OFFLINE_REWARD.msg
                OptionsUtil.PayType.OFFLINE_CHARGE.code -> OptionsUtil.PayType.OFFLINE_CHARGE.msg
                else -> ""
            }
            val priceValue = orderBean?.header?.price
            // Example: pay-type msg M, price 30 and title T give "M30  T", with two spaces before
            // the title.
            if (priceValue != null) price += "$priceValue  "
            val topicInfo = orderBean?.header?.title
            if (topicInfo != null) price += topicInfo
            val memoInfo = "$price\n$title"
            val shareTime = orderBean?.header?.beginTime
            // formatDate is only called with a non-null begin time.
            val time = if (shareTime != null) CommonUtil.formatDate(shareTime) else null
            val address = orderBean?.detail?.address
            val activityName = orderBean?.detail?.content
            // Description: the formatted time, a newline, then the address directly followed by
            // the content.
            val des = "$time\n$address$activityName"
            // The share target is WEB_URL with ?id= and the task id. The memo is the title, the
            // description is the body, and the share_activity mipmap is the image.
            AppWeChat.getInstance().shareQqWeb(delegate, AppConfig.WEB_URL + "?id=${taskId}", memoInfo, des, "", R.mipmap.share_activity, SHARE_MEDIA.QQ)
            share.dismissAllowingStateLoss()
        } else {
            // Activity card: each label gets " | " appended, so [a, b] gives "a | b | ". The
            // labels go after a bullet at the end of the title.
            val labels = orderBean?.header?.labelName?.map {
                "$it | "
            }

            var activityType = when (orderBean?.header?.payType) {
                OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
                // Unlike the task card, a charged activity shows no pay-type text, only its price.
                OptionsUtil.PayType.CHARGE.code -> ""
                OptionsUtil.PayType.REWARD.code -> OptionsUtil.PayType.REWARD.msg
                OptionsUtil.PayType.OFFLINE_REWARD.code -> OptionsUtil.PayType.OFFLINE_REWARD.msg
                OptionsUtil.PayType.OFFLINE_CHARGE.code -> OptionsUtil.PayType.OFFLINE_CHARGE.msg
                else -> ""
            }
            if (orderBean?.header?.price != null) {
                activityType += "${orderBean?.header?.price}  "
            }
            if (orderBean?.header?.title != null) {
                activityType += orderBean?.header?.title
            }

            // Example: free msg M, price 0, title T and labels [a] give "M0  T•a | ".
            val title = "$activityType•${labels?.joinToString("")}"
            val time = orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }
            var content = "${time}\n${orderBean?.detail?.address}${orderBean?.detail?.content}"
            AppWeChat.getInstance()
                .shareQqWeb(delegate, AppConfig.WEB_URL+"?id=${taskId}", title,
                    content, "", R.mipmap.share_activity,
                    SHARE_MEDIA.QQ)
            share.dismissAllowingStateLoss()
        }
    }

    override fun shareWx() {
        // WeChat task card: the title is a fixed pay-type word, price, header title, then a bullet
        // and the labels joined by " | ".
        if (taskDelegate != null) {
            var labelName = orderBean?.header?.labelName
            var label = labelName?.map { "$it |  " }
            var price = when (orderBean?.header?.payType) {
                OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
                // Online and offline charged types share one word, and both reward types share
                // another. Only FREE reads its msg.
                OptionsUtil.PayType.CHARGE.code -> "收费"
                OptionsUtil.PayType.REWARD.code -> "赏金"
                OptionsUtil.PayType.OFFLINE_REWARD.code -> "赏金"
                OptionsUtil.PayType.OFFLINE_CHARGE.code -> "收费"
                else -> ""
            }

            val priceValue = orderBean?.header?.price
            if (priceValue != null) price += "$priceValue  "

            val title = orderBean?.header?.title
            if (title != null) price += title

            var labelNameList = orderBean?.header?.labelName?.joinToString(" | ")
            // Example: labels [a, b] append "•a | b". With no labels, the joined part is null.
            price = "$price•$labelNameList"
            var teamName = orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }
            var startTime = orderBean?.detail?.address
            val activityName = orderBean?.detail?.content
            // Description: the "时间:" prefix, the formatted begin time, a newline, the address, a
            // bullet, then the content.
            val des = "时间:$teamName\n$startTime•${activityName}"
            // Thumbnail source: the first comma-separated entry of detail pics when pics is not
            // empty. Otherwise the first label picture is used, or a fixed default banner when
            // there is none.
            var imgUrl = ""
            if (orderBean?.detail?.pics != "") {
                imgUrl = orderBean?.detail?.pics!!.split(",")[0]
            } else {
                // no label pictures: fall back to the default banner
                if (orderBean?.header?.labelPics == null || orderBean?.header?.labelPics!!.isEmpty()) {
                    imgUrl = "https://static.example/images/activity_default_banner.jpg"
                } else {
                    imgUrl = orderBean?.header?.labelPics!![0]
                }
            }
            // Download and decoding run on a background thread. The share call and the dismiss
            // happen only after the image has decoded. An IOException only prints its trace and
            // leaves the sheet open.
            doAsync {
                try {
                    val input: InputStream = URL(imgUrl).openStream()
                    var bitmap = input.use { BitmapFactory.decodeStream(it) }
                    // Scales the thumbnail to 120 by 150 pixels with filtering. The full-size
                    // bitmap is recycled only after shareWeb has returned.
                    var shareLogo: Bitmap? = Bitmap.createScaledBitmap(bitmap!!, 120, 150, true)
                    AppWeChat.getInstance().shareWeb(delegate, AppConfig.WEB_URL + "?id=${taskId}", price, des, shareLogo, "session")
                    share.dismissAllowingStateLoss()
                    bitmap?.recycle()
                    bitmap = null
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            var labels = orderBean?.header?.labelName?.map {
                "$it | "
            }
            // Builds the same title as the task branch: pay word, price, header title, then a
            // bullet and the labels joined by " | ".
            var title = when (orderBean?.header?.payType) {
                OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
                OptionsUtil.PayType.CHARGE.code -> "收费"
                OptionsUtil.PayType.REWARD.code -> "赏金"
                OptionsUtil.PayType.OFFLINE_REWARD.code -> "赏金"
                OptionsUtil.PayType.OFFLINE_CHARGE.code -> "收费"
                else -> ""
            }
            if (orderBean?.header?.price != null) {
                title += "${orderBean?.header?.price}  "
            }
            if (orderBean?.header?.title != null) {
                title += orderBean?.header?.title
            }
            title += "•${orderBean?.header?.labelName?.joinToString(" | ")}"
            val content =
                "时间:${orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }}\n${orderBean?.detail?.address}•${orderBean?.detail?.content}"
            var fileImg = ""
            // Same image choice as the task branch: first pic, else first label picture, else the
            // default banner.
            if (orderBean?.detail?.pics != "") {
                fileImg = orderBean?.detail?.pics!!.split(",")[0]
            } else {
                if (!orderBean?.header?.labelPics.isNullOrEmpty()) {
                    fileImg = orderBean?.header?.labelPics!![0]
                } else {
                    fileImg =
                        "https://assets.example/images/activity_default_banner.jpg"
                }
            }
            doAsync {
                try {
                    // use closes the stream once decoding ends, whether or not decoding succeeds.
                    val futureImg = URL(fileImg).openStream().use { BitmapFactory.decodeStream(it) } //网络图片
                    val wxThumb = Bitmap.createScaledBitmap(futureImg, 120, 150, true)
                    AppWeChat.getInstance().shareWeb(delegate, AppConfig.WEB_URL+"?id=${taskId}", title, content,
                        wxThumb, "session")
                    share.dismissAllowingStateLoss()
                    // Recycled only after shareWeb has returned, when the scaled thumbnail has
                    // already been made from it.
                    futureImg.recycle()//回收图片资源
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun shareFriend() {
        // Both branches open the contact selector for 1 to 200 picks with no empty selection, and
        // the result arrives under the screen's REQUEST_CODE_NORMAL. Only the activity branch sets
        // the selector type to buddies.
        if (taskDelegate != null) {
            val option = TeamHelper.getCreateContactSelectOption(null, 200)
            option.maxSelectNum = 200
            option.minSelectNum = 1
            option.allowSelectEmpty = false
            option.title = "选择好友发布"
            NimUIKit.startContactSelector(delegate, option, taskDelegate.REQUEST_CODE_NORMAL)
            share.dismissAllowingStateLoss()
        } else {
            val maxRandomTeamMemberCount = 200
            val option = TeamHelper.getCreateContactSelectOption(null, maxRandomTeamMemberCount)
            option.maxSelectNum = maxRandomTeamMemberCount
            option.minSelectNum = 1
            option.allowSelectEmpty = false
            option.type = ContactSelectActivity.ContactSelectType.BUDDY
            option.title = "选择好友发布"
            NimUIKit.startContactSelector(delegate, option, activityDelegate!!.REQUEST_CODE_NORMAL)
            share.dismissAllowingStateLoss()
        }
    }

    override fun shareGroup() {
        // The task screen has no group picker, so this choice only closes the sheet.
        if (taskDelegate != null) {
            share.dismissAllowingStateLoss()
        } else {
            val maxRandomTeamMemberCount = 200
            val option = TeamHelper.getCreateContactSelectOption(null, maxRandomTeamMemberCount)
            option.maxSelectNum = maxRandomTeamMemberCount
            option.minSelectNum = 1
            option.allowSelectEmpty = false
            option.type = ContactSelectActivity.ContactSelectType.TEAM
            option.title = "选择群发布"
            // Team picker results come back under the activity screen's REQUEST_CODE_GROUP, which
            // is separate from the friend picker's code.
            NimUIKit.startContactSelector(delegate, option, activityDelegate!!.REQUEST_CODE_GROUP)
            share.dismissAllowingStateLoss()
        }
    }

    /**
     * Reporting is handed to whichever screen is set.
     */
    override fun report() {
        activityDelegate?.activityReport()
        taskDelegate?.activityReport()
        share.dismissAllowingStateLoss()
    }

    override fun copyLink() {
        //设置文本内容到剪接板
        CommonUtil.setClipboard(delegate,AppConfig.WEB_URL+"?id=${taskId}")
        ToastUtil.showToast(delegate, "复制链接成功,快去邀请好友参加吧")
        share.dismissAllowingStateLoss()
    }

    /**
     * Paid items go to the dissolution screen. Free ones only ask for confirmation in
     * DissolutionTaskDialog, whose listener cancels through cancelActivity. The sheet is closed
     * before either path starts.
     */
    override fun canncelTask() {
        if (taskDelegate != null) {
            share.dismissAllowingStateLoss()
            // Same split as the activity branch, tested the other way round. Any pay type other
            // than FREE, including a missing bean, routes to the dissolution screen.
            if (OptionsUtil.PayType.FREE.code != orderBean?.header?.payType) {
                ARouter.getInstance().build("/task/module/task/dissolution")
                        .withString("taskId", taskId)
                        .navigation()
                share.dismissAllowingStateLoss()
            } else {
                // The dialog is shown on the screen's support fragment manager under the tag
                // cancelTask.
                val dialog = DissolutionTaskDialog().setListener(DissolutionCallback())
                dialog.show(delegate.supportFragmentManager, "cancelTask")
            }
        } else {
            share.dismissAllowingStateLoss()
            if (OptionsUtil.PayType.FREE.code == orderBean?.header?.payType) {
                DissolutionTaskDialog().setListener(CancelTaskListener(this))
                    .show(delegate.supportFragmentManager, "cancelTask")
            } else {
                ARouter.getInstance().build("/task/module/task/dissolution")
                    .withString("taskId", taskId).navigation()
                share.dismissAllowingStateLoss()
            }
        }
    }

    override fun copyActivity() {
        // A copy opens a publish form prefilled from taskId. The task screen uses the
        // send-activity route, and the activity screen uses the launch-event route.
        if (taskDelegate != null) {
            //发布新任务
            ARouter.getInstance()
                    .build("/task/module/send/activity")
                    .withString("taskId", taskId)
                    .navigation()
            share.dismissAllowingStateLoss()
        } else {
            ARouter.getInstance().build("/task/module/launch/event")
                    .withString("taskId", taskId).navigation()
        share.dismissAllowingStateLoss()
        }
    }

    /**
     * Opens the member-removal screen for this task.
     */
    override fun kickedOutUser() {
        ARouter.getInstance().build("/task/module/remove/user")
            .withString("taskId", taskId).navigation()
        share.dismissAllowingStateLoss()
    }

    /**
     * Passes the creator's user id alongside the task id. The creator id is null when no bean is
     * loaded.
     */
    override fun invitationPay() {
        ARouter.getInstance().build("/task/module/invitation/pay")
            .withString("taskId", taskId).withString("creatorId", orderBean?.header?.creatorUserId).navigation()
        share.dismissAllowingStateLoss()
    }

    /**
     * Same extras as invitationPay, routed to the bounty record screen.
     */
    override fun callReward() {
        ARouter.getInstance().build("/task/module/bounty/record")
            .withString("taskId", taskId).withString("creatorId", orderBean?.header?.creatorUserId).navigation()
        share.dismissAllowingStateLoss()
    }
}
