/*
 * Shows the reward records for one task and lets the task creator pay participants, either one at
 * a time or all at once. Generated injector code fills taskId and creatorId from intent extras.
 * onCreate builds the views and then calls loadData, which posts the current status and taskId and
 * rebuilds the list adapter from the JSON reply. The status picker and the pay-all button both
 * refetch through loadData. A single payment instead sets that row's payStatus to 5 locally and
 * redraws the list.
 */
package com.dallaria.moduletask.pages.task.bountyRecord

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.BountyRecordAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

@Route(path = "/task/module/bounty/record", group = "moduletask")
class BountyRecordActivity : KtBaseActivity() {

    @JvmField
    var taskId: String = ""

    /**
     * Compared with the signed-in user's id as strings to compute isOwner, and handed to the
     * adapter along with it.
     */
    @JvmField
    var creatorId: String = ""
    /**
     * Built on first use, so every request from this screen goes through the same TaskServiceImpl.
     */
    val taskService: TaskService by lazy {
        TaskServiceImpl()
    }
    var mAdapter: BountyRecordAdapter? = null
    var userList: List<ActivityParticipantsModel>? = null
    /**
     * Picker position 0, 1 or 2, posted as "status" by loadData; it starts at 0, the first option.
     */
    private var currentStatus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the loadData callback look up views by id.
        setContentView(R.layout.activity_bounty_record)
        initView()
        loadData()
    }

    private fun initView() {
        //关闭
        findViewById<TopBar>(R.id.top_bar_bounty_record).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }

        })
        //一键打赏
        findViewById<AppCompatTextView>(R.id.tv_bounty_record_all_user).setOnClickListener {
            payAll()
        }

        //切换打赏类型
        findViewById<LinearLayoutCompat>(R.id.ll_bound_record_choose).setOnClickListener {
            typePicker()
        }
    }


    //一键打赏
    private fun payAll() {
        // On success the loader stays up until loadData's own callbacks call delayStop; only the
        // error path stops it here.
        showLoading()
        taskService.rewardAllUser(taskId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                toast("操作成功")
                loadData()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delayStop()
                toast("打赏失败")
            }
        })
    }

    //根据状态拉取用户列表
    private fun loadData() {
        val body = mutableMapOf<String, Any>(
                "status" to currentStatus,
                "aid" to taskId
        )
        // A missing user makes the safe call yield null, whose toString is the text "null".
        val isOwner = AppConf.user?.id.toString() == creatorId
        taskService.rewardOrders(body).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                delayStop()
                if (data != null) {
                    userList = JSON.parseArray(data, ActivityParticipantsModel::class.java)
                    // A fresh adapter is built on every load, so the layout manager, click
                    // listener and empty view below are attached again each time.
                    userList?.let { mAdapter = BountyRecordAdapter(R.layout.adapter_bounty_record_user, it, creatorId, isOwner) }
                    findViewById<RecyclerView>(R.id.rc_bounty_record_list).layoutManager = LinearLayoutManager(this@BountyRecordActivity)
                    findViewById<RecyclerView>(R.id.rc_bounty_record_list).adapter = mAdapter
                    // Only rows whose payStatus is not 5 and that carry an id start a payment; 5
                    // is the value payByUser sets after a successful payment.
                    mAdapter?.setOnItemChildClickListener { adpter, view, i ->
                        val model = adpter.getItem(i) as ActivityParticipantsModel
                        if (model.payStatus != 5) {
                            model.id?.let {
                                payByUser(it, i)
                            }
                        }
                    }
                    // Shown by the adapter when the parsed list is empty.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, findViewById(R.id.rc_bounty_record_list))
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delayStop()
            }
        })
    }

    //打赏用户
    fun payByUser(rowId: Int, index: Int) {
        alert("确认支付赏金吗？支付后不可退回") {
            positiveButton("确认") {
                taskService.rewardUser(rowId).execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        toast("赏金支付成功")
                        userList!![index].payStatus = 5
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                    }

                })
            }
            negativeButton("取消") {}
        }.show()
    }


    /**
     * 类别
     */
    private fun typePicker() {
        // List position doubles as the status code: choosing the second entry gives options1 = 1,
        // which becomes currentStatus for the next loadData.
        val auditList = listOf("全部", "已打赏", "未打赏")
        val pvOptions = OptionsPickerBuilder(this@BountyRecordActivity, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val text = auditList[options1]
            findViewById<AppCompatTextView>(R.id.tv_bound_record_title).text = text
            currentStatus = options1
            loadData()
        })
                .setTitleText("资金类型")
                .setContentTextSize(18)//设置滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x0)//设置外部遮罩颜色
                .setOptionsSelectChangeListener { options1, option2, options3 ->
                }.build<String>()
        // The picker has one level, so only options1 carries a selection in the callback.
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }


}
