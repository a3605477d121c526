/*
 * Shows the detail screen for one task, loaded by taskId, and runs the creator's and participants'
 * actions on it. onStart calls initData, which fetches the order details into orderBean and the
 * member list as two separate requests. setData then fills the views and picks the bottom button
 * from whether the current user is the creator and from the task and user order statuses. Most
 * action handlers read orderBean, call a TaskService method, post a RefreshOrderEvent on success
 * and call initData again so the screen redraws from fresh data. Paid joins go through
 * PaymentChooseDialog and a server prepay call, then the WeChat or Alipay SDK, before the same
 * refresh.
 */
package com.dallaria.moduletask.pages.task.orderDetail

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.alertview.AlertView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.previewlibrary.GPreviewBuilder
import com.squareup.moshi.Types
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.socialize.UMShareAPI
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.ui.banner.BannerCreator
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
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
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast
import java.math.BigDecimal
import kotlin.math.abs

@Route(path = "/task/module/activity/details", group = "moduletask")
class ActivityOrderDetailDelegate : KtBaseActivity(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Created in onCreate; in this file only cancelActivity touches it again, dismissing it after
     * a successful close. Being lateinit, it must be assigned before that call, or access throws.
     */
    lateinit var DIALOG: AlertDialog

    /**
     * Member list from the last taskMemberList response. It is replaced on each load that carries
     * data and keeps its old value when a response body is null.
     */
    private var listBean: List<TaskPeopleListBean>? = null

    /**
     * One service instance per screen. Every request in this class goes through it and is run by
     * the execute extension with a BaseStringObserver callback.
     */
    internal val taskService: TaskService = TaskServiceImpl()
    @JvmField
    @Autowired
    var taskId: String = ""

    private var mAdapter: TaskDetailsImageAdapter? = null
    /**
     * Latest parsed detail response, shared by setData and the click handlers. It is null until
     * the first successful load, so the handlers reach it through safe calls and do nothing before
     * then.
     */
    internal var orderBean: OrderDetailsBean? = null
    /**
     * Request codes matched in onActivityResult: a result for 1 is sent as a single task message,
     * and a result for 2 as a group message.
     */
    internal val REQUEST_CODE_NORMAL = 1
    internal val REQUEST_CODE_GROUP = 2
    /**
     * One share dialog is reused for every tap; showSharePopDialog hands it the current orderBean
     * before each show.
     */
    internal val share = ActivityShareDialog()

    /**
     * Bound by id in initView and passed to BannerCreator each time photos are shown.
     */
    private var convenientBanner: ConvenientBanner<String>? = null

    /**
     * Created once on first use and shared by the invite-accept and join payment paths. Each path
     * replaces its listener before showing it, and the join prepay and Alipay success callbacks
     * dismiss it.
     */
    val paymentDialog: PaymentChooseDialog by lazy {
        PaymentChooseDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties and
        // findViewById calls there look up views in it.
        setContentView(R.layout.activity_order_detail)
        AppConf.configurator.widthActivity(this)
        // Made here so DIALOG is assigned before any handler can dismiss it.
        DIALOG = AlertDialog.Builder(this).create()
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Loading in onStart rather than onCreate refetches details and members each time the
        // screen returns to view, for example after the evaluation page or a payment app hands
        // control back.
        initData()
    }


    private fun initView() {
        itv_back_up.setOnClickListener {
            finish()
        }
        iv_add.setOnClickListener {
            showSharePopDialog()
        }
        // Kept in a field so initPhotoAdapter can pass the same banner to BannerCreator on every
        // refresh.
        convenientBanner = findViewById(R.id.convenientBanner)

        // The activity listens itself, so onOffsetChanged can fade the toolbar background as the
        // header collapses.
        abl_header.addOnOffsetChangedListener(this)
        // The bottom button is as wide as the screen minus 156dp. For example, if dip2px returns
        // 468 on a 1080px-wide screen, the button is 612px wide.
        val itemWidth = DimenUtil.getScreenWidth() - DimenUtil.dip2px(this, 156f)
        val tvActivityButton = findViewById<AppCompatTextView>(R.id.tvActivityButton)
        tvActivityButton.width = itemWidth

        rl_member_count.setOnClickListener {
            //跳转
            val creatorUserId = orderBean?.header?.creatorUserId
            // Nothing happens before the details load, since creatorUserId comes from orderBean.
            // isSign tells the member page whether the user's order has a longitude set.
            if (creatorUserId != null) {
                val category = orderBean!!.header.category
                ARouter.getInstance()
                    .build("/task/module/join/people")
                    .withString("owner", creatorUserId)
                    .withString("id", taskId)
                    .withString("oid", orderBean?.taskOrder?.id)
                    .withBoolean("isSign", orderBean?.taskOrder?.lng != null)
                    .withInt("category", category.toInt())
                    .withInt("payType", orderBean!!.header.payType!!)
                    .navigation()
            }
        }
        //联系主办方
        tv_activity_add_friend.setOnClickListener {
            /**
             *  creatorUserId 创建者id
             * */
            val creatorUserId = orderBean?.header?.creatorUserId
            // Compared with the signed-in user's id so the creator is not sent into a chat with
            // themself.
            if (creatorUserId == AppConf.user?.id) {
                ToastUtil.showToast("自己不能跟自己聊天")
                return@setOnClickListener
            }
            // A failure while opening the chat is only logged, and the screen stays as it was.
            try {
                //联系主办方
               orderBean?.header?.creatorUserId?.let { NeteaseUtil.chatSingle(this, it) }
            } catch (e: Exception) {
                LogUtils.e("========异常========")
            }
        }

        // The address link and the link icon open the same map picker.
        tv_check_address.setOnClickListener { dialogMap() }
        iv_link.setOnClickListener { dialogMap() }
        findViewById<AppCompatTextView>(R.id.btn_activity_detail_reward_btn).setOnClickListener {
            rewardAction()
        }

        findViewById<LinearLayoutCompat>(R.id.ll_activity_detail_tel_number).setOnClickListener {
            // ACTION_DIAL only puts the creator's number into the dialer; the user still places
            // the call. Nothing happens while the number is missing.
            val mobile = orderBean?.creatorInfo?.mobile
            if (mobile != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:${mobile}")
                startActivity(intent)
            }
        }

    }

    private fun rewardAction() {

        // RewardActionListener is given this activity so its callbacks can reach the screen. The
        // dialog is shown under the tag activity_reward.
        val dialog = RewardDialog().setListener(RewardActionListener(this))
        dialog.show(supportFragmentManager, "activity_reward")
    }

    /**
     * 去地图
     * */
    private fun dialogMap() {
        // Action sheet whose item positions map to the helpers below: 0 opens the first map app
        // and 1 the second. Cancel does nothing.
        AlertView(null,
            null,
            "取消",
            null,
            arrayOf("高德地图", "百度地图"),
            this,
            AlertView.Style.ActionSheet,
            com.bigkoo.alertview.OnItemClickListener { o, position ->
                when (position) {
                    0 -> {
                        //高德
                        linkToScottMap()
                    }
                    1 -> {
                        //百度
                        linkToBaiduMap()
                    }
                }
            }
        ).show()
    }

    /**
     * 高德
     * */
    private fun linkToScottMap() {
        // Launches only when the map app's package is installed; otherwise a toast says it is
        // missing. An exception while starting the intent is caught and ignored.
        val isAvilible = DimenUtil.isAvilible(this, "com.autonavi.minimap")
        if (isAvilible) {
            try {
                // The address is URI-encoded because it sits inside a query value; lat and lng are
                // inserted as plain text.
                val marker = Uri.parse("amapuri://route/plan/?dlat=${orderBean?.detail?.lat}&dlon=${orderBean?.detail?.lng}&dname=${Uri.encode(orderBean?.detail?.address)}&dev=0&t=0");
                val intent = Intent(Intent.ACTION_VIEW, marker)
                startActivity(intent)
            } catch (e: Exception) {

            }
        } else {
            ToastUtil.showToast("您没有安装高德地图")
        }
    }

    /**
     * 百度
     * */
    private fun linkToBaiduMap() {
        val isAvilible = DimenUtil.isAvilible(this, "com.baidu.BaiduMap")
        if (isAvilible) {
            try {
                // Same flow as the other map helper, except this scheme takes the coordinates and
                // the name in one destination value joined by a vertical bar, in driving mode.
                val marker = Uri.parse("baidumap://map/direction?destination=latlng:${orderBean?.detail?.lat},${orderBean?.detail?.lng}|name:${Uri.encode(orderBean?.detail?.address)}&mode=driving");
                val intent = Intent(Intent.ACTION_VIEW, marker);
                startActivity(intent);
            } catch (e: Exception) {

            }
        } else {
            ToastUtil.showToast("您没有安装百度地图")
        }
    }


    /**
     * 活动详情
     * */
    internal fun initData() {
        // Details and members are requested independently. Neither waits for the other, so either
        // part may draw first.
        execute(taskService.getOrderDetails(taskId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // With a null body the old orderBean stays and setData redraws it. The refresh
                // spinner is stopped on both the success and the error path.
                if (data != null) {
                    orderBean =
                        moshiJson().adapter(OrderDetailsBean::class.java).fromJson(data)
                }
                setData()
                refHeader_activity.finishRefresh(true)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                refHeader_activity.finishRefresh(true)

            }

        })
        /**
         *   参与人头像集合
         * */
        initMemberList()
    }

    /**
     * Called at the end of every setData, so pull-to-refresh only works after the first detail
     * response, and each call registers the listener again. Load-more is turned off because the
     * page shows a single record.
     */
    private fun setRefresh() {
        refHeader_activity.setEnableLoadMore(false)
        refHeader_activity.setOnRefreshListener {
            initData()
        }
    }

    /**
     * 展示活动数据
     * */
    @SuppressLint("SetTextI18n")
    private fun setData() {
        tv_activity_title.text = orderBean?.header?.title
        tv_activity_desc.text = orderBean?.detail?.content
        tv_activity_address.text = orderBean?.detail?.address
        tv_activity_time.text =
            "${orderBean?.header?.beginTime?.let { CommonUtil.formatDate(it) }}至${orderBean?.header?.endTime?.let { CommonUtil.formatDate(it) }}"

        tv_deadline.text = "${orderBean?.header?.deadline?.let { CommonUtil.formatDate(it) }}"
        // The rating is only set when a score exists, so a missing score leaves the rating as it
        // was.
        orderBean?.creatorInfo?.score?.apply {
            ratingScore.setView(this.toFloat())
        }

        // Only an exactly empty string hides the description; null content leaves it visible.
        if (orderBean?.detail?.content == "") {
            tv_activity_desc.visibility = View.GONE
        } else {
            tv_activity_desc.visibility = View.VISIBLE
        }

        // Every pay type other than free, including an unknown or null payType, shows the price. A
        // free task shows an empty amount.
        if (orderBean?.header?.payType != OptionsUtil.PayType.FREE.code) {
            let {
                tv_activity_money.text = orderBean?.header?.price
            }
        } else {
            let {
                tv_activity_money.text = ""
            }
        }
        // Maps the pay-type code to its label; an unknown or null code leaves the label empty.
        val payStatus = when (orderBean?.header?.payType) {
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
            else -> ""
        }

        tv_pay_type.text = payStatus

        this.let {
            GlideApp.with(it)
                .load(orderBean?.creatorInfo?.avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(iv_activity_avatar)
        }
        tv_activity_user_name.text = orderBean?.creatorInfo?.username

        // The organisation name is shown only when the order carries org info; otherwise the fixed
        // personal label is used.
        tv_org_name.text = if (orderBean?.baseOrgInfo != null) {
            orderBean?.header?.orgName
        } else {
            "个人"
        }

        iv_activity_avatar.setOnClickListener {
            ARouter.getInstance().build("/member/module/user/profile/delegate")
                .withString("memberId", orderBean?.header?.creatorUserId).navigation()
        }
        // Shows joined members over the people limit, e.g. 3人/10人.
        tv_memberCount.text = "${orderBean?.memberCount}人/${orderBean?.header?.people}人"
        // Cleared first because setData runs on every refresh and would otherwise append the
        // labels again.
        ll_wrap_label.removeAllViews()
        orderBean?.header?.labelName?.forEach {
            val rootView: View = layoutInflater.inflate(R.layout.item_task_label, null)
            rootView
                .findViewById<AppCompatTextView>(R.id.tv_label_desc)
                .text = it
            ll_wrap_label.addView(rootView)
        }

        // A null label list hides the container, while an empty list keeps it visible with no
        // children.
        if (orderBean?.header?.labelName == null) {
            ll_wrap_label.visibility = View.GONE
        } else {
            ll_wrap_label.visibility = View.VISIBLE
        }


        /**
        初始化 图片Adapter
         */
        if (orderBean?.detail?.pics != "") {
            val replace = orderBean?.detail?.pics?.split(",")
            replace?.let { initPhotoAdapter(it) }
        } else {
            orderBean?.header?.labelPics?.let { initPhotoAdapter(it) }
        }

        /**
        是否显示订单类型 图标
         */
        if (orderBean?.header?.status == CatConst.OrderStatus.unService.code) {
            this.let {
                GlideApp.with(it)
                    .load(R.mipmap.etails_icon_tobegin)
                    .centerCrop()
                    .into(tv_order_status)
            }
        }

        if (orderBean?.header?.status == CatConst.OrderStatus.inService.code) {
            this.let {
                GlideApp.with(it)
                    .load(R.mipmap.etails_icon_inprogres)
                    .centerCrop()
                    .into(tv_order_status)
            }
        }

        if (orderBean?.header?.status == CatConst.OrderStatus.finished.code ) {
            this.let {
                GlideApp.with(it)
                    .load(R.mipmap.etails_icon_completed)
                    .centerCrop()
                    .into(tv_order_status)
            }
        }

        if (orderBean?.header?.status == CatConst.OrderStatus.cancel.code) {
            this.let {
                GlideApp.with(it)
                    .load(R.mipmap.etails_icon_canceled)
                    .centerCrop()
                    .into(tv_order_status)
            }
        }


        /**
         *  是否展示底部底部按钮
         * */
        setOrderStatus()
        /**
         *  刷新
         * */
        setRefresh()

    }

    /**
     * The bottom button depends on role: the creator gets start and confirm controls, and everyone
     * else gets join, leave or review controls.
     */
    private fun setOrderStatus() {
        val creatorUserId = orderBean?.header?.creatorUserId
        if (creatorUserId == AppConf.user?.id) {
            setInitAtorStatus()
        } else {
            setUserStatus()
        }
    }

    /**
     * Creator flow over the task status: not started shows start, in service shows confirm,
     * finished hides the button and loads comments, and cancelled hides it. Any other status keeps
     * the text and listener set before.
     */
    private fun setInitAtorStatus() {
        tvActivityButton.visibility = View.VISIBLE
        when (orderBean?.header?.status) {
            CatConst.OrderStatus.unService.code -> {
                tvActivityButton.text = "开始活动"
                tvActivityButton.setOnClickListener {
                    startActivity()
                }
            }
            CatConst.OrderStatus.inService.code -> {
                tvActivityButton.text = "确认完成"
                tvActivityButton.setOnClickListener {
                    confirmActivity()
                }
            }
            CatConst.OrderStatus.finished.code -> {
                tvActivityButton.visibility = View.GONE
                /**
                 * 活动评论列表
                 * */
                getOrderCommentList()
            }
            CatConst.OrderStatus.cancel.code -> {
                tvActivityButton.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses by whether the user already has an order (an invite or a taken place) or only an
     * application. The finished and cancelled checks at the end run last and override the button
     * set here.
     */
    private fun setUserStatus() {
        tvActivityButton.visibility = View.VISIBLE
        val orderDetailsStatus = orderBean?.header?.status
        val orderId = orderBean?.taskOrder
        val userApplyBean = orderBean?.currentUserApply
        // When an order exists, its status chooses between accepting the invite, leaving the
        // activity, or a done label whose click does nothing.
        if (orderId != null) {
            when (orderId.status) {
                //未接受邀请
                CatConst.UserOrderStatus.unService.code -> {
                    tvActivityButton.text = "接受邀请"
                    tvActivityButton.setOnClickListener {
                        acceptActivity()
                    }
                }
                //等待确认
                CatConst.UserOrderStatus.unReceive.code -> {
                    tvActivityButton.text = "退出活动"
                    tvActivityButton.setOnClickListener {
                        exitActivity()
                    }
                }
                //进行中 (已支付或者需要支付的也是已支付)
                CatConst.UserOrderStatus.inService.code -> {
                    tvActivityButton.text = "退出活动"
                    tvActivityButton.setOnClickListener {
                        exitActivity()
                    }
                }
                else -> {
                    tvActivityButton.text = "活动已完成"
                    tvActivityButton.setOnClickListener { }
                }
            }
        } else {
            // With no order yet, a pending application can be withdrawn; otherwise the user may
            // apply.
            if (userApplyBean != null) {
                tvActivityButton.text = "取消申请加入"
                tvActivityButton.setOnClickListener {
                    userCancelActivity()
                }
            } else {
                tvActivityButton.text = "申请加入"
                tvActivityButton.setOnClickListener {
                    userJoinActivity()
                }
            }
        }

        // Runs after the branches above, so on a finished task activityFinished replaces that
        // button with the review prompt or hides it.
        if (orderDetailsStatus == CatConst.OrderStatus.finished.code) {
            activityFinished()

            /**
             * 活动评论列表
             * */
            getOrderCommentList()
        }

        if (orderDetailsStatus == CatConst.OrderStatus.cancel.code) {
            tvActivityButton.visibility = View.GONE
        }
    }

    /**
     * 分享弹层
     * */
    private fun showSharePopDialog() {

        // The dialog gets the current details and a delegate holding this activity. Before the
        // first load the model it gets is null.
        val dialog = share.setModel(orderBean).setDelegate(SharePopDelegate(this))
        dialog.show(supportFragmentManager, "sharePop")
    }


    /**
     * 开始活动
     * */
    private fun startActivity() {
        // Asks for confirmation first; only the positive button sends the start request. Success
        // reloads, so the button moves on to the confirm step.
        alert("确认要开始活动吗？") {
            positiveButton("开始") {
                execute(taskService.startActivity(taskId), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        toast("活动已开始")
                        delayStop()
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                        delayStop()
                    }

                })

            }
            negativeButton("再想想") {
            }
        }.show()
    }

    /**
     *  活动举报
     * */
    internal fun activityReport() {
        // Runs only once the details hold a taskId. The category is sent as an int for the report
        // type list.
        orderBean?.detail?.taskId?.let {
            ARouter.getInstance()
                .build("/task/module/report/type/list")
                .withString("activityId", it)
                .withInt("categoryId", orderBean?.header?.category!!.toInt())
                .navigation()
        }
    }


    /**
     * 取消活动（仅未开始时可取消）
     * */
    internal fun cancelActivity() {
        // Only a task that has not started is closed on the server. In-service and finished tasks
        // get an explaining toast, and every other status, including cancelled or null, gets the
        // already-cancelled toast.
        val orderDetailsStatus = orderBean?.header?.status
        when (orderDetailsStatus) {
            CatConst.OrderStatus.unService.code -> {
                orderBean?.detail?.taskId?.let {
                    // This showLoading is paired with delayStop in both callbacks.
                    showLoading()
                    execute(
                        taskService.closeTaskActivity(it),
                        object : BaseStringObserver<String>() {
                            override fun onSuccess(data: String?, msg: String?) {
                                delayStop()
                                ToastUtil.showToast("活动已取消")
                                EventBus.getDefault()
                                    .post(RefreshOrderEvent.getInstance("加入成功"))
                                DIALOG.dismiss()
                                initData()
                            }

                            override fun onErr(code: Int?, message: String?) {
                                super.onErr(code, message)
                                delayStop()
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

    /**
     * 确认完成
     * */
    private fun confirmActivity() {
        // Sends at once, with no prompt. Success posts the refresh event so that other order lists
        // update, then reloads this screen.
        orderBean?.detail?.taskId?.apply {
            showLoading()
            execute(
                taskService.confirmActivity(this),
                object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop()
                        ToastUtil.showToast("成功")
                        EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                        initData()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop()
                        ToastUtil.showToast(message)
                    }
                })

        }
    }

    /**
     * 接受、拒绝 加入活动
     * */
    private fun acceptActivity() {
        // The positive button sends paid invites through the payment picker and accepts the others
        // at once; the negative button refuses the invitation.
        alert("确认加入活动吗？") {
            positiveButton("接受") {
               // Only an online fee (CHARGE) is paid before the invitation is accepted.
               orderBean?.takeIf { it.header.payType == OptionsUtil.PayType.CHARGE.code }?.let {
                   //报名付款
                   paymentDialog.setListener(object : PaymentChooseDialog.CallBackListener {
                       override fun submit(rechargeType: Int) {
                           prepaid(true, rechargeType)
                       }
                   }).show(supportFragmentManager, "paymentDialog")
               }?:let {
                   prepaid(false, 0)
               }
            }
            negativeButton("拒绝") {
                refused()

            }
        }.show()
    }

    /**
     * Builds the accept request: accept=true and orderId are always sent, and platform=2 with the
     * chosen rechargeType only when payment is needed. A free invite sends accept and orderId; a
     * paid one adds the two payment fields.
     */
    internal fun prepaid(isNeedPay: Boolean, rechargeType: Int) {
        orderBean?.taskOrder?.id?.let {
            val map = mutableMapOf<String, Any>()
            if (isNeedPay) {
                map["platform"] = 2
                map["rechargeType"] = rechargeType
            }
            map["accept"] = true
            map["orderId"] = it
            execute(taskService.acceptTask(map), object : BaseStringObserver<String>() {
                // The response is parsed as a PayResponseModel even on the free path, but only the
                // payment branches read it.
                override fun onSuccess(data: String?, msg: String?) {

                    //加入任务
                    val model = JSON.parseObject(data, PayResponseModel::class.java)
                    // Only the WeChat and Alipay codes start a payment. Any other rechargeType,
                    // such as the 0 passed on the free path, has joined with the accept call.
                    when (rechargeType) {
                        PlatformPayTypeEnum.wxApp.code -> {    //微信
                            wxPay(model)
                        }
                        PlatformPayTypeEnum.aliApp.code -> {    //支付宝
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
                    delayStop()
                    ToastUtil.showToast(message)
                }
            })
        }
    }

    /**
     * Declining uses the same acceptTask call with accept=false, and no payment is involved.
     */
    private fun refused() {
        orderBean?.taskOrder?.id?.let {
            val map = mutableMapOf<String, Any>()
            map["accept"] = false
            map["orderId"] = it
            showLoading()
            execute(taskService.acceptTask(map), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    delayStop()
                    ToastUtil.showToast("拒绝加入成功")
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                    initData()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delayStop()
                    ToastUtil.showToast(message)
                }
            })
        }
    }


    /**
     * 用户加入活动
     * */
    private fun userJoinActivity() {
        // Every pay type except CHARGE joins through getJoinTask directly. CHARGE opens the
        // payment picker, and isFastClick guards that against double taps.
        orderBean?.detail?.taskId?.apply {
            if (orderBean?.header?.payType != OptionsUtil.PayType.CHARGE.code) {
                execute(
                    taskService.getJoinTask(this),
                    object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                            delayStop()
                            ToastUtil.showToast("申请加入成功")
                            EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                            initData()
                        }

                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            delayStop()
                            ToastUtil.showToast(message)
                        }
                    })
            } else {
                //选择支付方式
                if (CommonUtil.isFastClick()) return@apply
                paymentDialog.setListener(object : PaymentChooseDialog.CallBackListener {
                    override fun submit(rechargeType: Int) {
                        jonPrepay(rechargeType)
                    }
                }).show(supportFragmentManager, "paymentDialog")
            }
        }
    }

    /**
     * Prepays a new join with platform 2, the chosen rechargeType and the taskId. Success closes
     * the picker and passes the returned fields to the matching SDK; a type that matches neither
     * branch does nothing more.
     */
    private fun jonPrepay(payType: Int) {
        orderBean?.detail?.taskId?.apply {
            val map = mapOf<String, Any>(
                "platform" to 2,
                "rechargeType" to payType,
                "taskId" to this
            )

            execute(taskService.jonPrepay(map), object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {

                    paymentDialog.dismissAllowingStateLoss()

                    //加入任务
                    val model = JSON.parseObject(data, PayResponseModel::class.java)
                    when (payType) {
                        PlatformPayTypeEnum.wxApp.code -> {    //微信
                            wxPay(model)
                        }
                        PlatformPayTypeEnum.aliApp.code -> {    //支付宝
                            aliPay(model.paySign)
                        }
                    }


                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    delayStop()
                    ToastUtil.showToast(message)
                }
            })
        }

    }


    //支付宝支付
    private fun aliPay(paySign: String?) {
        // The SDK result decides the outcome. Success closes the picker, ends loading, posts the
        // refresh event and reloads. An error only shows a toast with the enum's text and leaves
        // the picker open.
        AliPayTool(this)
            .setListener(object : AliPayResultListener {
                override fun onPaySuccess(data: String) {
                    paymentDialog.dismissAllowingStateLoss()

                    toast("申请加入成功")
                    delayStop()
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                    initData()
                }

                override fun onError(err: AliPayResultEnum) {
                    toast("支付宝付款失败 【${err.text}】")
                }
            }).toPay(paySign)
    }

    //微信支付
    private fun wxPay(model: PayResponseModel) {
        // Only prepayId, timeStamp, nonceStr and sign are copied from the server response into the
        // request.
        val req = PayReq()
        req.prepayId = model.prepayId
        req.timeStamp = model.timeStamp
        req.nonceStr = model.nonceStr
        req.sign = model.paySign
        // AppWeChat keeps these callbacks until the payment result comes back. On success the
        // screen reloads the same way as on the Alipay path; the error callback does nothing.
        AppWeChat.getInstance()
            .onSuccess(object : IWeChatSuccessCallback {
                override fun onSuccess() {
                    toast("申请加入成功")
                    delayStop()
                    EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                    initData()
                    LogUtils.e("=============onSuccess")
                }
            })
            .onError(object : IWeChatErrorCallback {
                override fun onError() {
                }
            })
            .weixinPay(req) //发送调起微信的请求

    }

    /**
     * 取消申请加入
     * */
    internal fun userCancelActivity() {
        // Withdraws the pending application by its id. Nothing is sent when there is no
        // application or it has no id.
        val currentUserApply = orderBean?.currentUserApply
        if (currentUserApply != null) {
            currentUserApply.id?.run {
                showLoading()
                execute(
                    taskService.cancelApplyActivity(this),
                    object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                            delayStop()
                            ToastUtil.showToast("操作成功")
                            EventBus.getDefault().post(RefreshOrderEvent.getInstance("加入成功"))
                            initData()
                        }

                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            delayStop()
                            ToastUtil.showToast(message)
                        }
                    })
            }
        }
    }

    /**
     * 退出活动
     * */
    private fun exitActivity() {
        // The confirmation dialog's content comes from ExitAlertBuilder, which is given this
        // activity.
        alert("确认要退出活动吗？", null, ExitAlertBuilder(this)).show()
    }

    /**
     *  初始化  图片 设置
     * */
    private fun initPhotoAdapter(photoList: List<String>) {
        // The counter starts at 1 of n at half opacity; with no photos it is hidden.
        if (photoList.isEmpty()) {
            tv_index.visibility = View.GONE
        } else {
            tv_index.visibility = View.VISIBLE
            tv_index.text = "1/${photoList.size}"
            tv_index.alpha = 0.5f
        }
        // Looping is only turned on with two or more images.
        val isCanLoop = photoList.size > 1
        BannerCreator.setBanner(convenientBanner,
            this, photoList, isCanLoop,
            intArrayOf(R.drawable.slider_dot_gray, R.drawable.slider_dot_focus), 5000,
            com.bigkoo.convenientbanner.listener.OnItemClickListener { position ->
                val list: MutableList<UserViewInfo> = java.util.ArrayList()
                // Empty entries, such as the one a trailing comma in pics produces, are left out
                // of the preview list.
                val photo = mutableListOf<String>()
                photoList.forEach {
                    if (it != "") {
                        photo.add(it)
                    }
                }
                photo.forEach {
                    val bounds = Rect()
                    // Each preview entry gets an empty Rect as its bounds.
                    val info = UserViewInfo(it)

                    info.setBounds(bounds)
                    list.add(info)
                }
                // The start index counts the non-empty entries before the tapped page, so it lines
                // up with the filtered list. For a, empty, b, a tap on page 2 counts one and opens
                // b.
                GPreviewBuilder.from(this@ActivityOrderDetailDelegate)
                    .setData(list)
                    .setCurrentIndex(photoList.take(position).count { it != "" })
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            },
            object : OnPageChangeListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                }

                override fun onScrolled(
                    recyclerView: RecyclerView?,
                    dx: Int,
                    dy: Int
                ) {
                }

                // Banner pages are counted from 0 and the counter from 1, so page index 2 of 5
                // shows 3/5.
                override fun onPageSelected(index: Int) {
                    tv_index.text = "${index + 1}/${photoList.size}"
                }
            })
    }

    /**
     * 参与的成员
     * */
    private fun initMemberList() {
        // The body is parsed as a JSON array of members. Each load sets a new adapter and a
        // horizontal layout manager, replacing the previous ones, and item child clicks go to
        // MemberItemChildClickListener.
        execute(taskService.taskMemberList(taskId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    listBean = moshiJson().adapter<List<TaskPeopleListBean>>(
                        Types.newParameterizedType(List::class.java, TaskPeopleListBean::class.java)
                    ).fromJson(data)
                    val memberAvatarAdapter = TaskMemberAvatarAdapter(R.layout.item_member_avatar, listBean)
                    rcl_member_avatar.adapter = memberAvatarAdapter
                    rcl_member_avatar.layoutManager = LinearLayoutManager(this@ActivityOrderDetailDelegate, RecyclerView.HORIZONTAL, false)
                    memberAvatarAdapter.setOnItemChildClickListener(MemberItemChildClickListener)
                }

            }
        })
    }


    /**
     * 活动结束
     * */
    private fun activityFinished() {

        // isComment decides: a user who has already reviewed sees no button. Otherwise the button
        // opens the evaluation page for this order with type 1.
        if (orderBean?.isComment!!) {
            tvActivityButton.visibility = View.GONE
        } else {
            tvActivityButton.visibility = View.VISIBLE
            tvActivityButton.text = "去评价一下"

            tvActivityButton.setOnClickListener {
                ARouter.getInstance().build("/task/module/order/evaluation")
                    .withString("orderId", orderBean?.taskOrder?.id)
                    .withString("title", orderBean?.header?.title)
                    .withString("type", "1")
                    .navigation()
            }
        }

    }

    /**
     * 获取活动评论
     * */
    private fun getOrderCommentList() {

        // Shows the comment section and opens the full comment list when tapped.
        llWrapActivityComments.visibility = View.VISIBLE
        rvActivityList.visibility = View.VISIBLE
        llWrapActivityComments.setOnClickListener {
            linkToCommentDetails()
        }

        // Only the first page of five comments is requested for this preview; the header shows the
        // total from the response.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = 1
        map["pageSize"] = 5
        map["taskId"] = taskId
        execute(taskService.getOrderCommentList(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // The body is an object holding total and records. records is turned back into
                    // JSON text and parsed again as a list of comments.
                    val jsonObject = JSON.parseObject(data)
                    val total = jsonObject.getInteger("total")
                    tvOrderNumber.text = "${total.toInt()}条评论"
                    //转为数组
                    val listBean =
                        moshiJson().adapter<List<OrderCommentListBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                OrderCommentListBean::class.java
                            )
                        )
                            .fromJson("${jsonObject["records"]}")
                    // A new adapter is made on each load, and item child clicks go to
                    // CommentItemClickListener.
                    val userAdapter =
                        OrderCommentListAdapter(
                            R.layout.item_order_comment_list,
                            listBean
                        )
                    rvActivityList.adapter = userAdapter
                    rvActivityList.layoutManager = LinearLayoutManager(this@ActivityOrderDetailDelegate)
                    userAdapter.setOnItemChildClickListener(CommentItemClickListener)
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)

            }

        })
    }

    /**
     * 跳转查看更多
     * */
    private fun linkToCommentDetails() {
        ARouter.getInstance().build("/task/module/comment/list")
            .withString("taskId", taskId)
            .navigation()
    }

    /**
     * 滚动变化
     * */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fades the toolbar from clear to opaque white over the first half of the collapse range.
        // With totalScrollRange 400 and offset 100, num = 100 / 200 × 255 = 127.5, giving alpha
        // 127; past an offset of 200 it stays fully opaque.
        val offset = abs(verticalOffset)
        val totalScrollRange = appBarLayout.totalScrollRange
        if (offset <= totalScrollRange / 2) {
            val num = offset.toFloat() / (totalScrollRange / 2).toFloat() * 255
            toolbar.setBackgroundColor(Color.argb(num.toInt(), 255, 255, 255))
        } else {
            toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // List results for the two request codes go to sendMessage. An OK result with no Intent
        // returns here, before reaching the share SDK below.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return
            }
            val extras = data.extras
            if (requestCode == REQUEST_CODE_NORMAL && extras != null) {
                val list = extras.getStringArrayList("RESULT_DATA")
                sendMessage(list, 1)
            }
            if (requestCode == REQUEST_CODE_GROUP && extras != null) {
                val list: ArrayList<String>? = extras.getStringArrayList("RESULT_DATA")
                sendMessage(list, 2)
            }
        }
        // Passed on to the share SDK so it can complete its own flows with this result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * num 1 sends the list as a task message; any other value sends a group message with the
     * entries joined by commas, so [a, b] becomes a,b. A null list sends nothing, and a success
     * response is ignored.
     */
    private fun sendMessage(list: ArrayList<String>?, num: Int) {
        if (num == 1) {
            if (list != null) {
                execute(taskService.sendMessage(taskId, list), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                    }
                })
            }
        } else {
            if (list != null) {
                execute(
                    taskService.sendGroupMessage(
                        taskId,
                        list.joinToString(",")
                    ),
                    object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                        }
                    }
                )
            }
        }
    }


}
