package com.dallaria.moduletask.pages.task.orderDetail

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.api.NimUIKit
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

import java.io.IOException
import java.io.InputStream
import java.net.URL

import org.jetbrains.anko.doAsync

/**
 * Handles each option of the task share dialog; every action closes the dialog through
 * delegate.share.
 */
class SharePopDelegate(val delegate: TaskOrderDetailsDelegate) : ActivityShareDialog.ActivityShareDialogDelegate {

    override fun shareQQ() {
        //判断是否是免费任务还是酬劳
        val title = delegate.orderBean?.header?.labelName?.map { "$it/" }
        // An unmatched or null payType gives an empty label, so the QQ title then starts with the
        // price or the task title.
        var price = when (delegate.orderBean?.header?.payType) {
            OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.CHARGE.code -> OptionsUtil.PayType.CHARGE.msg
            OptionsUtil.PayType.REWARD.code -> OptionsUtil.PayType.REWARD.msg
            OptionsUtil.PayType.OFFLINE_REWARD.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> OptionsUtil.PayType.FREE.msg
            else -> ""
        }
        val priceValue = delegate.orderBean?.header?.price
        // Two spaces separate the price from the title, e.g. price 10 and title "Run" give
        // "<label>10  Run".
        if (priceValue != null) price += "$priceValue  "
        val topicInfo = delegate.orderBean?.header?.title
        if (topicInfo != null) price += topicInfo
        val memoInfo = "$price\n$title"
        val shareTime = delegate.orderBean?.header?.beginTime
        val time = if (shareTime != null) CommonUtil.formatDate(shareTime) else null
        val address = delegate.orderBean?.detail?.address
        val activityName = delegate.orderBean?.detail?.content
        val des = "$time\n$address$activityName"
        AppWeChat.getInstance().shareQqWeb(delegate, AppConfig.WEB_URL + "?id=${delegate.taskId}", memoInfo, des, "", R.mipmap.share_activity, SHARE_MEDIA.QQ)
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareWx() {
        var labelName = delegate.orderBean?.header?.labelName
        var label = labelName?.map { "$it |  " }
        var price = when (delegate.orderBean?.header?.payType) {
            OptionsUtil.PayType.FREE.code -> OptionsUtil.PayType.FREE.msg
            OptionsUtil.PayType.CHARGE.code -> "收费"
            OptionsUtil.PayType.REWARD.code -> "赏金"
            OptionsUtil.PayType.OFFLINE_REWARD.code -> "收费"
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> "赏金"
            else -> ""
        }

        val priceValue = delegate.orderBean?.header?.price
        if (priceValue != null) price += "$priceValue  "

        val title = delegate.orderBean?.header?.title
        if (title != null) price += title

        var labelNameList = delegate.orderBean?.header?.labelName?.joinToString(" | ")
        // Labels are joined after a bullet, e.g. labels a and b give "<label>10  Run•a | b".
        price = "$price•$labelNameList"
        var teamName = delegate.orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }
        var startTime = delegate.orderBean?.detail?.address
        val activityName = delegate.orderBean?.detail?.content
        val des = "时间:$teamName\n$startTime•${activityName}"
        var imgUrl = ""
        // Image choice order: the first comma-separated entry of detail pics, then the first
        // header label picture, then the fixed default banner.
        if (delegate.orderBean?.detail?.pics != "") {
            imgUrl = delegate.orderBean?.detail?.pics!!.split(",")[0]
        } else {
            // no label pictures: fall back to the default banner
            if (delegate.orderBean?.header?.labelPics == null || delegate.orderBean?.header?.labelPics!!.isEmpty()) {
                imgUrl = "https://static.example/images/activity_default_banner.jpg"
            } else {
                imgUrl = delegate.orderBean?.header?.labelPics!![0]
            }
        }
        // Downloading and decoding the image is network I/O, so it runs off the main thread. The
        // share and the dialog dismissal happen only after the image has loaded.
        doAsync {
            try {
                val input: InputStream = URL(imgUrl).openStream()
                var bitmap = BitmapFactory.decodeStream(input)
                // The share thumbnail is scaled to a fixed 120x150 before it is sent.
                var shareLogo: Bitmap? = Bitmap.createScaledBitmap(bitmap!!, 120, 150, true)
                AppWeChat.getInstance().shareWeb(delegate, AppConfig.WEB_URL + "?id=${delegate.taskId}", price, des, shareLogo, "session")
                delegate.share.dismissAllowingStateLoss()
                // The decoded bitmap is recycled only after shareWeb has been called with the
                // scaled bitmap.
                bitmap?.recycle()
                bitmap = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun shareFriend() {
        // The contact picker allows 1 to 200 contacts and rejects an empty selection. The result
        // comes back under REQUEST_CODE_NORMAL.
        val option = TeamHelper.getCreateContactSelectOption(null, 200)
        option.maxSelectNum = 200
        option.minSelectNum = 1
        option.allowSelectEmpty = false
        option.title = "选择好友发布"
        NimUIKit.startContactSelector(delegate, option, delegate.REQUEST_CODE_NORMAL)
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareGroup() {
        delegate.share.dismissAllowingStateLoss()

    }

    override fun report() {
        delegate.activityReport()
        delegate.share.dismissAllowingStateLoss()

    }

    override fun copyLink() {
        // This is the same link as the shared cards: WEB_URL with the task id as the id query
        // parameter.
        CommonUtil.setClipboard(delegate, AppConfig.WEB_URL + "?id=${delegate.taskId}")
        ToastUtil.showToast(delegate, "复制链接成功,快去邀请好友参加吧")
        delegate.share.dismissAllowingStateLoss()
    }

    override fun canncelTask() {
        delegate.share.dismissAllowingStateLoss()
        // Non-free tasks open the dissolution page. Free tasks confirm in a local dialog, and its
        // result goes to DissolutionCallback.
        if (OptionsUtil.PayType.FREE.code != delegate.orderBean?.header?.payType) {
            ARouter.getInstance().build("/task/module/task/dissolution")
                    .withString("taskId", delegate.taskId)
                    .navigation()
            delegate.share.dismissAllowingStateLoss()
        } else {
            val dialog = DissolutionTaskDialog().setListener(DissolutionCallback())
            dialog.show(delegate.supportFragmentManager, "cancelTask")
        }
    }

    override fun copyActivity() {
        //发布新任务
        ARouter.getInstance()
                .build("/task/module/send/activity")
                .withString("taskId", delegate.taskId)
                .navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun kickedOutUser() {
        //踢出用户
        ARouter.getInstance()
                .build("/task/module/remove/user")
                .withString("taskId", delegate.taskId)
                .navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun invitationPay() {
        //邀请支付
        ARouter.getInstance()
                .build("/task/module/invitation/pay")
                .withString("taskId", delegate.taskId)
                .withString("creatorId", delegate.orderBean?.header?.creatorUserId)
                .navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun callReward() {
        //召回酬劳
        ARouter.getInstance()
                .build("/task/module/bounty/record")
                .withString("taskId", delegate.taskId)
                .withString("creatorId", delegate.orderBean?.header?.creatorUserId)
                .navigation()
        delegate.share.dismissAllowingStateLoss()
    }

    override fun shareDynamic() {
        //分享动态
        ARouter.getInstance()
                .build("/found/module/release/dynamic")
                .withString("taskId", delegate.taskId)
                .withString("taskName", delegate.orderBean?.header?.title)
                .navigation()
        delegate.share.dismissAllowingStateLoss()
    }
}
