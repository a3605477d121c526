/*
 * Runs the task-publishing screen: the user fills in title, times, place, labels, fee, audience
 * and images, and the screen sends them through TaskService.createTask, sometimes paying first.
 * Pickers built with OptionsPickerBuilder and TimePickerBuilder, and child screens opened for a
 * result, write their choices into fields of the activity. Results from child screens arrive in
 * onActivityResult. taskSendHall later reads those fields, validates them and builds the request
 * map. An existing task is shown through reloadData when taskId is set before onCreate, and
 * saveLocation and loadDraft write and restore a local draft. After creation, callSuccess either
 * finishes at once or starts a WeChat or Alipay payment whose callbacks finish the screen, and
 * finshActivity may create a team for the chosen people.
 */
package com.dallaria.moduletask.pages.task.release

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.base.PositionUtil
import com.dallaria.ktbaselibrary.base.TeamCreateHelper
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.constant.PlatformPayTypeEnum
import com.dallaria.ktbaselibrary.data.PayResponseModel
import com.dallaria.ktbaselibrary.pages.paymentChoose.PaymentChooseDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.IPSectionFilter
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultEnum
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultListener
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayTool
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSuccessCallback
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.UploadImageAdapter
import com.dallaria.moduletask.data.protocal.FriendUserInfo
import com.dallaria.moduletask.data.protocal.LabelInfoBean
import com.dallaria.moduletask.data.protocal.OrderDetailsBean
import com.dallaria.moduletask.data.protocal.OrgBean
import com.dallaria.moduletask.data.protocal.OrgMemberUserInfo
import com.dallaria.moduletask.data.protocal.ProfileOrganizationListBean
import com.dallaria.moduletask.data.protocal.TaskDraftModel
import com.dallaria.moduletask.data.protocal.TaskDraftOptionsModel
import com.dallaria.moduletask.event.RefreshNearListEvent
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import com.dallaria.moduletask.tool.TaskLocalStorage

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * Registered with ARouter under this path, so other screens open it by route. All form state lives
 * in the fields below. Only the draft save and the send read that state back, so every picker and
 * result branch must keep these fields in step with what the views show.
 */
@Route(path = "/task/module/send/activity", group = "moduletask")
class PublishTaskDelegate : KtBaseActivity(), View.OnClickListener  {
    private var mAdpter: UploadImageAdapter? = null
    /**
     * Request codes for child screens. onActivityResult picks its branch by requestCode, adding
     * the result code where two codes share a value, so each new code must either be distinct or
     * be separated by its result code.
     */
    private val REQUESTADDIMAGECODE = 0x0003
    private val REQUESRRELEASEOPTIONS = 0x0005
    private val REQUEST_DRAFT = 0x0006
    private var ossService: AliOssService? = null
    /**
     * Audience picked in selectReleaseOptions, as set by operatingOptions: 0 nearby, 1 friends, 2
     * organizations, 3 organization members. It decides which picker linkToReleaseOptions opens,
     * which list taskSendHall sends and whether finshActivity may create a team.
     */
    private var objectType: Int = 0
    /**
     * Area id sent as areaId for the nearby audience. It starts from AppConfig.getAreaId() and is
     * replaced when an area is picked. linkToSelectArea refuses to open while it is null.
     */
    private var cityId: Int? = null
    /**
     * Request code of the label screen. It has the same value as REQUEST_CODE_NORMAL, so
     * onActivityResult tells the two apart only by result code: 1 for labels, Activity.RESULT_OK
     * for the friend picker.
     */
    private val RequestCodeOk = 1
    private val RequestLocationCode = 2
    /**
     * Chosen labels. Only their ids are sent, joined by commas. The names are used only for
     * display in showLabelView.
     */
    private var labelInfoBean: List<LabelInfoBean> = arrayListOf()
    /**
     * Coordinates of the chosen place, kept as Float. The place screen returns doubles, which are
     * narrowed before they are stored here.
     */
    private var lat: Float = 0f
    private var longitude: Float = 0f
    private var address: String = ""
    /**
     * Index into payTypeArr, and the value sent as payType. 0 is the free type. Only a non-zero
     * value enables the price field.
     */
    private var payType: Int = 0
    private val taskService: TaskService = TaskServiceImpl()
    /**
     * Whether the publisher joins the task. The join picker sets it, and it is sent as selfJoin.
     */
    private var selfJoin: Boolean = true
    /**
     * Review setting, stored as an index into the audit picker's list: 0 means review is required
     * and 1 means it is not.
     */
    private var audit = 1
    /**
     * Start and end times as formatted strings. An empty string means not chosen, which blocks
     * sending for the nearby audience.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * When this is set before onCreate runs, the screen fetches that task and fills the form from
     * it.
     */
    var taskId: String? = null
    /**
     * Initial date for both time pickers. years, month and day below are read from it once, when
     * the activity object is built.
     */
    private val selectedDate = Calendar.getInstance()//系统当前时间
    /**
     * Bounds for both time pickers. onCreate sets the start to today and the end to the same day
     * one year later.
     */
    private val startDate = Calendar.getInstance()
    private val endDate = Calendar.getInstance()
    private val years = selectedDate.get(Calendar.YEAR)
    private val month = selectedDate.get(Calendar.MONTH)
    private val day = selectedDate.get(Calendar.DAY_OF_MONTH)
    /**
     * Column flags for the time pickers in year, month, day, hour, minute and second order. Every
     * column except seconds is shown, which matches the six labels passed to setLabel.
     */
    private var result = booleanArrayOf(true,true, true, true, true, false)
    /**
     * Recipients for the friend audience (type 1). The organization list and the member list below
     * serve types 2 and 3. The matching picker result replaces each list as a whole.
     */
    private var userInfoList: ArrayList<FriendUserInfo> = arrayListOf()
    private var newOrgList: ArrayList<OrgBean> = arrayListOf()
    private var memberInfoList: ArrayList<OrgMemberUserInfo> = arrayListOf()
    /**
     * Image paths picked in this session or restored from a draft. When the list is empty, the
     * send falls back to pics.
     */
    private var imageList: List<String> = arrayListOf()
    /**
     * Audience labels. operatingOptions matches the picked label against these exact strings, so
     * the picker list and these values must stay identical.
     */
    private val area = "附近(公开)"
    private val friends = "好友(不公开)"
    private val organization = "组织(不公开)"
    private val organizationMemeber = "组织人员(不公开)"
    /**
     * Fee labels. A fee type is stored as its index in this list, so the order here is the code
     * sent as payType and read back from drafts and reloaded tasks.
     */
    private val payTypeArr: List<String> = listOf("免费", "线上收费", "线上赏金", "线下收费", "线下赏金")
    /**
     * Organizations of the current user, loaded once by initOrgList. The field stays null until
     * that request succeeds, and until then the identity picker offers only the personal entry.
     */
    private var listBean: ProfileOrganizationListBean? = null
    /**
     * Organization that publishes the task. An empty string means the user publishes personally.
     */
    private var creatorOrganizationId: String = ""
    /**
     * Image string from a reloaded task. It is sent only when no image list was chosen.
     */
    private var pics  : String = ""
    /**
     * Urgency index, matching the list in setEmergency: 0 is normal and 1 is urgent.
     */
    private var emergency: Int = 0
    private var cityName :String  = ""

    //选择好友
    private val REQUEST_CODE_NORMAL = 1

    //获取组织
    private val REQUEST_CODE_ORGANIZATION = 9

    //组织详情，选择组织成员
    private val TASK_MODULE_ORG_MEMBER_LIST = 11

    /**
     * Order matters here. The layout must be set before initView looks up views, and startDate and
     * endDate must be set before any time picker opens. The organization list and the draft count
     * load right away. The task reload runs only when taskId is already non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_module_activity_delegate)
        ossService = AliOssService(this)
        initView()


        // Example: opened on day D of month M in year Y, both pickers allow dates from Y-M-D
        // through (Y+1)-M-D.
        startDate.set(years, month, day)
        endDate.set(years + 1, month, day)
        // The default audience area is the app's current area and city name. A null id here keeps
        // the area picker closed until an area is known.
        cityId = AppConfig.getAreaId()
        cityName = AppConfig.city
        //获取用户组织列表
        initOrgList()
        loadDraftCount()

        taskId?.let {
            reloadData()
        }
    }



    /**
     * Fetches the task by taskId, which must be non-null here. If the body parses into
     * OrderDetailsBean, reloadRenderView fills the form. A null body or a null parse result leaves
     * the form untouched.
     */
    private fun reloadData(){
        execute(taskService.getOrderDetails(taskId!!), object : BaseStringObserver<String>(){
            override fun onSuccess(info: String?, msg: String?) {
                info?.let {
                    val orderOption = moshiJson().adapter(OrderDetailsBean::class.java)
                    val list = orderOption.fromJson(it)
                    list?.let {
                        reloadRenderView(it)
                    }
                }

            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
            }

        })
    }


    /**
     * Copies a fetched task into both the form views and the fields taskSendHall reads, so a send
     * uses the loaded values even if the user changes nothing.
     */
    private fun reloadRenderView(info:OrderDetailsBean){
        findViewById<AppCompatEditText> (R.id.et_task_title).setText(info.header.title)

        // On this path the price field gets IPSectionFilter. initView does not attach it.
        findViewById<AppCompatEditText> (R.id.tv_task_price).filters = arrayOf<InputFilter>(
            IPSectionFilter()
        )

        // The raw beginTime is kept for sending, while the view shows it reformatted by
        // CommonUtil.formatDate. The end time below is handled the same way.
        this.startTime = info.header.beginTime

        findViewById<AppCompatTextView> (R.id.tv_task_begintime).setText(CommonUtil.formatDate(info.header.beginTime))
        findViewById<AppCompatTextView> (R.id.tv_task_begintime).setTextColor(Color.parseColor("#333333"))

        this.endTime = info.header.endTime

        findViewById<AppCompatTextView> (R.id.tv_task_endtime).setText(CommonUtil.formatDate(info.header.endTime))
        findViewById<AppCompatTextView> (R.id.tv_task_endtime).setTextColor(Color.parseColor("#333333"))

        this.lat = info.detail.lat.toFloat()
        this.longitude  = info.detail.lng.toFloat()
        this.address = info.detail.address
        findViewById<AppCompatTextView> (R.id.tv_task_location).setText(info.detail.address)
        findViewById<AppCompatTextView> (R.id.tv_task_location).setTextColor(Color.parseColor("#333333"))

        findViewById<AppCompatEditText> (R.id.et_task_join_number).setText(info.header.people)
        findViewById<AppCompatEditText> (R.id.et_task_join_number).setTextColor(Color.parseColor("#333333"))


        // Label ids arrive as a comma list. For example, "3,7" becomes labels with ids 3 and 7 and
        // empty names. An empty string leaves the current labels in place.
        info.header.label?.let{
            if(it.length > 0){
                val list = it.split(",")
                labelInfoBean = list.map { LabelInfoBean(it.toInt(),"") }
            }
        }

        // The display text comes from labelName joined with no separator, whereas showLabelView
        // joins names with "|".
        val labelStr1 =  info.header.labelName?.joinToString("")

        findViewById<AppCompatTextView> (R.id.tv_task_type).setText(labelStr1)
        findViewById<AppCompatTextView> (R.id.tv_task_type).setTextColor(Color.parseColor("#333333"))

        // payType indexes payTypeArr, so it must lie in 0..4. It also decides whether the price
        // field can be edited, the same way costType does.
        info.header.payType?.let {
            this.payType = it
            findViewById<AppCompatTextView> (R.id.tv_task_cost_type).setText(this.payTypeArr.get(it))
            findViewById<AppCompatTextView> (R.id.tv_task_cost_type).setTextColor(Color.parseColor("#333333"))
            findViewById<AppCompatEditText> (R.id.tv_task_price).isEnabled = it != 0
        }

        if(info.header.price.isNotBlank()){
            findViewById<AppCompatEditText> (R.id.tv_task_price).setText(info.header.price)
            findViewById<AppCompatEditText> (R.id.tv_task_price).setTextColor(Color.parseColor("#333333"))
        }

        // An empty pics string keeps whatever pics already held.
        if(info.detail.pics.length > 0){
            this.pics = info.detail.pics
        }

        info.header.audit?.let { this.audit = it }
        // The review text follows the picker's order: 0 shows review required, and any other value
        // shows not required.
        findViewById<AppCompatTextView> (R.id.tv_task_audit).setText(if(info.header.audit != 0 ) "不需要审核" else "需要审核")
        findViewById<AppCompatTextView> (R.id.tv_task_audit).setTextColor(Color.parseColor("#333333"))

        // A blank organization id means personal publishing. This matches the empty id at index 0
        // of publisheriDentity's list.
        if(info.header.creatorOrganizationId.isNotBlank()){
            findViewById<AppCompatTextView> (R.id.tv_task_user_card).setText(info.header.orgName)
            this.creatorOrganizationId = info.header.creatorOrganizationId
        }else{
            creatorOrganizationId = ""
            findViewById<AppCompatTextView> (R.id.tv_task_user_card).setText("个人")
        }
        findViewById<AppCompatTextView> (R.id.tv_task_user_card).setTextColor(Color.parseColor("#333333"))

    }

    /**
     * Wires every control to its handler. The form views looked up here are the same ones
     * saveLocation and taskSendHall later read by id.
     */
    private fun initView() {
        findViewById<AppCompatEditText>(R.id.et_task_join_number).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Caps the participant count at 200. Example: typing 250 makes compareTo return 1, so
            // the text is reset to 200 and a toast is shown. That setText fires this watcher again
            // with 200, which compares equal, so it stops there.
            override fun afterTextChanged(s: Editable?) {
                if(s.toString().length != 0){
                    val num = BigDecimal(s.toString())
                    val compareNum = BigDecimal(200)
                    if(num.compareTo(compareNum) == 1){
                        findViewById<AppCompatEditText>(R.id.et_task_join_number).setText(""+compareNum.toInt())
                        ToastUtil.showToast("人数上限是200人")
                    }
                }

            }

        })
        //输入金额
        findViewById<AppCompatEditText>(R.id.tv_task_price).isEnabled = false
        // These six views share this activity's onClick, which dispatches by view id. The other
        // controls use their own listeners.
        findViewById<AppCompatTextView>(R.id.tv_task_begintime).setOnClickListener(this@PublishTaskDelegate)
        findViewById<AppCompatTextView>(R.id.tv_task_endtime).setOnClickListener(this@PublishTaskDelegate)
        findViewById<AppCompatTextView> (R.id.tv_task_audit).setOnClickListener(this@PublishTaskDelegate)
        findViewById<AppCompatTextView> (R.id.tv_task_type).setOnClickListener(this@PublishTaskDelegate)
        findViewById<AppCompatTextView> (R.id.tv_task_cost_type).setOnClickListener(this@PublishTaskDelegate)
        findViewById<AppCompatTextView> (R.id.tv_send_task).setOnClickListener(this@PublishTaskDelegate)
        findViewById<RelativeLayout>(R.id.iv_task_draft).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                jumpDraft()
            }

        })

        findViewById<RelativeLayout>(R.id.rl_publish_task_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Where this link leads depends on the current objectType, so its target changes after
        // each selectReleaseOptions pick.
        findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                linkToReleaseOptions()
            }
        })

        findViewById<LinearLayoutCompat> (R.id.ll_publish_task_choose_pic).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                linkToAddImage()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_task_degree_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setEmergency()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_task_location).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                linkToSelectPlace()
            }
        })


        findViewById<AppCompatTextView>(R.id.tv_task_user_card).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                publisheriDentity()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_task_join_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                setMyJoin()
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_task_release_options).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                selectReleaseOptions()
            }
        })

        // This control stores the current form as a local draft through saveLocation and then
        // closes the screen.
        findViewById<AppCompatTextView>(R.id.tv_save_task_location).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                saveLocation()
            }
        })
    }

    /**
     * The image screen answers with resultCode 1 and a string list under "imageList", which
     * onActivityResult handles.
     */
    private fun linkToAddImage() {
        ARouter.getInstance().build("/task/module/add/image")
            .navigation(this, REQUESTADDIMAGECODE)
    }

    /**
     * Opens the draft list with type 2. A picked draft comes back as JSON under "model" with
     * resultCode 1, and loadDraft applies it.
     */
    private fun jumpDraft(){
        ARouter.getInstance().build("/task/module/activity/draft").withInt("type",2)
            .navigation(this,REQUEST_DRAFT)
    }



    /**
     * Writes the current form to TaskLocalStorage under taskKey as a TaskDraftModel, then shows a
     * toast and closes the screen. Unlike taskSendHall it validates nothing, so empty fields are
     * stored as they are.
     */
    private fun saveLocation(){
        // A rapid repeat tap is rejected before anything is stored.
        if(CommonUtil.isFastClick()){
            toast("请不要频繁点击")
            return
        }
        val data = TaskDraftModel()
        data.emergency = this.emergency
        data.labelArr = labelInfoBean
        val people = findViewById<AppCompatEditText>(R.id.et_task_join_number).text.toString().trim()
        // People and price are set only when non-empty. Otherwise the model keeps its own
        // defaults.
        if(people.isNotEmpty()){
            data.people = people.toInt()
        }

        data.title = findViewById<AppCompatEditText>(R.id.et_task_title).text.toString().trim()
        val price =   findViewById<AppCompatEditText>(R.id.tv_task_price).text.toString().trim()
        if(price.isNotEmpty()){
            data.price =  price.toDouble()
        }
        // The audience is saved as its type plus only the list for that type. Friends and members
        // are reduced to their ids, and organizations are kept as OrgBean objects.
        data.options =  TaskDraftOptionsModel()

        data.content =  findViewById<AppCompatEditText>(R.id.tv_task_desc_editor).text.toString()
        data.options?.type = this.objectType
        if(this.objectType == 2){
            data.options?.orgIds = this.newOrgList
        }
        if(this.objectType == 1){
            val memberList = arrayListOf<String>()
            if(this.userInfoList.size != 0){
                for ((_,item) in this.userInfoList.withIndex()){
                    memberList.add(item.id)
                }
                data.options?.memberList = memberList
            }

        }
        if(this.objectType == 3){
            val memberList = arrayListOf<String>()
            if(this.memberInfoList.size != 0){
                for ((_,item) in this.memberInfoList.withIndex()){
                    memberList.add(item.memberId)
                }
                data.options?.memberList = memberList
            }

        }

        data.beginTime =  this.startTime
        data.endTime =  this.endTime
        data.address = this.address
        data.audit = this.audit
        // Drafts are saved with the ACVTIVITY category, while taskSendHall sends TASK. loadDraft
        // does not read this field back.
        data.category = CatConst.CategoryType.ACVTIVITY.code
        data.lat =  this.lat
        data.lng = this.longitude

        data.payType = this.payType
        data.imageList = this.imageList

        data.selfJoin = selfJoin

        // saveTime records when the draft was written, using the same formatter as the time
        // pickers.
        data.saveTime = CommonUtil.formatDate(Date())

        showLoading()
        TaskLocalStorage.save(TaskLocalStorage.taskKey, data)
        delayStop(2000)
        toast("操作成功")
        finish()

    }



    /**
     * Shows the number of stored drafts in the badge and hides the badge when the count is zero.
     * The count is read back from the view's text, and a text that is not a number counts as 0.
     * Both onCreate and loadDraft call this.
     */
    private fun loadDraftCount(){
        findViewById<TextView>(com.dallaria.moduletask.R.id.draft_task_pop_icon).run {
            text = "0"
            text = TaskLocalStorage.count(TaskLocalStorage.taskKey).toString()

            if((text.toString().toIntOrNull() ?: 0) > 0){
                visibility = View.VISIBLE
            }else{
                visibility = View.GONE
            }
        }
    }

    /**
     * Dispatch for the views registered with this listener in initView. Any other id falls through
     * and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_task_begintime -> {
                this.initBegTimePicker()
            }
            R.id.tv_task_endtime -> {
                this.initEndTimePicker()
            }
            R.id.tv_task_audit -> {
                this.initAuditPicker()
            }
            R.id.tv_task_type -> {
                this.linkToTaskIfcation()
            }
            R.id.tv_task_cost_type -> {
                this.costType()
            }
            R.id.tv_send_task -> {
                this.preTaskSendHall()
            }
        }
    }

    /**
     * Closes the keyboard, then shows a date-and-time picker limited to startDate..endDate and
     * opened at selectedDate. On confirm, the date is formatted into startTime, which is what gets
     * saved and sent. The label shows the same string in the dark text color.
     */
    private fun initBegTimePicker() {
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        //时间选择器
        val pvTime = TimePickerBuilder(
            this@PublishTaskDelegate,
            OnTimeSelectListener { date, _ -> //选中事件回调
                startTime = CommonUtil.formatDate(date)
                findViewById<AppCompatTextView>(R.id.tv_task_begintime).setText(startTime)
                findViewById<AppCompatTextView>(R.id.tv_task_begintime).setTextColor(Color.parseColor("#333333"))
            })
            .setType(result)
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setContentTextSize(18) //滚轮文字大小
            .setTitleSize(16) //标题文字大小
            .setTitleText("设置开始时间")
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false) //是否循环滚动
            .setTitleColor(Color.BLACK) //标题文字颜色
            .setSubmitColor(Color.BLACK) //确定按钮文字颜色
            .setCancelColor(Color.BLACK) //取消按钮文字颜色
            .setDate(selectedDate)
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel("年", "月", "日", "点", "分", "")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)
            .build()
        pvTime.show()


    }

    /**
     * Mirrors initBegTimePicker but writes endTime. Both pickers open at selectedDate, not at a
     * time picked earlier.
     */
    private fun initEndTimePicker() {

        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        //时间选择器
        val pvTime = TimePickerBuilder(
            this@PublishTaskDelegate,
            OnTimeSelectListener { date, v -> //选中事件回调
                endTime = CommonUtil.formatDate(date)
                findViewById<AppCompatTextView>(R.id.tv_task_endtime).setText(endTime)
                findViewById<AppCompatTextView>(R.id.tv_task_endtime).setTextColor(Color.parseColor("#333333"))
            })
            .setType(result)
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setContentTextSize(18) //滚轮文字大小
            .setTitleSize(16) //标题文字大小
            .setTitleText("设置结束时间")
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false) //是否循环滚动
            .setTitleColor(Color.BLACK) //标题文字颜色
            .setSubmitColor(Color.BLACK) //确定按钮文字颜色
            .setCancelColor(Color.BLACK) //取消按钮文字颜色
            .setDate(selectedDate)
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel("年", "月", "日", "点", "分", "")
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)
            .build()
        pvTime.show()
    }

    /**
     * The picked index is stored directly as audit, so the list order fixes the codes: index 0
     * requires review and index 1 does not.
     */
    private fun initAuditPicker() {
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        val options = listOf("需要审核","不需要审核")
        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val selected = options[options1]
                this.audit = options1
                findViewById<AppCompatTextView>(R.id.tv_task_audit).setText(selected)
                findViewById<AppCompatTextView>(R.id.tv_task_audit).setTextColor(Color.parseColor("#333333"))
            })
            .setTitleText("审核类型")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()
        pvOptions1.setPicker(options)
        pvOptions1.show()
    }

    /**
     * Stores the picked index as payType. Picking free (index 0) disables the price field, and any
     * other type enables it. Text already in the price field is left as it is.
     */
    private fun costType() {
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val selected = payTypeArr[options1]
                findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setText(selected)
                findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setTextColor(Color.parseColor("#333333"))
                this.payType = options1
                //免费时不可输入金额
                findViewById<AppCompatEditText>(R.id.tv_task_price).isEnabled = options1 != 0
            })
            .setTitleText("费用类型")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()

        pvOptions1.setPicker(payTypeArr)
        pvOptions1.show()
    }

    /**
     * selfJoin is derived by comparing the picked label with the text "参加", so that literal and
     * the first list item must stay equal.
     */
    private fun setMyJoin() {
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        val option = listOf("参加","不参加")
        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val selected = option[options1]
                findViewById<AppCompatTextView>(R.id.tv_task_join_text).setText(selected)
                findViewById<AppCompatTextView>(R.id.tv_task_join_text).setTextColor(Color.parseColor("#333333"))
                this.selfJoin = selected == "参加"
            })
            .setTitleText("是否参加")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()
        pvOptions1.setPicker(option)
        pvOptions1.show()
    }

    /**
     * Label picker, opened with type "2". It returns the labels as a Parcelable list under "label"
     * with resultCode 1.
     */
    private fun linkToTaskIfcation(){
        ARouter.getInstance().build("/task/module/class/ification")
            .withString("type","2")
            .navigation(this, RequestCodeOk)
    }

    /**
     * Opens the place picker only when PositionUtil reports that location permission is granted.
     * Otherwise only a toast is shown.
     */
    private fun linkToSelectPlace(){
        if(PositionUtil.checkPermissionGranted(this@PublishTaskDelegate)){
            ARouter.getInstance().build("/task/module/select/place")
                .navigation(this, RequestLocationCode)
        }else{
            ToastUtil.showToast("请打开您的定位")
        }
    }

    //选择发布对象
    private fun selectReleaseOptions() {
        // Picks the audience from four labels. The index itself is not stored: operatingOptions
        // maps the label back to objectType. The text set just before that call is then replaced
        // by operatingOptions' prompt for the next step.
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        val releaseOptions = listOf(area,friends,organization,organizationMemeber)
        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val selected = releaseOptions[options1]
                findViewById<AppCompatTextView>(R.id.tv_task_release_options).setText(selected)
                findViewById<AppCompatTextView>(R.id.tv_task_release_options).setTextColor(Color.parseColor("#333333"))
                operatingOptions(releaseOptions[options1])
            })
            .setTitleText("发布对象")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()

        pvOptions1.setPicker(releaseOptions)
        pvOptions1.show()
    }

    /**
     * Maps an audience label to objectType and sets the prompt text. A string that matches none of
     * the four labels changes nothing. Recipients picked earlier for other audiences stay in their
     * lists, and later steps use only the list that matches objectType.
     */
    private fun operatingOptions(options: String){
        if(options == area){
            this.objectType = 0
            findViewById<AppCompatTextView>(R.id.tv_task_release_options).setText("选择区域")
        }else if(options == friends){
            this.objectType = 1
            findViewById<AppCompatTextView>(R.id.tv_task_release_options).setText("选择好友")
        }else if(options == organization){
            this.objectType = 2
            findViewById<AppCompatTextView>(R.id.tv_task_release_options).setText("选择组织")
        }else if (options == organizationMemeber){
            this.objectType = 3
            findViewById<AppCompatTextView>(R.id.tv_task_release_options).setText("选择组织人员")
        }
    }

    //获取组织列表
    private fun initOrgList(){
        // Fills listBean in the background. publisheriDentity uses whatever has arrived by the
        // time it is tapped.
        execute(this.taskService.getOrganizationList(), object : BaseStringObserver<String>(){
            override fun onSuccess(info: String?, msg: String?) {
                info?.let {
                    val orgOption = moshiJson().adapter(ProfileOrganizationListBean::class.java)
                    this@PublishTaskDelegate.listBean = orgOption.fromJson(it)
                }
            }

        })
    }

    /**
     * Builds two parallel lists, so one picker index maps to both a label and an organization id.
     * Index 0 is the user personally, with an empty id. Each organization follows with its type's
     * text in brackets, or empty brackets for an unknown type. Example: with two organizations,
     * picking index 2 stores the second organization's id.
     */
    private fun publisheriDentity() {
        val identityNames = arrayListOf<String>()
        val organizationIds = arrayListOf<String>()
        identityNames.add(AppConf.getUser()?.username + "(个人)")
        organizationIds.add("")

        this.listBean?.list?.map {
            identityNames.add(
                it.name + "(" + (when (it.type) {
                    CatConst.TissueTypes.community.code -> CatConst.TissueTypes.community.msg
                    CatConst.TissueTypes.company.code -> CatConst.TissueTypes.company.msg
                    CatConst.TissueTypes.club.code -> CatConst.TissueTypes.club.msg
                    CatConst.TissueTypes.communite.code -> CatConst.TissueTypes.communite.msg
                    CatConst.TissueTypes.commerce.code -> CatConst.TissueTypes.commerce.msg
                    CatConst.TissueTypes.association.code -> CatConst.TissueTypes.association.msg
                    else -> ""
                }) + ")"
            )
            organizationIds.add(it.id)
        }

        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener{ options1, options2, options3, v ->
                findViewById<AppCompatTextView>(R.id.tv_task_user_card).setText(identityNames[options1])
                this.creatorOrganizationId=organizationIds[options1]
                findViewById<AppCompatTextView>(R.id.tv_task_user_card).setTextColor(Color.parseColor("#333333"))
            })
            .setTitleText("发布身份")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()

        pvOptions1.setPicker(identityNames)
        pvOptions1.show()
    }

    /**
     * Opens the recipient picker for the current audience. A type outside 0..3 opens nothing.
     */
    private fun linkToReleaseOptions(){
        when(objectType){
            0 ->{this.linkToSelectArea()}
            1 ->{this.linkToAddFriend()}
            2 ->{this.linkToSelectOrg()}
            3->{this.linkToSelectOrgMember()}
        }
    }

    //选择好友
    private fun linkToAddFriend() {
        // The friend selector allows 1 to 200 contacts and no empty selection. The picked accounts
        // come back under RESULT_DATA with Activity.RESULT_OK.
        val option: ContactSelectActivity.Option =
            TeamHelper.getCreateContactSelectOption(null, 200)
        option.maxSelectNum = 200
        option.minSelectNum = 1
        option.allowSelectEmpty = false
        option.title = "选择好友发布"
        NimUIKit.startContactSelector(this@PublishTaskDelegate, option, REQUEST_CODE_NORMAL)
    }

    //选择组织
    private fun linkToSelectOrg(){
        // The organization picker returns an OrgBean list under "orgInfo" with resultCode 1.
        ARouter.getInstance().build("/task/module/select/org").navigation(
            this@PublishTaskDelegate, REQUEST_CODE_ORGANIZATION
        )
    }

    //选择组织人员
    private fun linkToSelectOrgMember(){
        // The member picker returns OrgMemberUserInfo objects under "userInfoLists" with
        // resultCode 1.
        ARouter.getInstance().build("/task/module/org/member").navigation(this@PublishTaskDelegate,TASK_MODULE_ORG_MEMBER_LIST)
    }

    //选择附近
    private fun linkToSelectArea(){
        // Without an area id the area screen cannot be opened at a city, so only a toast is shown.
        if(this.cityId == null){
            ToastUtil.showToast("请打开定位")
            return
        }

         // Passes the current city id and name so the area screen starts there. The chosen area
         // returns with the SELECTAREA result code.
         ARouter.getInstance().build("/task/module/select/area/fragment").withString("cityId",this.cityId.toString()).withString("cityName",cityName)
             .navigation(this,REQUESRRELEASEOPTIONS)

    }



    /**
     * Stores the picked index as emergency: 0 is normal and 1 is urgent. loadDraft uses the same
     * two-item list to show a restored value.
     */
    private fun setEmergency() {
        CommonUtil.colseKeyboard(this@PublishTaskDelegate);
        val data = listOf("普通任务","紧急任务")
        val pvOptions1 = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, _, _, _ ->
                val selected = data[options1]
                findViewById<AppCompatTextView>(R.id.tv_task_degree_text).setText(selected)
                findViewById<AppCompatTextView>(R.id.tv_task_degree_text).setTextColor(Color.parseColor("#333333"))
                this.emergency = options1
            })
            .setTitleText("待办程度")
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { _, _, _ -> })
            .build<String>()
        pvOptions1.setPicker(data)
        pvOptions1.show()
    }

    /**
     * Entry point for the send button. A rapid repeat tap is dropped. For the REWARD fee type, the
     * user first picks a payment channel in PaymentChooseDialog, and its code becomes
     * rechargeType. Every other fee type is sent with no rechargeType.
     */
    private fun preTaskSendHall(){
        if(CommonUtil.isFastClick()) {
            toast("请不要频繁点击")
            return
        }
        if(OptionsUtil.PayType.REWARD.code == this.payType){
            val paymentChooseDialog = PaymentChooseDialog().setListener(object: PaymentChooseDialog.CallBackListener{
                override fun submit(rechargeType: Int) {
                    this@PublishTaskDelegate.taskSendHall(rechargeType)
                }
            })
            paymentChooseDialog.show(supportFragmentManager, "paymentChoose")
        }else{
            this.taskSendHall(null)
        }
    }

    /**
     * Validates the form and posts it through createTask. The title and the audience's recipient
     * list are checked first, each returning early with a toast. The remaining required-field
     * checks apply only to the nearby audience (type 0), so other audiences need only a title and
     * recipients.
     */
    private fun taskSendHall(rechargeType:Int?){
        var labelIds: String = ""

        // Label ids are joined into a comma list. Ids 3 and 7 give "3,7,", which the trim below
        // turns into "3,7". No labels give an empty string.
        labelInfoBean.forEach {
            labelIds += "${it.id},"
        }

        //舍弃最后一个逗号
        if(labelIds != ""){
            labelIds = labelIds.substring(0 ,labelIds.length-1)
        }


        var people = findViewById<AppCompatEditText>(R.id.et_task_join_number).text.toString().trim()

        // A blank participant count is sent as 50.
        if(people.isBlank()){
            people = "50"
        }

        val title = findViewById<AppCompatEditText>(R.id.et_task_title).text.toString().trim()
        if(title == ""){
            ToastUtil.showToast("标题不能为空")
            return
        }

        val contentEditor = findViewById<AppCompatEditText>(R.id.tv_task_desc_editor).text.toString()

        val price =  findViewById<AppCompatEditText>(R.id.tv_task_price).text.toString().trim()

        // options carries the audience. The organization-member audience is sent as type 1 with
        // member ids, the same shape as friends.
        val options = LinkedHashMap<String, Any>()

        if(this.objectType == 0){
            options["type"] = 0
        }else if(objectType == 1){
            options["type"] = 1
        }else if(objectType == 2){
            options["type"] = 2
        }else if(objectType == 3){
            options["type"] = 1
        }

        // Only the ids of the chosen organizations are sent. An empty list stops the send.
        if(this.objectType == 2){
            var org = arrayListOf<String>()
            for ((_,item) in this.newOrgList.withIndex()){
                org.add(item.id)
            }

            if(this.newOrgList.size == 0){
                ToastUtil.showToast("请选择组织")
                return
            }

            options["orgIds"] = org
        }

        if(this.objectType == 1){
            val memberList = arrayListOf<String>()

            if(this.userInfoList.size == 0){
                ToastUtil.showToast("请选择人员")
                return
            }

            for ((_,item) in this.userInfoList.withIndex()){
                memberList.add(item.id)
            }

            options["memberList"] = memberList
        }

        if(this.objectType == 3){
            val memberList = arrayListOf<String>()

            if(this.memberInfoList.size == 0){
                ToastUtil.showToast("请选择人员")
                return
            }

            for ((_,item) in this.memberInfoList.withIndex()){
                memberList.add(item.memberId)
            }

            options["memberList"] = memberList
        }

        // areaId is sent only for the nearby audience, and only when a city id is known.
        if(this.objectType == 0){
            cityId?.let{options["areaId"] = it  }
        }

        if(this.address == "" && this.objectType == 0){
            ToastUtil.showToast("请选择任务地点")
            return
        }

        if(this.startTime == "" && this.objectType == 0){
            ToastUtil.showToast("请选择开始时间")
            return
        }

        if(contentEditor == "" && this.objectType == 0){
            ToastUtil.showToast("请填写活动介绍")
            return
        }

        if(this.endTime == "" && this.objectType == 0){
            ToastUtil.showToast("请选择结束时间")
            return
        }

        if(labelIds == "" && this.objectType == 0){
            ToastUtil.showToast("请选择标签")
            return
        }

        if(people == "" && this.objectType == 0){
            ToastUtil.showToast("请选择参与人数")
            return
        }

        // A price is required only when the audience is nearby and the fee type is not free.
        if((price == "" && this.objectType == 0) && this.payType != 0){
            ToastUtil.showToast("金额不能为空")
            return
        }

        // Request body, with the keys createTask sends. lat and lng go as Float, while people and
        // price go as the strings typed.
        val params = LinkedHashMap<String, Any>()
        params["address"] = this.address
        params["audit"] = this.audit
        params["beginTime"] = this.startTime
        params["category"] = CatConst.CategoryType.TASK.code
        params["content"] = contentEditor
        params["creatorOrganizationId"] = this.creatorOrganizationId
        params["endTime"] = this.endTime
        params["label"] = labelIds
        params["lat"] = this.lat
        params["lng"] =  this.longitude
        params["payType"] = this.payType
        params["people"] = people
        // Images picked now take precedence. Example: ["a","b"] gives "a,b". With none picked, the
        // pics string from a reloaded task is sent, which may be empty.
        params["pics"] = imageList.joinToString(",").ifEmpty { this.pics }
        params["price"] = price
        params["selfJoin"] =  this.selfJoin
        params["title"] = title
        params["options"] = options
        params["emergency"] = this.emergency

        // rechargeType is present only when preTaskSendHall went through the payment dialog.
        rechargeType?.let {
            params["rechargeType"] = it
        }

        // showLoading here is matched by delayStop in the error handler and in callSuccess.
        this.showLoading()
        execute(taskService.createTask(params), object :BaseStringObserver<String>(){
            override fun onSuccess(info: String?, msg: String?) {
                // The response body is parsed with fastjson and handed on together with the
                // payment channel and the fee type.
                val data = JSON.parseObject(info)
                callSuccess(rechargeType, payType, data)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                this@PublishTaskDelegate.delayStop()
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * Finishes or pays, depending on the fee type and the channel. When payType is not 2, the
     * screen reports success, posts RefreshNearListEvent and runs finshActivity at once.
     * Separately, a WeChat or Alipay rechargeType starts that payment from the payVo object. For
     * payType 2, only those payment callbacks finish the screen.
     */
    private fun callSuccess(rechargeType: Int?, payType: Int,data: JSONObject){
        // payVo is parsed first. The payment branches below require it to be present whenever a
        // channel was chosen.
        val response: PayResponseModel? = JSON.parseObject(data.getString("payVo"), PayResponseModel::class.java);

        this@PublishTaskDelegate.delayStop()
        if(payType != 2){
            toast("创建任务成功")
            EventBus.getDefault().post(RefreshNearListEvent.getInstance("创建任务成功"))
            this.finshActivity()
        }

        if(rechargeType == PlatformPayTypeEnum.wxApp.code){
            wxPay(response!!)
        }

        if(rechargeType == PlatformPayTypeEnum.aliApp.code){
            this.aliPay(response!!.paySign ?: "")
        }
    }

    /**
     * Starts an Alipay payment with the signed string. On success the screen posts the refresh
     * event and ends through finshActivity. On failure it stays open and shows the text from
     * AliPayResultEnum.
     */
    private fun aliPay(paySign: String){
        AliPayTool(this).setListener(object : AliPayResultListener {
            override fun onPaySuccess(date: String) {
                toast("创建成功")
                this@PublishTaskDelegate.delayStop()
                this@PublishTaskDelegate.finshActivity()
                EventBus.getDefault().post(RefreshNearListEvent.getInstance("创建活动成功"))
            }

            override fun onError(err: AliPayResultEnum) {
                this@PublishTaskDelegate.delayStop()
                toast("支付宝付款失败 【${err.text}】")
            }

        }).toPay(paySign)
    }


    /**
     * Copies prepayId, timeStamp, nonceStr and paySign from the server's payVo into a WeChat
     * PayReq. The callbacks are registered on the AppWeChat instance before weixinPay is called,
     * so the result can reach them. On success the screen finishes through finshActivity but,
     * unlike aliPay, posts no refresh event.
     */
    private fun wxPay(model: PayResponseModel) {

        val req = PayReq()

        req.prepayId = model.prepayId          // 预支付单id
        req.timeStamp = model.timeStamp           // 时间戳
        req.nonceStr = model.nonceStr           // 随机数
        req.sign = model.paySign

        AppWeChat.getInstance().onSuccess(object :IWeChatSuccessCallback{
            override fun onSuccess() {
                toast("创建成功")
                this@PublishTaskDelegate.delayStop()
                this@PublishTaskDelegate.finshActivity()
            }

        }).onError(object :IWeChatErrorCallback {
            override fun onError() {
                this@PublishTaskDelegate.delayStop()
                toast("支付失败")
            }

        }).weixinPay(req)
    }

    /**
     * For the friend (1) and organization-member (3) audiences, collects the recipients' ids. With
     * at least five ids, TeamCreateHelper creates an advanced team from them. Example: four
     * friends create no team, five do. Every branch then shows the success toast and finishes.
     */
    private fun finshActivity(){
        if (this.objectType == 1) {
            val users: ArrayList<String> = arrayListOf()
            for ((_,item) in this.userInfoList.withIndex()){
                users.add(item.id);
            }

            if (users.size >= 5){
                TeamCreateHelper.createAdvancedTeam(
                    this@PublishTaskDelegate,
                    users
                );
            }
            ToastUtil.showToast("发布成功")
            finish()
        } else if (this.objectType == 3){
            val users = arrayListOf<String>()
            for ((_,item) in this.memberInfoList.withIndex()){
                users.add(item.memberId)
            }
            if (users.size >= 5){
                TeamCreateHelper.createAdvancedTeam(
                    this@PublishTaskDelegate,
                    users
                );
            }
            ToastUtil.showToast("发布成功")
            finish()
        }else{

            ToastUtil.showToast("发布成功")

            finish()
        }
    }


    /**
     * Shows label names joined by "|", so labels A and B give "A|B". An empty list restores the
     * placeholder text and the grey color.
     */
    private fun showLabelView(labelInfoBean: List<LabelInfoBean>) {
        val labelsStr: List<String> = labelInfoBean.map { it.name }


        if (labelsStr.isNotEmpty()) {
            findViewById<AppCompatTextView> (R.id.tv_task_type).setText(labelsStr.joinToString("|"))
            findViewById<AppCompatTextView> (R.id.tv_task_type)?.setTextColor(Color.parseColor("#666666"))
        } else {
            findViewById<AppCompatTextView> (R.id.tv_task_type)?.setText("请选择标签")
            findViewById<AppCompatTextView> (R.id.tv_task_type)?.setTextColor(Color.parseColor("#999999"))
        }

    }



    /**
     * Applies a stored draft to both the form views and the fields taskSendHall reads. Blank times
     * and a blank address reset to their placeholders and empty values. Null content, coordinates
     * and audit leave the current values in place, while a null price clears the field.
     */
    private fun loadDraft(bean: TaskDraftModel){
        loadDraftCount()
        this.labelInfoBean = bean.labelArr
        showLabelView(this.labelInfoBean)

        val people = bean.people
        findViewById<AppCompatEditText>(R.id.et_task_join_number).setText(bean.people.toString())

        if(bean.imageList.isNotEmpty()){
            this.imageList = bean.imageList
            taskImageList(this.imageList)
        }

        // A non-blank title also becomes the activity title through setTitle.
        if(!bean.title.isBlank()){
            setTitle(bean.title)
            findViewById<AppCompatEditText>(R.id.et_task_title).setText(bean.title)
        }


        bean.price?.let {
            findViewById<AppCompatEditText>(R.id.tv_task_price).setText(bean.price.toString())
        } ?: let {
            findViewById<AppCompatEditText>(R.id.tv_task_price).setText("")
        }


        bean.content?.let {
            findViewById<AppCompatEditText>(R.id.tv_task_desc_editor).setText(bean.content)
        }

        // emergency must be 0 or 1 here, because it indexes the two-item list.
        bean.emergency?.let {
            this.emergency = it
            val data = listOf("普通任务","紧急任务")
            findViewById<AppCompatTextView>(R.id.tv_task_degree_text).setText(data[this.emergency])
            findViewById<AppCompatTextView>(R.id.tv_task_degree_text).setTextColor(Color.parseColor("#333333"))
        }


        if(!bean.address.isBlank()){
            this.address = bean.address
            findViewById<AppCompatTextView>(R.id.tv_task_location).setText(bean.address)
            findViewById<AppCompatTextView>(R.id.tv_task_location).setTextColor(Color.parseColor("#333333"))
        }else{
            this.address = ""
            findViewById<AppCompatTextView>(R.id.tv_task_location).setText("请选择活动地点")
            findViewById<AppCompatTextView>(R.id.tv_task_location).setTextColor(Color.parseColor("#999999"))
        }
        bean.lng?.let{
            this.longitude = it
        }

        bean.lat?.let {
            this.lat = it
        }


        if(!bean.beginTime.isBlank()){
            this.startTime = bean.beginTime
            findViewById<AppCompatTextView>(R.id.tv_task_begintime).setText(bean.beginTime)
            findViewById<AppCompatTextView>(R.id.tv_task_begintime).setTextColor(Color.parseColor("#333333"))
        }else{
            this.startTime = ""
            findViewById<AppCompatTextView>(R.id.tv_task_begintime).setText("开始时间")
            findViewById<AppCompatTextView>(R.id.tv_task_begintime).setTextColor(Color.parseColor("#999999"))
        }

        if(!bean.endTime.isBlank()){
            this.endTime = bean.endTime
            findViewById<AppCompatTextView>(R.id.tv_task_endtime).setText(bean.endTime)
            findViewById<AppCompatTextView>(R.id.tv_task_endtime).setTextColor(Color.parseColor("#333333"))
        }else{
            this.endTime = ""
            findViewById<AppCompatTextView>(R.id.tv_task_endtime).setText("结束时间")
            findViewById<AppCompatTextView>(R.id.tv_task_endtime).setTextColor(Color.parseColor("#999999"))
        }

        bean.audit?.let {
            this.audit = it
        }
        findViewById<AppCompatTextView>(R.id.tv_task_audit).setTextColor(Color.parseColor("#333333"))
        // The review text follows the stored audit: 0 shows review required, and any other value
        // shows not required.
        findViewById<AppCompatTextView>(R.id.tv_task_audit).setText(if (bean.audit==0) "需要审核" else "不需要审核")

        //付款方式
        if(bean.payType != null){
            // payType indexes payTypeArr, so a stored value must be 0..4. A null value resets the
            // fee type to free.
            this.payType = bean.payType!!
            findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setText(this.payTypeArr.get(this.payType))
            findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setTextColor(Color.parseColor("#333333"))

        }else{
            this.payType = 0
            findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setText("免费")
            findViewById<AppCompatTextView>(R.id.tv_task_cost_type).setTextColor(Color.parseColor("#333333"))

        }
        // The price field is editable only for fee types other than free, as in costType.
        findViewById<AppCompatEditText>(R.id.tv_task_price).isEnabled = this.payType != 0

        bean.selfJoin.let {
            this.selfJoin = bean.selfJoin!!
        }

        // The audience comes back with the friends, organizations or members picked for it.
        bean.options?.type?.let { operatingOptions(listOf(area, friends, organization, organizationMemeber)[it]) }
        // Organizations are restored as the saved OrgBean objects, replacing any earlier pick.
        bean.options?.orgIds?.let { this.newOrgList = it }
        // Member ids are rebuilt by audience, which relies on objectType having just been set from
        // the draft's type. Friends are looked up again through getFriendUserInfo. Organization
        // members are rebuilt from their ids alone.
        bean.options?.memberList?.let { ids ->
            if (this.objectType == 1) getFriendUserInfo(ArrayList(ids))
            if (this.objectType == 3) this.memberInfoList = ids.mapTo(arrayListOf()) { OrgMemberUserInfo(memberId = it) }
        }
    }

    /**
     * Shows the picked image count, for example 3 for three images, in the highlight color. With
     * no images it shows the prompt text instead.
     */
    private fun taskImageList(imageList: List<String>){
        if(imageList.isNotEmpty()){
            findViewById<AppCompatTextView>(R.id.tv_publish_task_pic_tips).setText("已选择${imageList.size}张图片")
            findViewById<AppCompatTextView>(R.id.tv_publish_task_pic_tips).setTextColor(Color.parseColor("#FB5D29"))
        }else{
            findViewById<AppCompatTextView>(R.id.tv_publish_task_pic_tips).setText("请选择图片")
            findViewById<AppCompatTextView>(R.id.tv_publish_task_pic_tips).setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * Drops duplicate accounts while keeping first-seen order, so a, b, a gives a, b. It then
     * fetches their profiles from NIMClient's UserService and rebuilds userInfoList from them. The
     * same list is stored and returned, and null input leads to an empty request.
     */
    private fun getFriendUserInfo(accounts: ArrayList<String>?): ArrayList<FriendUserInfo> {
        //去除重复账号，保留原有顺序
        val accountsList: ArrayList<String> = arrayListOf()
        accounts?.let{
            for (item in it) {
                if (!accountsList.contains(item)) {
                    accountsList.add(item)
                }
            }
        }

        val userInfoData =
            NIMClient.getService(UserService::class.java).getUserInfoList(accountsList)

        this.userInfoList = arrayListOf<FriendUserInfo>()
        for ((_,item) in userInfoData.withIndex()){
            this.userInfoList.add(FriendUserInfo(item.account,item.name,item.avatar))
        }


        return this.userInfoList
    }

    /**
     * Each child screen answers here and is matched by request code, and also by result code where
     * two request codes share a value. Every branch replaces the stored selection and refreshes
     * its label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片返回值
        if (requestCode == REQUESTADDIMAGECODE && resultCode == 1) {
            // A null Intent returns from the whole method. Only one branch can match a given
            // request and result pair, so no later branch is skipped by mistake.
            if (data == null) return
            val bundle: Bundle? = data!!.extras
            if (bundle != null) {
                this.imageList = bundle!!.getStringArrayList("imageList")!!
                taskImageList(this.imageList)
            }
        }

        //加载草稿
        if (requestCode == REQUEST_DRAFT && resultCode == 1 && data != null) {
            val bundle: Bundle? = data?.extras
            // The draft arrives as JSON under "model", is parsed with fastjson into
            // TaskDraftModel, and then loadDraft applies it.
            val draftJson = bundle?.getString("model")
            val draftInfo = JSON.parseObject(draftJson, TaskDraftModel::class.java)
            loadDraft(draftInfo)

        }

        //标签返回值
        if (requestCode == RequestCodeOk && resultCode == 1) {
            if (data == null) return
            val bundle: Bundle? = data!!.extras
            if (bundle != null) {
                // Labels arrive as a Parcelable list that includes their names, so showLabelView
                // can display them directly.
                this.labelInfoBean = bundle!!.getParcelableArrayList("label")!!
                this.showLabelView(this.labelInfoBean)
            }
        }

        if (requestCode == RequestLocationCode && resultCode == 1) {
            if (data == null) return
            val bundle: Bundle? = data!!.extras

            if (bundle != null) {
                // The coordinates come as doubles and are narrowed to Float to match lat and
                // longitude.
                this.longitude = bundle.getDouble("longitude").toFloat()
                this.lat = bundle.getDouble("lat").toFloat()
                val title = bundle.getString("title")
                val snippet = bundle.getString("snippet")
                val city = bundle.getString("city")
                val province = bundle.getString("province")
                // The stored address is the province, city and place title joined with no
                // separator, and the view shows the same text.
                this.address = province + city + title;
                findViewById<AppCompatTextView>(R.id.tv_task_location).setText(province + city + title)
                findViewById<AppCompatTextView>(R.id.tv_task_location).setTextColor(Color.parseColor("#333333"))
            }
        }

        // Area results use their own result code, SELECTAREA, rather than 1.
        if(requestCode == REQUESRRELEASEOPTIONS &&
            resultCode == OptionsUtil.OptionsType.SELECTAREA.code){
            if (data == null) return
            val bundle: Bundle? = data!!.extras

            if (bundle != null) {
                // The picked area replaces both cityName and cityId, so the next send uses it as
                // areaId.
                cityName = bundle.getString("name")!!
                cityId  = bundle.getInt("id")
                findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setText(cityName)
                findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setTextColor(Color.parseColor("#333333"))
            }
        }


        //选择组织返回值
        if(requestCode == REQUEST_CODE_ORGANIZATION && resultCode == 1){
            if (data == null) return
            val bundle: Bundle? = data!!.extras
            if (bundle != null) {
                // The organization list replaces any earlier pick, and the label shows how many
                // were chosen.
                this.newOrgList = bundle!!.getParcelableArrayList<OrgBean>("orgInfo")!!
                findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setText("选择了" + this.newOrgList.size + "个组织")
            }
        }

        //组织人员返回值
        if(requestCode == TASK_MODULE_ORG_MEMBER_LIST && resultCode == 1){
            if (data == null) return
            val bundle: Bundle? = data!!.extras
            if (bundle != null) {
                // The member list replaces any earlier pick. finshActivity later uses the memberId
                // values to decide on team creation.
                this.memberInfoList = bundle!!.getParcelableArrayList<OrgMemberUserInfo>("userInfoLists")!!
                findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setText("选择了" + this.memberInfoList?.size + "个组织人员")
            }
        }


        //好友返回值
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val bundle: Bundle? = data?.extras
            if (bundle != null) {
                // The selected accounts are resolved to profiles. The label counts the profiles
                // returned after duplicates are removed.
                this.userInfoList = getFriendUserInfo(bundle.getStringArrayList("RESULT_DATA"))
                findViewById<AppCompatTextView>(R.id.tv_choose_task_option_text).setText("选择了" +  this.userInfoList?.size + "位好友")
            }
        }
    }
}
