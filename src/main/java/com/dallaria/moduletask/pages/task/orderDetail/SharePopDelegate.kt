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
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.moduletask.R
import com.dallaria.moduletask.pages.task.dissolutionPop.DissolutionTaskDialog
import com.dallaria.moduletask.pages.task.sharepop.ActivityShareDialog
import org.jetbrains.anko.doAsync
import java.io.IOException
import java.net.URL

/**
 * Every action closes the share dialog when it is done. The WeChat share is the exception: it
 * closes the dialog only after the thumbnail has loaded and the share call has returned.
 */
class SharePopDelegate constructor(val delegate: ActivityOrderDetailDelegate) : ActivityShareDialog.ActivityShareDialogDelegate {
    override fun shareDynamic() {
        ARouter.getInstance().build("/found/module/release/dynamic").withString("taskId",
            delegate.taskId).withString("taskName",delegate.orderBean?.header?.title).navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareQQ() {
        val labels = delegate.orderBean?.header?.labelName?.map {
            "$it | "
        }

        // The prefix is the pay-type text, then the price and two spaces, then the title. For
        // example, a price of 10 and a title of "Run" give "<type>10  Run".
        var activityType = when (delegate.orderBean?.header?.payType) {
            OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.CHARGE.code -> ""
            OptionsUtil.PayType.REWARD.code -> OptionsUtil.PayType.REWARD.msg
            OptionsUtil.PayType.OFFLINE_REWARD.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> OptionsUtil.PayType.FREE.msg
            else -> ""
        }
        if (delegate.orderBean?.header?.price != null) {
            activityType += "${delegate.orderBean?.header?.price}  "
        }
        if (delegate.orderBean?.header?.title != null) {
            activityType += delegate.orderBean?.header?.title
        }

        // Each label already carries its own " | ", so "A", "B" becomes "A | B | ", with a
        // trailing separator.
        val title = "$activityType•${labels?.joinToString("")}"
        val time = delegate.orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }
        var content = "${time}\n${delegate.orderBean?.detail?.address}${delegate.orderBean?.detail?.content}"
        // This is the same link that copyLink and the WeChat share use: WEB_URL plus "?id=" and
        // the task id.
        AppWeChat.getInstance()
            .shareQqWeb(delegate, AppConfig.WEB_URL+"?id=${delegate.taskId}", title,
                content, "", R.mipmap.share_activity,
                SHARE_MEDIA.QQ)
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareWx() {
        var labels = delegate.orderBean?.header?.labelName?.map {
            "$it | "
        }
        var title = when (delegate.orderBean?.header?.payType) {
            OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.CHARGE.code -> "收费"
            OptionsUtil.PayType.REWARD.code -> "赏金"
            OptionsUtil.PayType.OFFLINE_REWARD.code -> "收费"
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> "赏金"
            else -> ""
        }
        if (delegate.orderBean?.header?.price != null) {
            title += "${delegate.orderBean?.header?.price}  "
        }
        if (delegate.orderBean?.header?.title != null) {
            title += delegate.orderBean?.header?.title
        }
        // Unlike the QQ title, the labels here are joined with " | " only between items, so "A",
        // "B" gives "A | B".
        title += "•${delegate.orderBean?.header?.labelName?.joinToString(" | ")}"
        val content =
            "时间:${delegate.orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }}\n${delegate.orderBean?.detail?.address}•${delegate.orderBean?.detail?.content}"
        // The thumbnail source is picked in order: the first comma-separated detail picture, then
        // the first label picture, then the default banner.
        var fileImg = ""
        if (delegate.orderBean?.detail?.pics != "") {
            fileImg = delegate.orderBean?.detail?.pics!!.split(",")[0]
        } else {
            if (!delegate.orderBean?.header?.labelPics.isNullOrEmpty()) {
                fileImg = delegate.orderBean?.header?.labelPics!![0]
            } else {
                fileImg =
                    "https://assets.example/images/activity_default_banner.jpg"
            }
        }
        // The image is downloaded in the background because opening the URL stream blocks. If an
        // IOException occurs, nothing is shared and the dialog stays open.
        doAsync {
            try {
                val futureImg = BitmapFactory.decodeStream(URL(fileImg).openStream()) //网络图片
                // WeChat gets a fixed 120x150 thumbnail rather than the full-size image.
                val wxThumb = Bitmap.createScaledBitmap(futureImg, 120, 150, true)
                AppWeChat.getInstance().shareWeb(delegate, AppConfig.WEB_URL+"?id=${delegate.taskId}", title, content,
                    wxThumb, "session")
                delegate.share.dismissAllowingStateLoss()
                // The full-size bitmap is only needed to build the thumbnail, so it is recycled
                // after the share.
                futureImg.recycle()//回收图片资源
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun shareFriend() {
        // The user must pick between 1 and 200 contacts; an empty selection is rejected.
        val maxRandomTeamMemberCount = 200
        val option = TeamHelper.getCreateContactSelectOption(null, maxRandomTeamMemberCount)
        option.maxSelectNum = maxRandomTeamMemberCount
        option.minSelectNum = 1
        option.allowSelectEmpty = false
        option.type = ContactSelectActivity.ContactSelectType.BUDDY
        option.title = "选择好友发布"
        // The request code lets the activity tell a friend pick from a group pick when the result
        // comes back.
        NimUIKit.startContactSelector(delegate, option, delegate.REQUEST_CODE_NORMAL)
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareGroup() {
        val maxRandomTeamMemberCount = 200
        val option = TeamHelper.getCreateContactSelectOption(null, maxRandomTeamMemberCount)
        option.maxSelectNum = maxRandomTeamMemberCount
        option.minSelectNum = 1
        option.allowSelectEmpty = false
        option.type = ContactSelectActivity.ContactSelectType.TEAM
        option.title = "选择群发布"
        NimUIKit.startContactSelector(delegate, option, delegate.REQUEST_CODE_GROUP)
        delegate.share.dismissAllowingStateLoss()
    }

    override fun report() {
        delegate.activityReport()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun copyLink() {
        //设置文本内容到剪接板
        CommonUtil.setClipboard(delegate,AppConfig.WEB_URL+"?id=${delegate.taskId}")
        ToastUtil.showToast(delegate, "复制链接成功,快去邀请好友参加吧")
        delegate.share.dismissAllowingStateLoss()
    }

    override fun canncelTask() {
        // The share dialog is closed first so the confirmation dialog does not open on top of it.
        delegate.share.dismissAllowingStateLoss()
        // Free tasks are cancelled after a local confirmation dialog. All other pay types go to
        // the dissolution page.
        if (OptionsUtil.PayType.FREE.code == delegate.orderBean?.header?.payType) {
            DissolutionTaskDialog().setListener(CancelTaskListener(this))
                .show(delegate.supportFragmentManager, "cancelTask")
        } else {
            ARouter.getInstance().build("/task/module/task/dissolution")
                .withString("taskId", delegate.taskId).navigation()
            delegate.share.dismissAllowingStateLoss()
        }
    }

    override fun copyActivity() {
        ARouter.getInstance().build("/task/module/launch/event")
                .withString("taskId", delegate.taskId).navigation()
    delegate.share.dismissAllowingStateLoss()
    }

    override fun kickedOutUser() {
        ARouter.getInstance().build("/task/module/remove/user")
            .withString("taskId", delegate.taskId).navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun invitationPay() {
        ARouter.getInstance().build("/task/module/invitation/pay")
            .withString("taskId", delegate.taskId).withString("creatorId", delegate.orderBean?.header?.creatorUserId).navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun callReward() {
        ARouter.getInstance().build("/task/module/bounty/record")
            .withString("taskId", delegate.taskId).withString("creatorId", delegate.orderBean?.header?.creatorUserId).navigation()
        delegate.share.dismissAllowingStateLoss()
    }
}
