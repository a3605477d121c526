/*
 * Drives a form for publishing an outdoor activity task: the user fills in title, times, place,
 * labels, cost, images, audit mode, publisher identity and audience, then either submits it
 * through TaskService.createTask or stores it as a local draft through TaskLocalStorage. Most
 * inputs are picked on routed screens or wheel pickers, and their results come back through
 * onActivityResult, which writes them into the activity's fields. Publishing runs preRelease, then
 * releaseActivity (validation and request map), then callSuccess, which may start WeChat or Alipay
 * payment before finshActivity closes the screen. The same fields are refilled from a server task
 * when taskId is set (reloadData) or from a chosen draft (loadDraft).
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.common.util.string.StringUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.ui.banner.BannerCreator
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.LogUtils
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

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

@Route(path = "/task/module/launch/event", group = "moduletask")
class PublishOutdoorActivitiesActivity : KtBaseActivity() , View.OnClickListener {

  private var type = 0
  @JvmField
  var taskId: String? = null
  /**
   * Chosen labels. Only their ids go into the request, comma-joined in releaseActivity, and their
   * names are shown by showLabelView. The list is replaced wholesale by the label page result, a
   * reloaded task or a draft.
   */
  private var labelInfoBean: MutableList<LabelInfoBean> = mutableListOf()
  /**
   * Request codes passed to navigation and matched in onActivityResult; each must stay distinct,
   * because each result block there checks only requestCode and resultCode. Most pages answer with
   * resultCode 1, the contact selector with RESULT_OK and the area page with
   * OptionsUtil.OptionsType.SELECTAREA.code.
   */
  private val REQUESTCODEOk = 1
  private val REQUESTLOCATIONCODE = 2
  private val REQUESTADDIMAGECODE = 3
  private val REQUESTASKCODE = 4
  private val REQUESRRELEASEOPTIONS = 5
  private val REQUEST_DRAFT = 6

  private val REQUEST_CODE_NORMAL = 7
  private val REQUEST_CODE_ORGANIZATION = 9
  private val TASK_MODULE_ORG_MEMBER_LIST = 11

  /**
   * Coordinates and display text of the activity place, set by renderAddress, reloadRenderView or
   * loadDraft and sent as lat, lng and address. They are Floats, so the Double from the place page
   * is narrowed.
   */
  private var latitude = 0f
  private var longitude = 0f
  private var address = ""
  private var taskService: TaskService = TaskServiceImpl()
  /**
   * Whether the publisher joins; stays true until the setMyJoin picker picks its second row.
   */
  private var selfJoin = true
  /**
   * Index of the audit picker row: 0 is the first row, shown as needing review, and 1 the second;
   * defaults to 1 and is sent unchanged as audit.
   */
  private var audit = 1
  /**
   * Formatted by CommonUtil.formatDate from picker dates, or taken as stored from a reloaded task
   * or draft. An empty string means not chosen; releaseActivity rejects an empty start or end time
   * for area posts.
   */
  private var startTime = ""
  private var endTime = ""
  private var deadline = ""
  /**
   * Area id for area posts. It is seeded from AppConfig.getAreaId in onCreate and replaced by the
   * area page result. linkToSelectArea refuses to open while it is null, and releaseActivity sends
   * areaId only when it is set.
   */
  private var cityId: Int? = null
  /**
   * selectedDate is the initial wheel position of all three time pickers; startDate and endDate
   * bound them. All three hold the current time from when the activity object is built.
   */
  private val selectedDate = Calendar.getInstance()
  private val startDate = Calendar.getInstance()
  private val endDate = Calendar.getInstance()
  /**
   * Today's year, month and day, read once at construction. onCreate uses them to set the picker
   * range from today to the same day one year later. Calendar.set(year, month, day) keeps the
   * time-of-day fields, so both bounds carry the construction time.
   */
  private val years = selectedDate[Calendar.YEAR]
  private val month = selectedDate[Calendar.MONTH]
  private val day = selectedDate[Calendar.DAY_OF_MONTH]
  /**
   * Index into payTypeArr chosen in costType, with 0 for free. It toggles whether the price field
   * is editable. In preRelease it decides whether a payment method is asked for, and in
   * callSuccess whether the screen closes at once.
   */
  private var payType = 0
  /**
   * Column switches for the time picker's setType: year, month, day, hour and minute are shown,
   * and seconds are hidden.
   */
  private var result = booleanArrayOf(true, true, true, true, true, false)
  /**
   * 选择投递
   * */
  private var objectType = 0
  private var id_2 = ""
  /**
   * Audience selections for each objectType: friends for 1, organizations for 2, organization
   * members for 3. Switching audience does not clear them; saveLocation, releaseActivity and
   * finshActivity read only the list that matches the current objectType.
   */
  private var userInfoList = arrayListOf<FriendUserInfo>()
  private var newOrgList = arrayListOf<OrgBean>()
  private var memberInfoList = arrayListOf<OrgMemberUserInfo>()
  /**
   * Bound in initView and handed to BannerCreator whenever imageList changes.
   */
  private var convenientBanner: ConvenientBanner<String>? = null
  private var ossService: AliOssService? =null
  /**
   * Empty means publishing personally; otherwise the id of the chosen organization, set by
   * publisheriDentity or a reloaded task.
   */
  private var creatorOrganizationId = ""
  /**
   * Image references shown in the banner; comma-joined into pics when publishing and kept as a
   * list in drafts.
   */
  private var imageList = listOf<String>()
  /**
   * Organization list fetched once by initOrgList. It stays null until that request succeeds, and
   * until then the identity picker offers only the personal row.
   */
  private var listBean : ProfileOrganizationListBean? = null
  /**
   * Audience labels used both as picker rows in selectReleaseOptions and as the keys that
   * operatingOptions matches by string equality. Their order, 0 to 3, is the objectType value, and
   * loadDraft relies on it when it indexes a saved type.
   */
  private val area = "附近(公开)"
  private val friends = "好友(不公开)"
  private val organization = "组织(不公开)"
  private val organizationMemeber = "组织人员(不公开)"
  /**
   * Cost types indexed by payType. reloadRenderView and loadDraft index this list with a stored
   * payType, so stored values must lie in 0..4. Index 2 is the case that callSuccess does not
   * close immediately.
   */
  private val payTypeArr = listOf("免费", "线上收费", "线上赏金", "线下收费", "线下赏金")
  /**
   * Area name shown on the audience row and passed to the area page; it starts as
   * AppConfig.getCity.
   */
  private var cityName = ""


  /**
   * initView wires the listeners before any data arrives, and initOrgList starts the background
   * organization fetch. The picker range is set here, before a click can open any picker.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.task_module_launch_event)
    ossService  = AliOssService(this)
    initView()
    initOrgList()
    startDate.set(years, month, day)
    endDate.set(years + 1, month, day)

    // The audience row starts in area mode and shows the current city, matching objectType 0.
    findViewById<AppCompatTextView>(R.id.tv_release_option).text = "当前定位"+ AppConfig.getCity()
    cityId = AppConfig.getAreaId()
    cityName = AppConfig.getCity()
    // reloadData is asynchronous. When its response arrives, it overwrites whatever the user typed
    // in the meantime.
    if (taskId != null) {
      reloadData()
    }
    // Runs last so the draft badge reflects what is in storage.
    loadDraftCount()
  }

  /**
   * Shows the number of drafts stored under TaskLocalStorage.activityKey on the badge and hides
   * the badge when there are none. loadDraft calls it too, so the badge refreshes after returning
   * from the draft page.
   */
  private fun loadDraftCount(){
    // 设置草稿内容
    findViewById<TextView>(R.id.draft_pop_icon).text = "0"
    // 查看是否有草稿内容
    val count = TaskLocalStorage.count(TaskLocalStorage.activityKey)
    findViewById<TextView>(R.id.draft_pop_icon).text = count.toString()
    if(count>0){
      findViewById<TextView>(R.id.draft_pop_icon).visibility = View.VISIBLE
    }else{
      findViewById<TextView>(R.id.draft_pop_icon).visibility = View.GONE
    }
  }


  /**
   * Fetches the task by taskId. If the body parses into an OrderDetailsBean through Moshi, it
   * fills the form; a null body or parse result leaves the form unchanged. Errors get only the
   * base observer's handling.
   */
  private fun reloadData(){
    execute(taskService.getOrderDetails(taskId!!),
        object:BaseStringObserver<String>(){
          override fun onSuccess(data: String?, msg: String?) {
            val bean = data?.let { moshiJson().adapter(OrderDetailsBean::class.java).fromJson(it) }
            bean?.let { it1 -> reloadRenderView(it1) }
          }

          override fun onErr(code: Int?, message: String?) {
            super.onErr(code, message)
          }
        })
  }

  /**
   * Copies the server task into both the fields that releaseActivity sends and the visible views,
   * so a republish sends these values unless the user changes them. Times are kept raw in the
   * fields but shown through CommonUtil.formatDate.
   */
  private fun reloadRenderView(data:OrderDetailsBean){
    findViewById<AppCompatEditText>(R.id.et_activity_task_title).setText(data.header.title)
    // The price field gets IPSectionFilter as its only input filter; this class installs it only
    // on this path.
    val view =  findViewById<AppCompatEditText>(R.id.tv_price)
    val filter = arrayOfNulls<InputFilter>(1)
    filter[0] = IPSectionFilter()
    view.filters = filter
    startTime = data.header.beginTime
    findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).text = CommonUtil.formatDate(data.header.beginTime)
    findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).setTextColor(Color.parseColor("#333333"))
    deadline = data.header.deadline
    findViewById<AppCompatTextView>(R.id.tv_task_deline_time).text = CommonUtil.formatDate(data.header.deadline)
    findViewById<AppCompatTextView>(R.id.tv_task_deline_time).setTextColor(Color.parseColor("#333333"))
    endTime = data.header.endTime
    findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).text = CommonUtil.formatDate(data.header.endTime)
    findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).setTextColor(Color.parseColor("#333333"))
    latitude = data.detail.lat.toFloat()
    longitude = data.detail.lng.toFloat()
    address = data.detail.address
    findViewById<AppCompatTextView>(R.id.tv_activity_position).text = data.detail.address
    findViewById<AppCompatTextView>(R.id.tv_activity_position).setTextColor(Color.parseColor("#333333"))
    findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).setText(data.header.people)
    findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).setTextColor(Color.parseColor("#333333"))
    LogUtils.e("labels===========" + data.header.label)
    // The label string is a comma list of integer ids: "3,7" becomes two LabelInfoBean entries
    // with ids 3 and 7 and empty names. The visible text comes from labelName instead. An empty
    // string leaves the current labels as they are.
    if (data.header.label.length > 0) {
      val labels = data.header.label.split(",")
      labelInfoBean = labels.map { LabelInfoBean(Integer.parseInt(it), "") }.toMutableList()
    }
    findViewById<AppCompatTextView>(R.id.tv_activity_task_type).text = data.header.labelName?.joinToString("")
    findViewById<AppCompatTextView>(R.id.tv_activity_task_type).setTextColor(Color.parseColor("#333333"))

    // A null payType keeps the current one. Otherwise it selects the payTypeArr entry, and the
    // price field is editable only for an index other than 0.
    data.header.payType?.let {
      payType = it
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).text = it.let { payTypeArr[it] }
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).setTextColor(Color.parseColor("#333333"))
      findViewById<AppCompatEditText>(R.id.tv_price).isEnabled = it != 0
    }

    if (!data.header.price.isBlank()){
      findViewById<AppCompatEditText>(R.id.tv_price).setText(data.header.price)
      findViewById<AppCompatEditText>(R.id.tv_price).setTextColor(Color.parseColor("#333333"))
    }

    // Pictures arrive comma-joined; the banner replaces the add-image button only when at least
    // one exists.
    if (data.detail.pics.isNotEmpty()) {
      imageList = data.detail.pics.split(",")
      initPhotoAdapter(imageList)
    }
    // audit changes only when present, but the text is chosen from the raw value, so a null audit
    // shows the second row's text.
    data.header.audit?.let { audit = it }
    findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).text = if(data.header.audit == 0) "需要审核" else "不需要审核"
    findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).setTextColor(Color.parseColor("#333333"))
    // A blank organization id means the task was published personally.
    if(!data.header.creatorOrganizationId.isBlank()){
      findViewById<AppCompatTextView>(R.id.tv_user_card).text = data.header.orgName
      creatorOrganizationId  = data.header.creatorOrganizationId
    }else{
      creatorOrganizationId  = ""
      findViewById<AppCompatTextView>(R.id.tv_user_card).text = "个人"
    }
    findViewById<AppCompatTextView>(R.id.tv_user_card).setTextColor(Color.parseColor("#333333"))
  }

  /**
   * Wires the join-count limit, the banner reference and every click handler, and disables the
   * price field until a paid cost type is picked.
   */
  private fun initView() {

    findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      // Caps the join count at 200: typing 250 replaces the text with "200" and shows a toast. The
      // replacement fires this watcher again, but 200 is not greater than 200, so it stops there.
      // compareTo returns 1 only for strictly greater values.
      override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()){
          val bignum = BigDecimal(s.toString())
          val big = BigDecimal(200)
          if (bignum.compareTo(big) == 1) {
            findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).setText(""+big.toInt())
            ToastUtil.showToast("人数上限是200人")
          }
        }
      }
    })
    convenientBanner = findViewById(R.id.convenientBannerActivity)
    findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_activity_task_type).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_task_deline_time).setOnClickListener(this)
    findViewById<AppCompatTextView>(R.id.tv_send_activity).setOnClickListener(this)
    findViewById<LinearLayoutCompat>(R.id.rl_activity_my_join).setOnClickListener(this)
    findViewById<LinearLayoutCompat>(R.id.rl_send_card).setOnClickListener(this)
    findViewById<AppCompatImageView>(R.id.iv_link_add_image).setOnClickListener(this)
    findViewById<LinearLayoutCompat>(R.id.rl_release_options).setOnClickListener(this)
    // The place row and the place text both open the place selector.
    findViewById<LinearLayoutCompat>(R.id.rl_activity_place).setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        // 跳转定位
        linkToSelectPlace()
      }
    })
    findViewById<AppCompatTextView>(R.id.tv_activity_position).setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        // 跳转定位
        linkToSelectPlace()
      }
    })
    // Opens the recipient page that matches the current audience type.
    findViewById<LinearLayoutCompat>(R.id.ll_choose_option).setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        linkToReleaseOptions()
      }
    })
    findViewById<AppCompatTextView>(R.id.tv_save_location).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // 草稿
        saveLocation()
      }
    })
    findViewById<RelativeLayout>(R.id.rl_activity_back).setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        finish()
      }
    })
    findViewById<RelativeLayout>(R.id.iv_draft).setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View?) {
        jumpDraft()
      }
    })
    // Price starts disabled because payType starts at 0, free.
    findViewById<AppCompatEditText>(R.id.tv_price).isEnabled = false
  }

  /**
   * Routes clicks from the views registered with this listener in initView; any other id is
   * ignored.
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      // 设置开始时间
      R.id.tv_task_activity_begintime -> initBegTimePicker()
      // 设置结束时间
      R.id.tv_task_activity_endtime -> initEndTimePicker()
      // 审核类型
      R.id.tv_task_activity_audit -> initAuditPicker()
      // 费用类型
      R.id.tv_activity_cost_type -> costType()
      // 分类标签
      R.id.tv_activity_task_type -> linkToTaskIfcation()
      // 报名截止时间
      R.id.tv_task_deline_time -> initDelinePicker()
      // 我的参加
      R.id.rl_activity_my_join -> setMyJoin()
      // 发布身份
      R.id.rl_send_card -> publisheriDentity()
      // 添加图片
      R.id.iv_link_add_image -> linkToAddImage()
      // 发布选项
      R.id.rl_release_options -> selectReleaseOptions()
      // 发布
      R.id.tv_send_activity -> preRelease()
    }
  }

  // 暂存
  private fun saveLocation(){
    // Saves the current form as a draft under TaskLocalStorage.activityKey and closes the screen,
    // after isFastClick guards against repeated taps. Unlike releaseActivity it validates nothing,
    // so partial forms are stored.
    if (CommonUtil.isFastClick()) {
      toast("请不要频繁点击")
      return
    }
    var model = TaskDraftModel()
    model.labelArr = labelInfoBean
    val people = findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).text.toString().trim()
    if (people.isNotEmpty()){
      // Empty people and price texts leave the model's own defaults in place.
      model.people = people.toInt()
    }
    model.imageList = imageList
    val title = findViewById<AppCompatEditText>(R.id.et_activity_task_title).text.toString().trim()
    model.title = title
    val price = findViewById<AppCompatEditText>(R.id.tv_price).text.toString().trim()
    if (price.isNotEmpty()){
      model.price = price.toDouble()
    }
    model.options = TaskDraftOptionsModel()
    val contect = findViewById<AppCompatEditText>(R.id.tv_activity_desc_editor).text.toString()
    model.content = contect
    // Only the list for the current audience is stored: organization objects for 2, friend account
    // ids for 1 and member ids for 3. An empty friend or member list stores no memberList at all.
    model.options!!.type = objectType
    if(objectType ==2){
      model.options!!.orgIds = newOrgList
    }
    if(objectType ==1){
      var list: MutableList<String> = arrayListOf()
      if(userInfoList.size !=0){
        for(it in userInfoList){
          list.add(it.id)
        }
        model.options!!.memberList = list
      }
    }
    if(objectType ==3){
      var list: MutableList<String> = arrayListOf()
      if(memberInfoList.size !=0){
        for(it in memberInfoList){
          list.add(it.memberId )
        }
        model.options!!.memberList = list
      }
    }
    // Times, place and flags are copied as they stand, including empty strings for unset times.
    model.beginTime = startTime
    model.endTime = endTime
    model.address = address
    model.audit = audit!!
    model.category = CatConst.CategoryType.ACVTIVITY.code
    model.deadline = deadline
    model.lat = latitude
    model.lng = longitude
    model.payType = payType
    model.selfJoin = selfJoin!!
    // saveTime records when the draft was saved, formatted like the picker times.
    model.saveTime = CommonUtil.formatDate(Date())
    showLoading()
    TaskLocalStorage.save(TaskLocalStorage.activityKey,model)
    // delayStop(2000L) is called right after the synchronous save, and then the screen finishes.
    delayStop(2000L)
    toast("操作成功")
    finish()
  }

  // 开始时间
  private fun initBegTimePicker() {
    // Shows a year-to-minute picker limited to today through one year ahead; on confirm the
    // formatted time goes into startTime and the view. Each click builds a new picker, so it
    // always opens at selectedDate rather than at the last choice.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val pvTime = TimePickerBuilder(this) { time, _ ->
      startTime = CommonUtil.formatDate(time)
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).text = startTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).setTextColor(Color.parseColor("#333333"))
    }.setType(result)
        .setCancelText("取消")//取消按钮文字
        .setSubmitText("确定")//确认按钮文字
        .setContentTextSize(18)//滚轮文字大小
        .setTitleSize(16)//标题文字大小
        .setTitleText("设置开始时间")//标题文字
        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
        .isCyclic(false)//是否循环滚动
        .setTitleColor(Color.BLACK)//标题文字颜色
        .setSubmitColor(Color.BLACK)//确定按钮文字颜色
        .setCancelColor(Color.BLACK)//取消按钮文字颜色
        .setDate(selectedDate)// 如果不设置的话，默认是系统时间
        .setRangDate(startDate, endDate)//起始终止年月日设定
        .setLabel("年", "月", "日", "点", "分", "") //设置空字符串以隐藏单位提示   hide label
        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        .isDialog(false)//是否显示为对话框样式
        .build()
    pvTime.show()
  }

  //结束时间
  private fun initEndTimePicker(){
    // The same picker as for the start time, writing endTime; nothing here checks it against
    // startTime.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val pvTime = TimePickerBuilder(this) { time, _ ->
      endTime = CommonUtil.formatDate(time)
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).text = endTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).setTextColor(Color.parseColor("#333333"))
    }.setType(result)
        .setCancelText("取消")//取消按钮文字
        .setSubmitText("确定")//确认按钮文字
        .setContentTextSize(18)//滚轮文字大小
        .setTitleSize(16)//标题文字大小
        .setTitleText("设置结束时间")//标题文字
        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
        .isCyclic(false)//是否循环滚动
        .setTitleColor(Color.BLACK)//标题文字颜色
        .setSubmitColor(Color.BLACK)//确定按钮文字颜色
        .setCancelColor(Color.BLACK)//取消按钮文字颜色
        .setDate(selectedDate)// 如果不设置的话，默认是系统时间
        .setRangDate(startDate, endDate)//起始终止年月日设定
        .setLabel("年", "月", "日", "点", "分", "") //设置空字符串以隐藏单位提示   hide label
        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        .isDialog(false)//是否显示为对话框样式
        .build()
    pvTime.show()
  }

  //截止时间
  private fun initDelinePicker(){
    // The same picker for the signup deadline; releaseActivity does not require a deadline.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val pvTime = TimePickerBuilder(this) { time, _ ->
      deadline = CommonUtil.formatDate(time)
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).text = deadline
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).setTextColor(Color.parseColor("#333333"))
    }.setType(result)
      .setCancelText("取消")//取消按钮文字
      .setSubmitText("确定")//确认按钮文字
      .setContentTextSize(18)//滚轮文字大小
      .setTitleSize(16)//标题文字大小
      .setTitleText("设置截止时间")//标题文字
      .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
      .isCyclic(false)//是否循环滚动
      .setTitleColor(Color.BLACK)//标题文字颜色
      .setSubmitColor(Color.BLACK)//确定按钮文字颜色
      .setCancelColor(Color.BLACK)//取消按钮文字颜色
      .setDate(selectedDate)// 如果不设置的话，默认是系统时间
      .setRangDate(startDate, endDate)//起始终止年月日设定
      .setLabel("年", "月", "日", "点", "分", "") //设置空字符串以隐藏单位提示   hide label
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .isDialog(false)//是否显示为对话框样式
      .build()
    pvTime.show()
  }

   //选择审核
  private fun initAuditPicker(){
    // audit receives the picked row index, so the row order here defines the meaning of 0 and 1
    // that reloadRenderView and loadDraft display.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val optionList :MutableList<String> = mutableListOf()
    optionList.add("需要审核")
    optionList.add("不需要审核")
    val pvOptions = OptionsPickerBuilder(this,
        OnOptionsSelectListener { options1, _, _, _ ->
          val data = optionList[options1]
          findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).text = data
          findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).setTextColor(Color.parseColor("#333333"))
          audit = options1
        }
    ).setTitleText("审核类型")
      .setContentTextSize(18)
      .setTitleSize(16)
      .setCancelText("取消")
      .setSubmitText("确定")
      .setTitleColor(Color.BLACK)
      .setSubmitColor(Color.BLACK)
      .setCancelColor(Color.BLACK)
      .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .setOutSideColor(0x00000000) //设置外部遮罩颜色
      .setOptionsSelectChangeListener { _, _, _ -> }
      .build<String>()
    pvOptions.setPicker(optionList)
    pvOptions.show()
  }

    // 费用类型
  private fun costType(){
    // The picked index becomes payType and enables the price field for any index other than 0;
    // switching back to free does not clear the price text.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val pvOptions = OptionsPickerBuilder(this,
        OnOptionsSelectListener { options1, _, _, _ ->
          val data = payTypeArr[options1]
          findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).text = data
          findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).setTextColor(Color.parseColor("#333333"))
          payType = options1
          findViewById<AppCompatEditText>(R.id.tv_price).isEnabled = options1 != 0
        }
    ).setTitleText("费用类型")
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(18)
      .setTitleSize(16)
      .setTitleColor(Color.BLACK)
      .setSubmitColor(Color.BLACK)
      .setCancelColor(Color.BLACK)
      .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .setOutSideColor(0x00000000) //设置外部遮罩颜色
      .setOptionsSelectChangeListener { _, _, _ -> }
      .build<String>()
    pvOptions.setPicker(payTypeArr)
    pvOptions.show()
  }

  /**
   * Opens the label page; its result returns under REQUESTCODEOk with resultCode 1 and a
   * parcelable "label" list.
   */
  private fun linkToTaskIfcation(){
    ARouter.getInstance().build("/task/module/class/ification")
        .withString("type", "1")
        .navigation(this, REQUESTCODEOk)
  }

  private fun linkToSelectPlace(){
     // Opens the place selector only when PositionUtil reports location permission; otherwise it
     // shows only a toast.
     if (PositionUtil.checkPermissionGranted(this) ){
       ARouter.getInstance().build("/task/module/select/place")
           .navigation(this,REQUESTLOCATIONCODE)
     }else{
       ToastUtil.showToast("请打开您的定位")
     }
  }

  private fun linkToReleaseOptions(){
    // Any objectType outside 0..3 opens nothing.
    when(objectType){
      0-> linkToSelectArea()
      1-> linkToAddFriend()
      2-> linkToSelectOrg()
      3-> linkToSelectOrgMember()
    }
  }

  private fun linkToAddFriend() {
    // Friend selection allows 1 to 200 contacts; the chosen accounts come back under RESULT_DATA
    // with RESULT_OK.
    val option = TeamHelper.getCreateContactSelectOption( null, 200);
    option.maxSelectNum = 200
    option.minSelectNum = 1
    option.allowSelectEmpty = false
    option.title = "选择好友发布"
    NimUIKit.startContactSelector(this, option, REQUEST_CODE_NORMAL);
  }

  private fun linkToSelectOrg(){
    ARouter.getInstance().build("/task/module/select/org")
      .navigation(this, REQUEST_CODE_ORGANIZATION)
  }

  private fun linkToSelectOrgMember(){
    ARouter.getInstance().build("/task/module/org/member")
        .navigation(this, TASK_MODULE_ORG_MEMBER_LIST)
  }

  private fun linkToSelectArea(){
    // Area selection needs the current area id; it is passed as a string together with cityName.
    if (cityId == null){
      ToastUtil.showToast("请打开定位")
      return
    }
    cityId?.let {
      ARouter.getInstance().build("/task/module/select/area/fragment")
          .withString("cityId", it.toString())
          .withString("cityName", cityName)
          .navigation(this, REQUESRRELEASEOPTIONS)
    }
  }

  private fun setMyJoin(){
    // selfJoin becomes true only when the first row is picked, because the check compares the row
    // text.
    val optionList :MutableList<String> = mutableListOf()
    optionList.add("参加")
    optionList.add("不参加")
    val pvOptions = OptionsPickerBuilder(this,
        OnOptionsSelectListener { options1, _, _, _ ->
          val itemData = optionList[options1]
          findViewById<AppCompatTextView>(R.id.tv_join_text).text = itemData
          findViewById<AppCompatTextView>(R.id.tv_join_text).setTextColor(Color.parseColor("#333333"));
          selfJoin = itemData == "参加";
        }
    ).setTitleText("是否参加")
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(18)
      .setTitleSize(16)
      .setTitleColor(Color.BLACK)
      .setSubmitColor(Color.BLACK)
      .setCancelColor(Color.BLACK)
      .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .setOutSideColor(0x00000000) //设置外部遮罩颜色
      .setOptionsSelectChangeListener { _, _, _ -> }
      .build<String>()
    pvOptions.setPicker(optionList)
    pvOptions.show()
  }

  /**
   * 获取列表数据接口
   * */
  private fun initOrgList(){
    // Fetched once from onCreate; a null body leaves listBean null.
    execute(
        taskService.getOrganizationList(),
        object : BaseStringObserver<String>(){
          override fun onSuccess(data: String?, msg: String?) {
            if (data != null) {
              listBean = moshiJson().adapter(ProfileOrganizationListBean::class.java).fromJson(data)
            }
          }
        }
    )
  }

  // 发布人身份
  private fun publisheriDentity(){
    // Builds two parallel lists, display names and organization ids, with the personal row first
    // and paired with an empty id. Picking row i sets creatorOrganizationId to options2Items[i],
    // so row 0 means personal. With two organizations the picker shows three rows, and row 2
    // yields the second organization's id.
    val options1Items: MutableList<String> = mutableListOf()
    val options2Items: MutableList<String> = mutableListOf()
    options1Items.add(AppConf.user?.username +"(个人)")
    options2Items.add("")
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    listBean?.list?.let {
      it.let {
        for (i in it.indices) {
          val it = it[i]
          // Organization types not listed here show empty parentheses after the name.
          var types = when(it.type){
            CatConst.TissueTypes.community.code-> CatConst.TissueTypes.community.msg
            CatConst.TissueTypes.company.code-> CatConst.TissueTypes.company.msg
            CatConst.TissueTypes.club.code-> CatConst.TissueTypes.club.msg
            CatConst.TissueTypes.communite.code-> CatConst.TissueTypes.communite.msg
            CatConst.TissueTypes.commerce.code-> CatConst.TissueTypes.commerce.msg
            CatConst.TissueTypes.association.code-> CatConst.TissueTypes.association.msg
            else -> ""
          }
          options1Items.add(it.name +"($types)")
          options2Items.add(it.id)
        }
      }
    }
    val pvOptions = OptionsPickerBuilder(this,
        OnOptionsSelectListener { options1, _, _, _ ->
          findViewById<AppCompatTextView>(R.id.tv_user_card).text = options1Items[options1]
          creatorOrganizationId = options2Items[options1]
          findViewById<AppCompatTextView>(R.id.tv_user_card).setTextColor(Color.parseColor("#333333"))
        }
    ).setTitleText("发布身份")
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(18)
      .setTitleSize(16)
      .setTitleColor(Color.BLACK)
      .setSubmitColor(Color.BLACK)
      .setCancelColor(Color.BLACK)
      .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .setOutSideColor(0x00000000) //设置外部遮罩颜色
      .setOptionsSelectChangeListener { _, _, _ -> }
      .build<String>()
    pvOptions.setPicker(options1Items)
    pvOptions.show()
  }

  // 添加图片
  private fun linkToAddImage(){
    // The image page returns under REQUESTADDIMAGECODE with an "imageList" string list.
    ARouter.getInstance().build("/task/module/add/image")
        .navigation(this, REQUESTADDIMAGECODE)
  }

  /**
   * Shows the banner in place of the add-image button. From then on, tapping any banner page
   * reopens the image page, because the button is hidden.
   */
  private fun initPhotoAdapter(photoList: List<String>) {
    findViewById<ConvenientBanner<String>>(R.id.convenientBannerActivity).visibility = View.VISIBLE
    findViewById<AppCompatImageView>(R.id.iv_link_add_image).visibility = View.GONE
    BannerCreator.setBanner(
      convenientBanner,
      this@PublishOutdoorActivitiesActivity,
      photoList,
      true,
      intArrayOf(
        R.drawable.slider_dot_gray,
        R.drawable.slider_dot_focus
      ),
      5000,
      object : OnItemClickListener {
        override fun onItemClick(position: Int) {
          linkToAddImage()
        }
      },
      object : OnPageChangeListener {
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        }

        override fun onPageSelected(index: Int) {
        }
      }
    )
  }

  private fun selectReleaseOptions(){
    // Only changes the audience type and the row texts; the actual recipients are chosen
    // afterwards through the choose row.
    CommonUtil.colseKeyboard(this@PublishOutdoorActivitiesActivity)
    val options1Items = listOf(area, friends,organization ,organizationMemeber)
    val pvOptions = OptionsPickerBuilder(this,
        OnOptionsSelectListener { options1, _, _, _ ->
          operatingOptions(options1Items[options1])
        }
    ).setTitleText("发布对象")
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(18)
      .setTitleSize(16)
      .setTitleColor(Color.BLACK)
      .setSubmitColor(Color.BLACK)
      .setCancelColor(Color.BLACK)
      .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
      .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
      .setOutSideColor(0x00000000) //设置外部遮罩颜色
      .setOptionsSelectChangeListener { _, _, _ -> }
      .build<String>()
    pvOptions.setPicker(options1Items)
    pvOptions.show()
  }

  /**
   * Maps an audience label to objectType 0 to 3 and resets the row texts; a null or unknown label
   * changes nothing. The area case restores the current city text but leaves cityId as previously
   * chosen.
   */
  private fun operatingOptions(options1:String?){
    when(options1){
      // 附近(公开)
      this.area -> {
        objectType = 0
        findViewById<AppCompatTextView>(R.id.tv_activity_option).text = "选择区域"
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = "当前定位"+ AppConfig.getCity()
      }
      // 好友(不公开)
      this.friends -> {
        objectType = 1
        findViewById<AppCompatTextView>(R.id.tv_activity_option).text ="选择好友"
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = "去选择"
      }
      // 组织(不公开)
      this.organization -> {
        objectType = 2
        findViewById<AppCompatTextView>(R.id.tv_activity_option).text ="选择组织"
        findViewById<AppCompatTextView>(R.id.tv_release_option).text ="去选择"
      }
      // 组织人员(不公开)
      this.organizationMemeber ->{
        objectType = 3
        findViewById<AppCompatTextView>(R.id.tv_activity_option).text ="选择组织人员"
        findViewById<AppCompatTextView>(R.id.tv_release_option).text ="去选择"
      }
    }
  }


  private fun preRelease(){

    // Guards against repeated taps, then asks for a payment method only when payType equals
    // OptionsUtil.PayType.REWARD.code. The chosen rechargeType passes through releaseActivity and
    // later selects WeChat or Alipay. For any other payType releaseActivity gets null and no
    // payment starts.
    if (CommonUtil.isFastClick()) {
      toast("请不要频繁点击")
      return
    }
    // 需要用户选择的支付方式
    if (OptionsUtil.PayType.REWARD.code == payType) {
      val dialog: PaymentChooseDialog = PaymentChooseDialog().setListener(object :
          PaymentChooseDialog.CallBackListener {
        override fun submit(rechargeType: Int) {
          releaseActivity(rechargeType)
        }
      })
      dialog.show(supportFragmentManager, "paymentChoose")

    } else {
      releaseActivity(null);
    }
  }

  /**
   * Validates the form and builds the createTask request. Checks run in order, and each failure
   * shows a toast and returns, so only the first problem is reported. Apart from the title and the
   * recipient lists, the checks apply only to area posts, objectType 0.
   */
  private fun releaseActivity(rechargeType: Int?){
    // 标签
    var values = ""
    // Label ids are comma-joined: ids 3 and 7 give "3,7". With no labels the value sent is "-1".
    if(labelInfoBean.size !=0){
      for(it in labelInfoBean){
        values += "${it.id},"
      }
    }
    if (values != "") {
      values = values.substring(0, values.length - 1)
    }else{
      values = "-1"
    }
    // 人数
    var people = ""
    people = findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).text.toString().trim()
    // A blank join count is sent as "50".
    if (people.isBlank()){
      people  = "50"
    }
    // 图片
    var pictures = ""
    // Images are joined the same way; with none, pics stays empty.
    if(imageList.size !=0){
      for(it in imageList){
        pictures += it +","
      }
    }
    if (pictures != "") {
      pictures = pictures.substring(0, pictures.length - 1)
    }
    // 标题
    val title = findViewById<AppCompatEditText>(R.id.et_activity_task_title).text.toString().trim()
    if (title == "") {
      ToastUtil.showToast("标题不能为空")
      return
    }
    // 价格
    var price = findViewById<AppCompatEditText>(R.id.tv_price).text.toString().trim()
    val options = mutableMapOf<String, Any>()
    // 介绍
    val contect = findViewById<AppCompatEditText>(R.id.tv_activity_desc_editor).text.toString()
    // Audience type sent to the server: 0, 1 and 2 pass through, while organization members (3)
    // are sent as type 1, with their member ids in memberList as for friends.
    when(this.objectType){
      0->{
        options["type"] = 0
      }
      1->{
        options["type"] = 1
      }
      2->{
        options["type"] = 2
      }
      3->{
        options["type"] = 1
      }
    }
    // Organization ids come from the parcelable OrgBean list, and posting to organizations needs
    // at least one.
    if(this.objectType == 2){
      var orsIdsList : MutableList<String?> = arrayListOf()
      if(newOrgList.size ==0){
        ToastUtil.showToast("请选择组织")
        return
      }
      for(it in newOrgList){
        orsIdsList.add(it.id)
      }
      options["orgIds"] = orsIdsList
    }
    if(this.objectType == 1){
      var memberList : MutableList<String> = arrayListOf()
      if(userInfoList.size ==0){
        ToastUtil.showToast("请选择人员")
        return
      }
      for(it in userInfoList){
        memberList.add(it.id)
      }
      options["memberList"] = memberList
    }

    if(this.objectType == 3){
      var memberList : MutableList<String> = arrayListOf()
      if(memberInfoList.size ==0){
        ToastUtil.showToast("请选择人员")
        return
      }
      for(it in memberInfoList){
        memberList.add(it.memberId)
      }
      options["memberList"] = memberList
    }

    // areaId is added only for area posts and only when cityId is known.
    if(this.objectType == 0){
      if (cityId != null){
        options["areaId"] = cityId!!
      }
    }
    // The checks from here on apply only to area posts; price is required only when the cost type
    // is not free.
    if(address == "" && this.objectType == 0){
      ToastUtil.showToast("请选择活动地点")
      return
    }
    if(startTime == "" && this.objectType == 0){
      ToastUtil.showToast("请选择开始时间")
      return
    }
    if(StringUtil.isEmpty(contect) && this.objectType == 0){
      ToastUtil.showToast("请填写活动介绍")
      return
    }
    if(endTime == "" && this.objectType == 0){
      ToastUtil.showToast("请选择结束时间")
      return
    }
    if(values == "" && this.objectType == 0){
      ToastUtil.showToast("请选择标签")
      return
    }

    if(people == "" && this.objectType == 0){
      ToastUtil.showToast("请选择参与人数")
      return
    }

    if(price == "" && this.objectType == 0 && payType != 0){
      ToastUtil.showToast("金额不能为空")
      return
    }
    // Request body: times are sent as stored strings, people and price as raw text, lat and lng as
    // Floats, and options as a nested map. rechargeType is present only when a payment method was
    // chosen.
    val data = mutableMapOf<String,Any>()
    data["address"] = address
    data["audit"] = audit
    data["beginTime"] = startTime
    data["category"] = CatConst.CategoryType.ACVTIVITY.code
    data["content"] = contect
    data["creatorOrganizationId"] = creatorOrganizationId
    data["deadline"] = deadline
    data["endTime"] = endTime
    data["label"] = values
    data["lat"] = latitude
    data["lng"] = longitude
    data["payType"] = payType
    data["people"] =people
    data["pics"] = pictures
    data["price"] = price
    data["selfJoin"] = selfJoin
    data["title"] = title
    data["options"] = options
    rechargeType?.let { data.put("rechargeType", it) }
    // The loading state started here is stopped by delayStop in onErr or in callSuccess.
    showLoading()
    execute(taskService.createTask(data),object :BaseStringObserver<String>(){
      override fun onSuccess(data: String?, msg: String?) {
        // The response body is parsed with fastjson and passed on together with this submission's
        // payType and rechargeType.
        val dataObject =  JSON.parseObject(data)
        callSuccess(rechargeType, payType, dataObject)
      }

      override fun onErr(code: Int?, message: String?) {
        super.onErr(code, message)
        delayStop()
        ToastUtil.showToast(message)
      }
    })
  }

  /**
   * Reads the payVo string from the response into a PayResponseModel, stops loading, then handles
   * two independent cases. Any payType other than index 2 shows success, posts
   * RefreshNearListEvent and closes through finshActivity. A non-null rechargeType starts WeChat
   * or Alipay with the pay data; a value matching neither PlatformPayTypeEnum code starts nothing.
   */
  private fun callSuccess(rechargeType: Int?, payType: Int, json: JSONObject) {
    //json 中payVo字符串转换为对象
    val model = JSON.parseObject(json.getString("payVo"), PayResponseModel::class.java)
    delayStop()
    // 非线上赏金
    if (payType != 2) {
      toast("创建成功")
      EventBus.getDefault().post(RefreshNearListEvent.getInstance("创建活动成功"))
      finshActivity()
    }
    // 支付宝，微信支付
    if (rechargeType != null) {
      if (rechargeType == PlatformPayTypeEnum.wxApp.code) {
        wxPay(model)
      } else if (rechargeType == PlatformPayTypeEnum.aliApp.code) {
        aliPay(model.paySign)
      }
    }
  }

  /**
   * Passes the server's paySign to AliPayTool. Only a successful payment refreshes the near list
   * and closes the screen; a failure shows the error text and keeps the form open.
   */
  private fun aliPay(paySign: String?) {
    AliPayTool(this).setListener(object :
        AliPayResultListener {
      override fun onPaySuccess(data: String) {
        toast("创建活动成功")
        EventBus.getDefault().post(RefreshNearListEvent.getInstance("创建活动成功"))
        delayStop()
        finshActivity()
      }

      override fun onError(err: AliPayResultEnum) {
        delayStop()
        toast("支付宝付款失败 【" + err.text + "】")
      }
    }).toPay(paySign)
  }
  /**
   * Fills a WeChat PayReq with prepayId, timeStamp, nonceStr, and sign taken from paySign. The
   * callbacks mirror aliPay: the screen closes only after a successful payment.
   */
  private fun wxPay(model: PayResponseModel) {
    val req = PayReq()
    req.prepayId = model.prepayId
    req.timeStamp = model.timeStamp
    req.nonceStr = model.nonceStr
    req.sign = model.paySign
    AppWeChat.getInstance()
        .onSuccess(object : IWeChatSuccessCallback {
          override fun onSuccess() {
            toast("创建活动成功")
            EventBus.getDefault().post(RefreshNearListEvent.getInstance("创建活动成功"))
            delayStop()
            finshActivity()
          }
        })
        .onError(object : IWeChatErrorCallback {
          override fun onError() {
            delayStop()
            toast("支付失败")
          }
        })

        .weixinPay(req)
  }

  /**
   * Friend and organization-member posts with five or more recipients also create an advanced team
   * from their ids before the screen closes. With four or fewer recipients, or for area and
   * organization posts, the screen just closes.
   */
  private fun finshActivity(){
      when (objectType) {
        1 -> {
          var idList: MutableList<String> = arrayListOf()
          for (info in userInfoList){
            idList.add(info.id)
          }
          if(userInfoList.size >=5){
            TeamCreateHelper.createAdvancedTeam(this, idList)
          }
          ToastUtil.showToast("发布成功")
          finish()
        }
        3->{
          var idList: MutableList<String> = arrayListOf()
          for (info in memberInfoList){
            idList.add(info.memberId)
          }
          if(memberInfoList.size >=5){
            TeamCreateHelper.createAdvancedTeam(this, idList)
          }
          ToastUtil.showToast("发布成功")
          finish()
        }
        else ->{
          ToastUtil.showToast("发布成功")
          finish()
        }
      }
  }


  /**
   * Opens the draft list with type 1; a chosen draft returns under REQUEST_DRAFT with resultCode 1
   * and a JSON string "model".
   */
  private fun jumpDraft(){
    ARouter.getInstance().build("/task/module/activity/draft")
        .withInt("type",1)
        .navigation(this, REQUEST_DRAFT)
  }


  // 加载草稿数据值
  private fun loadDraft(data :TaskDraftModel){
    // Refreshes the draft badge first, then copies the draft into the fields and views. Blank
    // times and place reset their views to placeholders, but an empty image list or blank title
    // leaves the current ones in place.
    loadDraftCount()
    labelInfoBean = data.labelArr.toMutableList()
    showLabelView(labelInfoBean)
    val people = data.people
    // The join count is written as the text of the draft's people value.
    findViewById<AppCompatEditText>(R.id.et_task_activity_join_number).setText(data.people.toString())
    if(data.imageList.isNotEmpty()){
      imageList = data.imageList
      initPhotoAdapter(imageList)
    }
    if(!data.title.isBlank()){
      // A non-blank title also becomes the activity's window title.
      setTitle(data.title)
      findViewById<AppCompatEditText>(R.id.et_activity_task_title).setText(data.title)
    }
    // The price text is cleared when the draft has none, so an earlier value does not carry over.
    if (data.price != null){
      findViewById<AppCompatEditText>(R.id.tv_price).setText(data.price.toString())
    }else {
       findViewById<AppCompatEditText>(R.id.tv_price).setText("")
    }
    if(data.content != null){
      findViewById<AppCompatEditText>(R.id.tv_activity_desc_editor).setText(data.content!!)
    }
    if(!data.address.isBlank()){
      address = data.address
      findViewById<AppCompatTextView>(R.id.tv_activity_position).text = data.address
      findViewById<AppCompatTextView>(R.id.tv_activity_position).setTextColor(Color.parseColor("#333333"))
    }else{
      findViewById<AppCompatTextView>(R.id.tv_activity_position).text = "请选择活动地点"
      findViewById<AppCompatTextView>(R.id.tv_activity_position).setTextColor(Color.parseColor("#999999"))
    }
    // The coordinates keep their current values when the draft has none.
    if(data.lng != null){
      longitude = data.lng!!
    }
    if(data.lat != null){
      latitude = data.lat!!
    }
    if(!data.beginTime.isBlank()){
      startTime = data.beginTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).text = data.beginTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).setTextColor(Color.parseColor("#333333"))
    }else{
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).text = "开始时间"
      findViewById<AppCompatTextView>(R.id.tv_task_activity_begintime).setTextColor(Color.parseColor("#999999"))
    }
    if(!data.deadline.isBlank()){
      deadline = data.deadline
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).text = data.deadline
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).setTextColor(Color.parseColor("#333333"))
    }else{
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).text = "报名截止时间"
      findViewById<AppCompatTextView>(R.id.tv_task_deline_time).setTextColor(Color.parseColor("#999999"))
    }
    if(!data.endTime.isBlank()){
      endTime = data.endTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).text = data.endTime
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).setTextColor(Color.parseColor("#333333"))
    }else{
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).text = "结束时间"
      findViewById<AppCompatTextView>(R.id.tv_task_activity_endtime).setTextColor(Color.parseColor("#999999"))
    }
    // Same display rule as reloadRenderView: only the exact value 0 shows the first audit row.
    val draftAudit = data.audit
    if(draftAudit != null){
      audit = draftAudit
    }
    findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).setTextColor(Color.parseColor("#333333"))
    findViewById<AppCompatTextView>(R.id.tv_task_activity_audit).text = if(data.audit == 0) "需要审核" else "不需要审核"
    val draftPayType = data.payType
    // A draft without payType falls back to free, and the price field is enabled from the
    // resulting payType below.
    if (draftPayType != null){
      payType = draftPayType
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).text =  payTypeArr[payType]
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).setTextColor(Color.parseColor("#333333"))
    }else{
      payType = 0
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).text = "免费"
      findViewById<AppCompatTextView>(R.id.tv_activity_cost_type).setTextColor(Color.parseColor("#333333"))
    }
    findViewById<AppCompatEditText>(R.id.tv_price).isEnabled = payType != 0
    selfJoin = data.selfJoin

    // The audience comes back with the friends, organizations or members picked for it.
    data.options?.type?.let { operatingOptions(listOf(area, friends, organization, organizationMemeber)[it]) }
    // Organization objects are restored as saved, while friends and members were saved as ids
    // only.
    data.options?.orgIds?.let { newOrgList = it }
    // Friend ids are looked up again to rebuild userInfoList, and member ids are wrapped in
    // OrgMemberUserInfo with only memberId set. Both depend on the objectType that
    // operatingOptions has just set above.
    data.options?.memberList?.let { ids ->
      if (objectType == 1) getFriendUserInfo(ArrayList(ids))
      if (objectType == 3) memberInfoList = ids.mapTo(arrayListOf()) { OrgMemberUserInfo(memberId = it) }
    }
  }


  /**
   * Shows the label names joined with "|", so two labels named A and B give "A|B"; an empty list
   * restores the placeholder.
   */
  private fun showLabelView(data: MutableList<LabelInfoBean>) {
    val labelArr = data.map {
      it.name
    }
    if(labelArr.isNotEmpty()){
      findViewById<AppCompatTextView>(R.id.tv_activity_task_type).text = labelArr.joinToString("|")
      findViewById<AppCompatTextView>(R.id.tv_activity_task_type).setTextColor(Color.parseColor("#666666"))
    }else{
      findViewById<AppCompatTextView>(R.id.tv_activity_task_type).text = "请选择标签"
      findViewById<AppCompatTextView>(R.id.tv_activity_task_type).setTextColor(Color.parseColor("#999999"))
    }
  }



  /**
   * Drops duplicate ids while keeping first-seen order, asks the NIM UserService for those
   * accounts and rebuilds userInfoList from the answer as account, name and avatar. A null ids
   * list queries an empty list. The method both assigns userInfoList and returns it.
   */
  private fun getFriendUserInfo(ids: ArrayList<String>?): ArrayList<FriendUserInfo> {
    var accounts: MutableList<String> = arrayListOf()
    if(ids !=null){
      for (it in ids){
        if (!accounts.contains(it)){
          accounts.add(it)
        }
      }
    }
    val friends: List<NimUserInfo> = NIMClient.getService(UserService::class.java).getUserInfoList(accounts)
    userInfoList = arrayListOf()
    for(it in friends){
      userInfoList.add(FriendUserInfo(it.account,it.name,it.avatar))
    }
    return userInfoList
  }

  /**
   * Reads the place page result: longitude and lat as Doubles narrowed to Float, plus an address
   * built by concatenating province, city and title.
   */
  private fun renderAddress(data:Bundle){
    this.longitude = data.getDouble("longitude").toFloat()
    this.latitude = data.getDouble("lat").toFloat()
    val title = data.getString("title")
    val snippet = data.getString("snippet")
    val city = data.getString("city")
    val province = data.getString("province")
    this.address = province+city+title
    findViewById<AppCompatTextView>(R.id.tv_activity_position).text = province+city+title
    findViewById<AppCompatTextView>(R.id.tv_activity_position).setTextColor(Color.parseColor("#333333"))
  }

  /**
   *  实现不同页面跳转回调
   * */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Each block checks its own request code and expected result code on its own. The blocks that
    // use data ?: return end the whole method when no intent came back.
    super.onActivityResult(requestCode, resultCode, data)

    if(requestCode == REQUEST_DRAFT && resultCode == 1 && data != null){
      // The draft arrives as a JSON string, and fastjson parses it into a TaskDraftModel.
      var model = JSON.parseObject(data.extras?.getString("model"), TaskDraftModel::class.java)
      loadDraft(model)
    }

    if (requestCode == REQUESTCODEOk && resultCode == 1){
     data?.extras?.let {
       labelInfoBean = it.getParcelableArrayList("label")!!
       showLabelView(labelInfoBean)
     }
    }
    if(requestCode == REQUESTLOCATIONCODE && resultCode == 1){
      data ?: return
      data.extras?.let {
        renderAddress(it)
      }
    }

    if(requestCode == REQUESTADDIMAGECODE && resultCode == 1){
      data ?: return
      data.extras?.let {
         imageList = it.getStringArrayList("imageList")!!
        initPhotoAdapter(imageList)
      }
    }

    // The area page signals its result with OptionsUtil.OptionsType.SELECTAREA.code instead of 1
    // and carries the area's name and id.
    if (requestCode == REQUESRRELEASEOPTIONS && resultCode ==  OptionsUtil.OptionsType.SELECTAREA.code){
      data ?: return
      data.extras?.let {
        cityName = it.getString("name")!!
        cityId = it.getInt("id")
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = cityName
        findViewById<AppCompatTextView>(R.id.tv_release_option).setTextColor(Color.parseColor("#333333"))
      }
    }

    // The row text shows how many organizations were chosen; three organizations put the number 3
    // into the text.
    if (requestCode == REQUEST_CODE_ORGANIZATION && resultCode == 1){
      data ?: return
      data.extras?.let {
        newOrgList = it.getParcelableArrayList("orgInfo")!!
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = "选择了"+newOrgList.size+"个组织"
      }
    }

    if(requestCode == TASK_MODULE_ORG_MEMBER_LIST && resultCode == 1){
      data ?: return
      data.extras?.let {
        memberInfoList = it.getParcelableArrayList("userInfoLists")!!
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = "选择了"+memberInfoList.size+"个组织人员"
      }
    }

    // The contact selector returns account ids under RESULT_DATA; they are resolved into
    // userInfoList, and the row shows its size.
    if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
      data ?: return
      data.extras?.let {
        userInfoList = getFriendUserInfo(it.getStringArrayList("RESULT_DATA"))
        findViewById<AppCompatTextView>(R.id.tv_release_option).text = "选择了"+userInfoList.size+"位好友"
      }
    }
  }
}
