/*
 * Lets the user build a filter for activities or tasks and sends it back over EventBus. On start
 * it loads the label tree for category 1, fills a fixed grid of five payment types and wires the
 * type, location, distance, submit and reset buttons. A location arrives through onActivityResult
 * from the area screen, and a distance comes from a wheel picker. Each of these sets isNear and
 * swaps the highlight between the two buttons, so the later choice wins. submit gathers that state
 * into a NearParamsModel, posts it as a TaskFilterEvent and closes the screen.
 */
package com.dallaria.moduletask.pages.task.taskFilter

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.squareup.moshi.Types
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskLabelAdapter
import com.dallaria.moduletask.adpter.TaskPaymentAdapter
import com.dallaria.moduletask.data.protocal.LabelsBean
import com.dallaria.moduletask.data.protocal.NearParamsModel
import com.dallaria.moduletask.data.protocal.TaskPaymentModel
import com.dallaria.moduletask.event.TaskFilterEvent
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.greenrobot.eventbus.EventBus

@Route(path = "/task/module/filter/activity", group = "moduletask")
class TaskFilterActivity : KtBaseActivity() {
    /**
     * Set from the launch intent by the injector and replaced by each area pick; submit sends it
     * as areaId when not filtering by distance.
     */
    @JvmField
    @Autowired
    var cityId: Int? = null

    /**
     * Shown on the location button after a pick and passed on to the area screen.
     */
    @JvmField
    @Autowired
    var cityName: String? = ""

    /**
     * 筛选类型：1 活动，2 任务
     */
    private var category: Int = 1
    lateinit var activityBtn: TextView
    lateinit var taskBtn: TextView
    lateinit var locationBtn: TextView
    lateinit var nearBtn: TextView
    /**
     * Replaced as a whole each time a label response for the current category arrives; submit
     * reads the checked children of every group.
     */
    var labelList: MutableList<LabelsBean>? = null
    lateinit var labelRecyclerView: RecyclerView
    lateinit var paymentRecyclerView: RecyclerView
    lateinit var adapter: TaskLabelAdapter
    lateinit var paymentAdapter: TaskPaymentAdapter

    /**
     * 是否是 附近 过滤
     */
    private var isNear = false
    /**
     * Read by submit only while isNear is true; the picker sets it to 1, 3, 5 or 10.
     */
    private var km: Int = 0
    /**
     * Holds the five fixed payment options built in initTaskRecyclerView; at most one is selected
     * at a time.
     */
    var taskPaymentList: MutableList<TaskPaymentModel> = ArrayList()
    private val taskService: TaskService = TaskServiceImpl()
    /**
     * Parent id from the last area pick; Bundle.getInt gives 0 when the key is absent, and 0 makes
     * renderLocation send cityId instead.
     */
    var pid: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fragment_task_filter)
        initView()
    }

    @SuppressLint("ResourceAsColor")
    fun initView() {
        activityBtn = findViewById(R.id.tv_task_filter_activity)
        taskBtn = findViewById(R.id.tv_task_filter_task)
        locationBtn = findViewById(R.id.tv_task_filter_location)
        nearBtn = findViewById(R.id.tv_task_filter_near)
        labelRecyclerView = findViewById(R.id.rc_fg_task_filter_label_list)
        paymentRecyclerView = findViewById(R.id.rc_fg_task_filter_payment_list)
        findViewById<TopBar>(R.id.top_bar_task_filter).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

        // The payment grid does not depend on category, so it is built once, while labels are
        // fetched again on every type switch.
        initTaskRecyclerView()
        getLabelList(category)
        renderType()
        findViewById<AppCompatTextView>(R.id.tv_task_filter_submit).setOnClickListener { submit() }
        findViewById<AppCompatTextView>(R.id.tv_task_filter_reset).setOnClickListener { restart() }
        activityBtn.setOnClickListener {
            category = 1
            getLabelList(category)
            renderType()
        }
        taskBtn.setOnClickListener {
            category = 2
            getLabelList(category)
            renderType()
        }
        locationBtn.setOnClickListener { renderLocation() }
        nearBtn.setOnClickListener { nearPicker() }
    }

    /**
     * Only two backgrounds are used: the highlight drawable marks the current category and the
     * other drawable marks the inactive one.
     */
    private fun renderType() {
        if (category == 1) {
            activityBtn.setBackgroundResource(R.drawable.item_add_friend_background)
            taskBtn.setBackgroundResource(R.drawable.item_labels_background)
        } else {
            activityBtn.setBackgroundResource(R.drawable.item_labels_background)
            taskBtn.setBackgroundResource(R.drawable.item_add_friend_background)
        }
    }

    /**
     * The request code here is not checked on return; onActivityResult treats any result with
     * extras as an area pick.
     */
    private fun renderLocation() {
        ARouter.getInstance()
            .build("/task/module/select/area/fragment")
            .apply {
                cityId?.let {
                    withString("cityId", if (pid == 0) it.toString() else pid.toString())
                }
                cityName?.let {
                    withString("cityName", it)
                }
            }

            .navigation(this, OptionsUtil.OptionsType.SELECTAREA.code)
    }

    /**
     * Posts a model with category 3 and no other fields set, then closes, so no filter values
     * leave this screen.
     */
    private fun restart() {

        val model = NearParamsModel()
        model.category = 3
        EventBus.getDefault().post(TaskFilterEvent.getInstance(model))
        finish()
    }

    /**
     * With distance chosen, the model carries km plus the lat and lng from AppConfig and no
     * areaId. Otherwise it is a city filter whose areaId is cityId, left unset if cityId is null.
     */
    private fun submit() {
        var model = NearParamsModel()
        model.category = category
        if (isNear) {
            model.isCityFilter = false
            model.km = km
            model.lat = AppConfig.lat.toFloat()
            model.lng = AppConfig.longitude.toFloat()
        } else {
            model.isCityFilter = true
            cityId?.let {
                model.areaId = it.toInt()
            }

        }
        // payType holds at most one id: the click handler keeps a single item selected, so picking
        // "线上收费" yields payType [1].
        taskPaymentList.forEach {
            if (it.isSelected) {
                model.payType = listOf(it.id)
            }
        }
        var labels = ArrayList<Int>()
        // Only second-level entries are collected; for example, checked children 4 and 7 under any
        // groups give labels [4, 7].
        labelList?.forEach {
            it.childList?.forEach { it1 ->
                if (it1.isChecked) {
                    labels.add(it1.id)
                }
            }
        }
        model.labels = labels
        EventBus.getDefault().post(TaskFilterEvent.getInstance(model))
        finish()
    }

    private fun getLabelList(code: Int) {
        taskService.getTaskLabels(code)
            .execute(object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // The code == category check drops a response for a category the user has
                    // already switched away from, so an earlier slow reply cannot overwrite the
                    // current list.
                    if (data != null && code == category) {
                        labelList = moshiJson()
                            .adapter<MutableList<LabelsBean>>(
                                Types.newParameterizedType(List::class.java, LabelsBean::class.java)
                            )
                            .fromJson(data)
                        adapter = TaskLabelAdapter(R.layout.item_task_filter_cell, labelList)
                        labelRecyclerView.adapter = adapter
                        labelRecyclerView.layoutManager =
                            LinearLayoutManager(UMSLEnvelopeBuild.mContext)
                    }
                }

            })
    }

    private fun initTaskRecyclerView() {
        taskPaymentList.add(TaskPaymentModel(0, "免费"))
        taskPaymentList.add(TaskPaymentModel(1, "线上收费"))
        taskPaymentList.add(TaskPaymentModel(2, "线上赏金"))
        taskPaymentList.add(TaskPaymentModel(3, "线下收费"))
        taskPaymentList.add(TaskPaymentModel(4, "线下赏金"))
        paymentAdapter = TaskPaymentAdapter(R.layout.adapter_item_menu, taskPaymentList)
        paymentRecyclerView.adapter = paymentAdapter
        paymentRecyclerView.layoutManager = GridLayoutManager(UMSLEnvelopeBuild.mContext, 3)
        paymentAdapter.setOnItemClickListener { adapter, view, position ->
            taskPaymentList.forEach {
                it.isSelected = false
            }
            // The loop above has just cleared this flag, so the negation always makes the tapped
            // item selected; tapping it again keeps it selected.
            taskPaymentList[position].isSelected = !taskPaymentList[position].isSelected
            paymentAdapter.notifyDataSetChanged()
        }
    }

    private fun nearPicker() {
        //条件选择器
        val pvOptions: OptionsPickerView<String>
        val auditList = listOf("附近", "3KM", "5KM", "10KM")
        pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                var str = auditList.get(options1)
                isNear = true
                // Index 0 maps to 1 km and the others to their listed values, so choosing "5KM" at
                // index 2 sets km to 5.
                when (options1) {
                    0 -> km = 1
                    1 -> km = 3
                    2 -> km = 5
                    3 -> km = 10
                }
                nearBtn.text = str
                nearBtn.setBackgroundResource(R.drawable.item_add_friend_background)
                locationBtn.setBackgroundResource(R.drawable.item_labels_background)

            })
            .setTitleText("距离")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x00000000)
            .setOptionsSelectChangeListener { options1, option2, options3 ->

            }
            .build()
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled area screen returns null data, which leaves the current location state
        // unchanged.
        data ?: return
        data.extras?.let {
            cityName = it.getString("name")!!
            cityId = it.getInt("id")
            pid = it.getInt("pid")
            findViewById<AppCompatTextView>(R.id.tv_task_filter_location).text = cityName
            // An area pick switches the filter back to city mode, undoing any earlier distance
            // choice.
            isNear = false
            locationBtn.setBackgroundResource(R.drawable.item_add_friend_background)
            nearBtn.setBackgroundResource(R.drawable.item_labels_background)
        }
    }
}
