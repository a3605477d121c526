/*
 * Shows one task order's details and lets the creator or a participant act on it, depending on who
 * is logged in. On each start, initData fetches the order JSON into orderBean and the member list
 * at the same time; setData then fills every view from orderBean and ends with setOrderStatus,
 * which picks the label and handler of the single action button tvTaskButton. Each action calls a
 * TaskService endpoint, and on success posts RefreshOrderEvent and calls initData again, so the
 * page redraws from fresh server state. Joining a charged task goes through PaymentChooseDialog,
 * then jonPrepay, then either wxPay or aliPay, and a payment success reloads the page. Almost
 * every handler reads orderBean at click time, so it stays null and clicks pass nulls or do
 * nothing until the first detail response arrives.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexboxLayoutManager
import com.previewlibrary.GPreviewBuilder
import com.squareup.moshi.Types
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.socialize.UMShareAPI
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.constant.PlatformPayTypeEnum
import com.dallaria.ktbaselibrary.data.PayResponseModel
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog
import com.dallaria.ktbaselibrary.pages.reward.RewardDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultEnum
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultListener
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayTool
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSuccessCallback
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.OrderCommentListAdapter
import com.dallaria.moduletask.adpter.TaskDetailsImageAdapter
import com.dallaria.moduletask.adpter.TaskMemberAvatarAdapter
import com.dallaria.moduletask.data.protocal.OrderCommentListBean
import com.dallaria.moduletask.data.protocal.OrderDetailsBean
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean
import com.dallaria.moduletask.event.RefreshOrderEvent
import com.dallaria.moduletask.pages.task.sharepop.ActivityShareDialog
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import java.util.ArrayList
import kotlinx.android.synthetic.main.task_order_details.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton

@Route(path = "/task/module/task/details", group = "moduletask")
class TaskOrderDetailsDelegate : KtBaseActivity() {
    /**
     * Replaced on every successful detail load and read by nearly every handler and click
     * listener. It stays null until the first response arrives.
     */
    var orderBean: OrderDetailsBean? = null
    /**
     * Used as the key for the detail, member list, join, comment list and message requests.
     */
    var taskId = ""
    /**
     * Created in onCreate, and dismissed after a successful exitTask or cancelActivity.
     */
    var DIALOG: android.app.AlertDialog? = null
    private var mAdapter: TaskDetailsImageAdapter? = null
    /**
     * Holds the member list from the latest initMemberList response, which is also handed to the
     * avatar adapter.
     */
    private var listBean: List<TaskPeopleListBean>? = null

    val taskService: TaskService = TaskServiceImpl()

    /**
     * onActivityResult only forwards picked data to sendMessage when the request code equals this
     * value.
     */
    val REQUEST_CODE_NORMAL = 1

    /**
     * Lazy, so the one instance shown by userJoinTask is the same one that jonPrepay and aliPay
     * later dismiss.
     */
    val paymentDialog by lazy {
        PaymentChooseDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_order_details)
        // Created before initView so that success handlers can dismiss it through the property.
        this.DIALOG = android.app.AlertDialog.Builder(this).create()
        AppConf.configurator.widthActivity(this)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart rather than onCreate, so the details and member list reload each time
        // the screen comes back to the front, for example after returning from the evaluation
        // page.
        initData()
    }

    private fun initView() {

        top_bar_task_details.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
                showSharePopDialog()
            }
        })

        // The button takes the screen width minus 156dp. If dip2px scales at 3 px per dp, a 1080px
        // wide screen gives 1080 − 468 = 612px.
        val width = DimenUtil.getScreenWidth() - DimenUtil.dip2px(this, 156F)
        tvTaskButton.width = width
        top_bar_task_details.setRightBackground(R.mipmap.nav_btn_add)
        top_bar_task_details.setRightSize(this, 30, 30)
        rl_people_list.setOnClickListener {
            // Only the creator id is null-checked here. category and payType are forced with !!
            // and then converted with toInt, so a null value in either one throws when the click
            // happens.
            if (orderBean?.header?.creatorUserId != null) {

                ARouter.getInstance()
                    .build("/task/module/join/people")
                    .withString("owner", orderBean?.header?.creatorUserId)
                    .withString("oid", orderBean?.taskOrder?.id)
                    .withString("id", taskId)
                    .withInt("category", (orderBean?.header?.category)!!.toInt())
                    .withInt("payType", (orderBean?.header?.payType)!!.toInt())
                    .navigation()
            }
        }

        tv_task_add_friend.setOnClickListener {

            // Compares the creator with the logged-in user. When both ids are null they count as
            // equal, so the "cannot chat with yourself" toast is shown.
            if (orderBean?.header?.creatorUserId == AppConf.user?.id){
                ToastUtil.showToast("自己不能跟自己聊天")
                return@setOnClickListener
            }

            // Any exception raised while starting the single chat is caught and only logged.
            try {
               orderBean?.header?.let {
                   it.creatorUserId?.let { it1 -> NeteaseUtil.chatSingle(this, it1) }
               }
            }catch (e:Exception) {
                   LogUtils.e("========异常========")
            }
        }
        tv_check_task_address.setOnClickListener {
            dialogMap()
        }
        iv_task_link.setOnClickListener {
            dialogMap()
        }
        btn_task_detail_reward_btn.setOnClickListener {
            rewardAction()
        }
        ll_task_detail_tel_number.setOnClickListener {
            // Dialling happens only when the creator's mobile is present. The DIAL action opens
            // the dialer with the number filled in; it does not place the call.
            val data = orderBean?.creatorInfo?.mobile
            if (null != data) {

                val intent = Intent()
                intent.action = "android.intent.action.DIAL"
                intent.data = Uri.parse("tel:$data")
                startActivity(intent)

            }
        }

    }

    private fun rewardAction() {
        RewardDialog()
            .setListener(RewardActionCallBack(this))
            .show(supportFragmentManager, "activity_reward")
    }


    private fun dialogMap() {
        // Action sheet with a cancel button and two entries. Position 0 opens the AutoNavi route
        // and position 1 opens the Baidu route.
        AlertView(null, null, "取消", null, listOf("高德地图", "百度地图").toTypedArray(), this, AlertView.Style.ActionSheet, object : OnItemClickListener {
            override fun onItemClick(o: Any, position: Int) {
                when(position){
                    0 -> {
                        linkToScottMap()
                    }
                    1->{
                        linkToBaiduMap()
                    }

                }
            }
        }).show()
    }

    /**
     * 唤起高德地图
     */
    private fun linkToScottMap() {
        // Checks that the map app package is installed before building the URI, and shows a toast
        // otherwise.
        if (DimenUtil.isAvilible(this,"com.autonavi.minimap")){
            try {
                // Destination latitude, longitude and URI-encoded address come from
                // orderBean.detail. A null coordinate is concatenated as the text "null".
                val uri: Uri = Uri.parse(
                    "amapuri://route/plan/?dlat="
                            + orderBean?.detail?.lat
                            + "&dlon="
                            + orderBean?.detail?.lng
                            + "&dname="
                            + Uri.encode(orderBean?.detail?.address)
                            + "&dev=0&t=0"
                )
                // Any exception from launching the intent is swallowed without feedback to the
                // user.
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }catch (e:Exception){

            }
        }else{
            ToastUtil.showToast("您没有安装高德地图")
        }
    }
    /**
     * 唤起百度地图
     */
    private fun linkToBaiduMap() {
        if (DimenUtil.isAvilible(this,"com.baidu.BaiduMap")){
            try {
                // The Baidu URI puts the coordinates as "latlng:lat,lng" and the name after
                // "|name:", and asks for driving mode.
                val uri: Uri = Uri.parse(
                    "baidumap://map/direction?destination=latlng:"
                            + orderBean?.detail?.lat
                            + "," + orderBean?.detail?.lng
                            + "|name:" + Uri.encode(orderBean?.detail?.address)
                            + "&mode=driving"
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }catch (e:Exception) {

            }

        }else{
            ToastUtil.showToast("您没有安装百度地图")
        }
    }


    fun initData() {
        // On success, the data is parsed into orderBean only when it is non-null, but setData runs
        // either way and redraws from the previous orderBean. Both callbacks end the
        // pull-to-refresh animation.
        taskService.getOrderDetails(taskId)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        orderBean = moshiJson().adapter(OrderDetailsBean::class.java).fromJson(data)
                    }
                    setData()
                    refHeader.finishRefresh(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                    refHeader.finishRefresh(true)
                }
            })
        // Starts without waiting for the detail request, so the two responses can arrive in either
        // order.
        initMemberList()
    }

    private fun setData() {
        tv_task_title.text = orderBean?.header?.title

        tv_task_desc.text = orderBean?.detail?.content

        // Renders "begin至end" with both times formatted by CommonUtil. A missing time shows up as
        // "null" in the template.
        tv_task_time.text = "${orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }}至${orderBean?.header?.endTime?.let { CommonUtil.formatDate(it) }}"

        tv_task_position.text = orderBean?.detail?.address

        // The rating view is updated only when a score is present; otherwise it keeps its previous
        // value.
        orderBean?.creatorInfo?.score?.let{
            taskRatingScore.setView(it.toFloat())
        }

        GlideApp.with(this)
            .load(orderBean?.creatorInfo?.avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(iv_task_avatar)

        tv_task_user_name.text = orderBean?.creatorInfo?.username

        // The organisation name is read from the header, but it is shown only when baseOrgInfo
        // exists. Without it, the fixed "个人" label is used.
        if (orderBean?.baseOrgInfo != null){
            tv_task_org_name.text = orderBean?.header?.orgName
        }else{
            tv_task_org_name.text = "个人"
        }

        // The listener is reinstalled on every setData and reads the creator id at click time.
        iv_task_avatar.setOnClickListener {
            ARouter.getInstance()
                .build("/member/module/user/profile/delegate")
                .withString("memberId", orderBean?.header?.creatorUserId)
                .navigation()
        }

        // Maps the header's payType code to its display text. A null or unknown code gives an
        // empty string.
        val payType: String = when (orderBean?.header?.payType) {
            OptionsUtil.PayType.FREE.code -> {
                OptionsUtil.PayType.FREE.msg
            }
            OptionsUtil.PayType.CHARGE.code -> {
                OptionsUtil.PayType.CHARGE.msg
            }
            OptionsUtil.PayType.REWARD.code -> {
                OptionsUtil.PayType.REWARD.msg
            }
            OptionsUtil.PayType.OFFLINE_REWARD.code -> {
                OptionsUtil.PayType.OFFLINE_REWARD.msg
            }
            OptionsUtil.PayType.OFFLINE_CHARGE.code -> {
                OptionsUtil.PayType.OFFLINE_CHARGE.msg
            }
           else -> {
               ""
           }
        }
        tv_activity_pay_type.text = payType

        // Free tasks show no price; every other pay type shows header.price as it arrives.
        if (orderBean?.header?.payType == OptionsUtil.PayType.FREE.code){
            tv_task_money.text = ""
        }else{
            tv_task_money.text = orderBean?.header?.price
        }

        // Cleared first, so repeated loads do not pile up duplicate label views.
        ll_wrap_task_label.removeAllViews()
        orderBean?.header?.labelName?.forEach{
            val view = layoutInflater.inflate(R.layout.item_task_label,null)
            view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tv_label_desc).text = it
            ll_wrap_task_label.addView(view)
        }

        // Hidden only when emergency is exactly "0"; null or any other value shows the badge.
        tv_task_emergency.visibility = if (orderBean?.header?.emergency == "0") View.GONE else View.VISIBLE
        // A null pics value also takes this branch, because null != "". The null split result then
        // skips setImage, so labelPics are used only when pics is exactly "".
        if (orderBean?.detail?.pics != ""){
            val picsList: List<String>? = orderBean?.detail?.pics?.split(",")
            if (picsList != null) {
                setImage(picsList)
            }
        }else{
            orderBean?.header?.labelPics?.let {
                setImage(it)
            }
        }

        // These checks are independent. An unknown status leaves whatever icon the view already
        // had.
        if (orderBean?.header?.status == CatConst.OrderStatus.unService.code){
            GlideApp.with(this).load(R.mipmap.etails_icon_tobegin).centerCrop().into(tv_task_order_status)
        }
        if (orderBean?.header?.status == CatConst.OrderStatus.inService.code){
            GlideApp.with(this).load(R.mipmap.etails_icon_inprogres).centerCrop().into(tv_task_order_status)
        }
        if (orderBean?.header?.status == CatConst.OrderStatus.finished.code){
            GlideApp.with(this).load(R.mipmap.etails_icon_completed).centerCrop().into(tv_task_order_status)
        }
        if (orderBean?.header?.status == CatConst.OrderStatus.cancel.code){
            GlideApp.with(this).load(R.mipmap.etails_icon_canceled).centerCrop().into(tv_task_order_status)
        }

        // Shows joined count over capacity, for example "3人/ 10人".
        tv_task_memberCount.text = "${orderBean?.memberCount}人/ ${orderBean?.header?.people}人"
        // Reinstalls the refresh listener on every load; pulling down calls initData.
        setRefresh()
        // Must run last, because the button state depends on the freshly parsed orderBean.
        setOrderStatus()
    }

    private fun setRefresh() {
        refHeader.setEnableLoadMore(false)
        refHeader.setOnRefreshListener {
            initData()
        }
    }

    private fun setImage(images: List<String>) {
        // A new adapter is built on every load. The second layoutManager assignment replaces the
        // first, and it reports that it cannot scroll vertically.
        mAdapter = TaskDetailsImageAdapter(R.layout.item_details_image, images)
        rcl_image.adapter = mAdapter
        rcl_image.layoutManager = FlexboxLayoutManager(this)
        rcl_image.layoutManager = object : FlexboxLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Empty URLs are removed before previewing, so the tapped position has to be remapped. For
        // ["a", "", "b"], tapping position 2 counts the non-empty entries in ["a", ""], giving 1,
        // which is "b" in the filtered list [a, b].
        mAdapter?.setOnItemChildClickListener { _, _, position ->

            val imageInfo = ArrayList<UserViewInfo>()

            //过滤掉空的图片地址
            val data: MutableList<String> = ArrayList()
            for (index in images.indices) {
                if (images[index] != "") {
                    data.add(images[index])
                }
            }

            for (url in data) {
                // Each preview entry gets an empty Rect as its bounds.
                var bounds = Rect()
                val userViewInfo = UserViewInfo(url)
                userViewInfo.setBounds(bounds)
                imageInfo.add(userViewInfo)
            }

            GPreviewBuilder.from(this@TaskOrderDetailsDelegate)
                .setData(imageInfo)
                .setCurrentIndex(images.subList(0, position).count { it != "" })
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()
        }
    }


    private fun setOrderStatus() {
        // Creator versus participant decides which button logic runs. When both ids are null, the
        // creator branch is taken.
        if (orderBean?.header?.creatorUserId == AppConf.user?.id) {
            setInitAtorStatus()
        } else {
            setUserStatus()
        }
    }

    /**
     * A status outside the four known codes leaves the button visible with its previous text and
     * listener.
     */
    private fun setInitAtorStatus() {
        tvTaskButton.visibility = View.VISIBLE
        when (orderBean?.header?.status) {
            CatConst.OrderStatus.unService.code -> {
                tvTaskButton.text = "开始任务"
                tvTaskButton.setOnClickListener {
                    startTask()
                }
            }
            CatConst.OrderStatus.inService.code -> {
                tvTaskButton.text = "确认完成任务"
                tvTaskButton.setOnClickListener {
                    completeTask()
                }
            }
            // Finished orders hide the button and load the comment preview.
            CatConst.OrderStatus.finished.code->{
                tvTaskButton.visibility = View.GONE
                getOrderCommentList()
            }
            CatConst.OrderStatus.cancel.code->{
                tvTaskButton.visibility = View.GONE
            }
        }
    }


    /**
     * The checks below run in order, and a later match overwrites the text and listener set by an
     * earlier one. For example, a finished order first hides the button, then taskFinished may
     * show it again for evaluation.
     */
    private fun setUserStatus() {

        tvTaskButton.visibility = View.VISIBLE

        val status = orderBean?.header?.status
        val audit = orderBean?.header?.audit
        val pregnation = orderBean?.taskOrder
        val currentUserApplyBean = orderBean?.currentUserApply

        // Joining is offered only for a task that has not started, has no order for this user and
        // has no pending application.
        if (status == CatConst.OrderStatus.unService.code && pregnation == null && currentUserApplyBean == null) {
            tvTaskButton.text = "申请加入任务"
            tvTaskButton.setOnClickListener { userJoinTask() }
        }

        // Cancelling is offered only when the task needs audit, has not started, and the user has
        // an application but no order yet.
        if (audit == CatConst.AuditStatus.needAudit.code && status == CatConst.OrderStatus.unService.code && currentUserApplyBean != null && pregnation == null) {
            tvTaskButton.text = "取消申请加入"
            tvTaskButton.setOnClickListener { userCancelTask() }
        }

        // Once the user has an order, its own status decides the action: exit while waiting for a
        // response, accept the invitation, or confirm completion.
        if (pregnation != null) {
            when (pregnation.status) {
                CatConst.UserOrderStatus.unReceive.code -> { //待响应
                    tvTaskButton.text = "退出任务"
                    tvTaskButton.setOnClickListener { userExitTask() }
                }
                CatConst.UserOrderStatus.unService.code -> { //待开始
                    tvTaskButton.text = "接受邀请"
                    tvTaskButton.setOnClickListener { acceptActivity() }
                    //同意活动
                }
                CatConst.UserOrderStatus.inService.code -> { //进行中
                    tvTaskButton.text = "确认完成任务"
                    tvTaskButton.setOnClickListener { userConfrimTask() }

                }
                else -> {
                    tvTaskButton.text = "任务已完成"
                    tvTaskButton.setOnClickListener { }
                }
            }
        }

        // A task in progress that this user has no order for shows a no-op label.
        if (status == CatConst.OrderStatus.inService.code && pregnation == null) {
            tvTaskButton.text = "任务正在进行中"
            tvTaskButton.setOnClickListener { }
        }
        if (status == CatConst.OrderStatus.finished.code) {
            tvTaskButton.visibility = View.GONE
            // Runs after the button is hidden, so whether the user has commented decides the final
            // visibility.
            taskFinished()
            getOrderCommentList()
        }
        if (status == CatConst.OrderStatus.cancel.code) {
            tvTaskButton.visibility = View.GONE
        }
    }

    /**
     * Does nothing when taskId is missing. Both outcomes stop the loading state; success also
     * broadcasts RefreshOrderEvent and reloads the page.
     */
    private  fun startTask(){
        val id = orderBean?.detail?.taskId
        if (id != null) {
            showLoading()
            taskService.startTask(id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("操作成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }

    private fun completeTask(){
        val id = orderBean?.detail?.taskId
        if (id != null) {

            showLoading()
            // The creator's confirm-completion action; it follows the same loading, event and
            // reload pattern as startTask.
            taskService.confirmActivity(id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("操作成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }
    private fun exitTask(){
        val id = orderBean?.detail?.taskId
        if (id != null) {

            showLoading()
            // Same pattern as startTask, calling closeTaskActivity and also dismissing DIALOG on
            // success.
            taskService.closeTaskActivity(id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("操作成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        DIALOG?.dismiss()
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }

    private fun exitActivity() {
        // Anko confirmation dialog; only the yes button calls exitTask.
        alert("确认要退出吗？") {
            yesButton { exitTask() }
            noButton { }
        }.show()
    }

    /**
     * 申请加入任务
     */
    private fun userJoinTask() {
        // Only charged tasks go through payment, and only this path is guarded by isFastClick.
        // Other pay types join directly.
        if(orderBean?.header?.payType == OptionsUtil.PayType.CHARGE.code){
            if (CommonUtil.isFastClick()) return
            paymentDialog.setListener(object :PaymentChooseDialog.CallBackListener {
                override fun submit(rechargeType: Int) {
                    jonPrepay(rechargeType)
                }
            }).show(supportFragmentManager,"paymentDialog")


        }else{
            taskService.getJoinTask(taskId)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("申请加入成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }


    }

    private fun jonPrepay(payType: Int){
        val id = orderBean?.detail?.taskId
        if (id != null) {
        // The prepay body carries platform 2, the chosen rechargeType and the task id.
        val map = mapOf<String,Any>(
            Pair("platform",2),
            Pair("rechargeType",payType),
            Pair("taskId",id)
        )
        taskService.jonPrepay(map)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // The chooser is closed before the payment SDK is launched. The response is
                    // parsed with fastjson, and a payType matching neither SDK does nothing
                    // further.
                    paymentDialog.dismissAllowingStateLoss()
                   val model = JSON.parseObject(data, PayResponseModel::class.java)
                    when (payType){
                        PlatformPayTypeEnum.wxApp.code -> {
                            wxPay(model)
                        }
                        PlatformPayTypeEnum.aliApp.code -> {
                            aliPay(model.paySign)
                        }
                    }
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delayStop ()
                    ToastUtil.showToast(message)
                }
            })
        }
    }

    /**
     * 取消申请加入任务
     */
    private fun userCancelTask() {
        // Uses the id of the user's application, not the task id.
        val id = orderBean?.currentUserApply?.id
        if (id != null) {
            showLoading()
            taskService.cancelApplyActivity(id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("操作成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }

    /**
     * 用户开始任务
     */
    private fun userStartTask() {
        alert("确认要开始任务吗？") {
            yesButton {

            }
            noButton {   }
        }.show()

    }

    /**
     * 用户完成任务
     */
    private fun userConfrimTask() {
        // The participant's completion endpoint, which is separate from the creator's
        // confirmActivity.
        val id = orderBean?.detail?.taskId
        if (id != null) {
            showLoading()
            taskService.completeTask(id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop ()
                        ToastUtil.showToast("操作成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }

    /**
     * 退出任务
     */
    private fun userExitTask() {

        // The dialog content comes from TaskOrderDetailsDelegateUserExitTask, which is given this
        // activity.
        alert("确认要退出任务吗？", null, TaskOrderDetailsDelegateUserExitTask(this)).show()

    }

    /**
     * 活动举报
     */
    fun activityReport() {
        // Routes to the report list only when the task id is present; category is forced with !!.
        orderBean?.detail?.taskId?.let {
            ARouter.getInstance()
                .build("/task/module/report/type/list")
                .withString("activityId", it)
                .withInt("categoryId", orderBean?.header?.category!!.toInt())
                .navigation()

        }
    }

    /**
     * 分享弹框
     */
    val share = ActivityShareDialog()

    private fun showSharePopDialog() {
        // Receives whatever orderBean holds at that moment, which is null before the first load.
        share.setModel(orderBean)
            .setDelegate(SharePopDelegate(this))
            .show(supportFragmentManager,"sharePop")

    }

    /**
     * 活动解散按钮
     */
    private fun createRightBarCall() {
        // Closing is allowed only before the task starts; every other status shows a toast.
        when (orderBean?.header?.status) {
            CatConst.OrderStatus.unService.code -> {
                exitTask()
            }
            else -> {
                ToastUtil.showToast("您当前不能解散任务")
            }
        }
    }

    /**
     * 用户退出活动
     */
    private fun userRightBarCall() {
        when {
            // Only a task that has not started and already has an order for this user qualifies.
            // Inside that, a waiting order exits the task and an invited order refuses the
            // invitation; other order statuses do nothing.
            orderBean?.header?.status == CatConst.OrderStatus.unService.code && orderBean?.taskOrder != null -> {
                when (orderBean?.taskOrder?.status) {
                    CatConst.UserOrderStatus.unReceive.code -> {
                        userExitTask()
                    }
                    CatConst.UserOrderStatus.unService.code -> {
                        refused()
                    }
                }
            }
            else -> {
                ToastUtil.showToast("您当前不能退出任务")
            }
        }

    }



    /**
     * Sends accept=false for the user's order. It shows no loading state, and on success it
     * reloads the page.
     */
    private fun refused() {
        val orderId = orderBean?.taskOrder?.id
        if (null != orderId) {
            val map = mutableMapOf<String, Any>(
                Pair("accept", false),
                Pair("orderId", orderId)
            )


            taskService.acceptTask(map)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("拒绝加入成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
        }
    }


    private fun acceptActivity() {
        // The confirmation content comes from AcceptActivityDialogBuilder, which is given this
        // activity.
        alert("确认接受该任务吗？", null, AcceptActivityDialogBuilder(this)).show()
    }

    /**
     * platform and rechargeType are sent only when a payment is needed. accept and orderId are
     * always sent. The response is still parsed as a PayResponseModel; a rechargeType matching
     * neither SDK (the free path) has joined with the accept call.
     */
    fun prepaid(isNeedPay:Boolean,rechargeType:Int) {
        // Does nothing when the user has no order.
        val orderId = orderBean?.taskOrder?.id
        if (null != orderId) {
            val map = mutableMapOf<String, Any>()
            if (isNeedPay){
                map["platform"] = 2
                map["rechargeType"] = rechargeType
            }
            map["accept"] = true
            map["orderId"] = orderId
            taskService.acceptTask(map)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        val model = JSON.parseObject(data, PayResponseModel::class.java)
                        when (rechargeType){
                            PlatformPayTypeEnum.wxApp.code -> {
                                wxPay(model)
                            }
                            PlatformPayTypeEnum.aliApp.code -> {
                                aliPay(model.paySign)
                            }
                            else -> {
                                ToastUtil.showToast("操作成功")
                                EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                                initData()
                            }
                        }
                    }
                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop ()
                        ToastUtil.showToast(message)
                    }
                })
        }
    }

    /**
     * On success it closes the chooser, broadcasts the refresh event and reloads. On failure it
     * only shows the error text in a toast.
     */
    private fun aliPay(paySign: String?) {

        AliPayTool(this).setListener(object :
            AliPayResultListener {
            override fun onPaySuccess(data: String) {
                paymentDialog.dismissAllowingStateLoss()
                toast("申请加入成功")
                delayStop ()
                EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                initData()
            }

            override fun onError(err: AliPayResultEnum) {
                toast("支付宝付款失败 【${err.text}】")
            }
        }).toPay(paySign)
    }
    private fun wxPay(model: PayResponseModel) {
        // Four fields of the WeChat PayReq are copied from the prepay response, with paySign used
        // as the sign.
        val payReq = PayReq()
        payReq.prepayId = model.prepayId
        payReq.timeStamp = model.timeStamp
        payReq.nonceStr = model.nonceStr
        payReq.sign = model.paySign
        // The callbacks are registered on the AppWeChat instance before weixinPay is called.
        // Success reloads the page; the error callback is empty.
        AppWeChat.getInstance().onSuccess(object : IWeChatSuccessCallback {
            override fun onSuccess() {
                toast("申请加入成功")
                delayStop()
                EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                initData()
                LogUtils.e("=============onSuccess")
            }
        }).onError(object : IWeChatErrorCallback {
            override fun onError() {
            }
        }).weixinPay(payReq)
    }

    /**
     * On each load, a new horizontal avatar adapter is built from the parsed list. A null response
     * leaves the previous list in place.
     */
    private fun initMemberList() {
        taskService.taskMemberList(taskId)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        listBean = moshiJson()
                            .adapter<List<TaskPeopleListBean>>(Types.newParameterizedType(List::class.java, TaskPeopleListBean::class.java))
                            .fromJson(data)
                        val mAdapter = TaskMemberAvatarAdapter(R.layout.item_member_avatar, listBean)
                        rcl_task_member_avatar.adapter = mAdapter
                        rcl_task_member_avatar.layoutManager =
                            LinearLayoutManager(this@TaskOrderDetailsDelegate, LinearLayoutManager.HORIZONTAL, false)
                        mAdapter.setOnItemChildClickListener(MemberItemChildClickListener)
                    }
                }
            })
    }

    private fun taskFinished() {

        // isComment is forced with !!. Once the user has commented the button stays hidden;
        // otherwise it links to the evaluation page.
        if (orderBean?.isComment!!){
            tvTaskButton.visibility = View.GONE
        }else{

            tvTaskButton.visibility = View.VISIBLE
            tvTaskButton.text = "去评价一下"
            tvTaskButton.setOnClickListener {
                // Passes the user's order id, the task title and type "2" to the evaluation route.
                ARouter.getInstance().build("/task/module/order/evaluation")
                    .withString("orderId",orderBean?.taskOrder?.id)
                    .withString("title",orderBean?.header?.title)
                    .withString("type","2")
                    .navigation()
            }
        }
    }

    /**
     * Shows the comment section and requests the first page of at most 5 comments; tapping the
     * section opens the full list.
     */
    private fun getOrderCommentList(){
        llWrapComments.visibility = View.VISIBLE
        rvTaskComments.visibility = View.VISIBLE
        llWrapComments.setOnClickListener {
            linkToCommentDetails()
        }
        val map = mutableMapOf<String,Any>()
        map["pageNum"] = 1
        map["pageSize"] = 5
        map["taskId"] = taskId

        taskService.getOrderCommentList(map)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {

                    if (data != null) {
                        // total fills the count label. records is turned back into a JSON string
                        // so Moshi can parse it into comment beans.
                        val obj = JSON.parseObject(data)
                        val total: Int = obj.getInteger("total")
                        tvTaskNumber.text = "${total}条评论"
                        val orderBeans = moshiJson()
                            .adapter<List<OrderCommentListBean>>(Types.newParameterizedType(List::class.java, OrderCommentListBean::class.java))
                            .fromJson(obj.get("records").toString())
                        val mAdapter = OrderCommentListAdapter(R.layout.item_order_comment_list, orderBeans)
                        rvTaskComments.adapter = mAdapter
                        rvTaskComments.layoutManager = LinearLayoutManager(this@TaskOrderDetailsDelegate)
                        mAdapter.setOnItemChildClickListener(CommentItemClickListener)
                    }
                }
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                }
            })
    }

    private fun linkToCommentDetails(){
         ARouter.getInstance()
                    .build("/task/module/comment/list")
                    .withString("taskId",taskId)
                    .navigation()
    }

    /**
     * Picked data is forwarded only for the expected request code with RESULT_OK. The share SDK
     * receives every result regardless of those checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK){
            if (data == null) return

            data.getExtras()?.let {
                sendMessage(it.getStringArrayList("RESULT_DATA"))
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Sends only when the list is non-null, and the response is ignored.
     */
    private fun sendMessage(list: java.util.ArrayList<String>?) {
        if (list != null) {
            taskService.sendMessage(taskId,list)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                    }
                })
        }
    }

    /**
     * Only a task that has not started can be cancelled through closeTaskActivity. Each other
     * status shows its own toast, and the else branch covers cancelled, null and unknown codes.
     */
    fun cancelActivity() {
        when (orderBean?.header?.status) {
            CatConst.OrderStatus.unService.code -> {
                val id = orderBean?.detail?.taskId
                if (id != null) {
                    showLoading()
                    taskService.closeTaskActivity(id)
                        .execute(object : BaseStringObserver<String>() {
                            override fun onSuccess(data: String?, msg: String?) {
                                delayStop ()
                                ToastUtil.showToast("活动已取消")
                                EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                                this@TaskOrderDetailsDelegate.DIALOG?.dismiss()
                                initData()
                            }

                            override fun onErr(code: Int?, message: String?) {
                                super.onErr(code, message)
                                delayStop ()
                                ToastUtil.showToast(message)
                            }
                        })
                }
            }
            CatConst.OrderStatus.inService.code -> {
                ToastUtil.showToast("活动正在进行中,您不能取消活动")
            }
            CatConst.OrderStatus.finished.code -> {
                ToastUtil.showToast("活动已经完成啦！！！")
            }
            else -> {
                ToastUtil.showToast("活动已经取消了")
            }
        }

    }

}
