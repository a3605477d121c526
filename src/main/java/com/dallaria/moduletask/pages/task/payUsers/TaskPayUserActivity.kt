/*
 * Lists the participants of one task, filtered by pay status, and lets the user confirm a payment.
 * loadData sends currentStatus as payStatus, together with taskId, to playerJoinFilterList.
 * TaskPayUserListObserver then fills userList and mAdapter on this activity. The picker sets
 * currentStatus to the chosen index and reloads. toPay posts joinUserAgreePay for one row and then
 * reloads.
 */
package com.dallaria.moduletask.pages.task.payUsers

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskPayUserAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

import org.jetbrains.anko.toast

@Route(path = "/task/module/join/pay/users", group = "moduletask")
class TaskPayUserActivity : KtBaseActivity() {

    /**
     * Kept as a plain field that the Autowired injector fills from the "taskId" intent extra;
     * loadData asserts it is non-null.
     */
    @JvmField
    var taskId: String? = null

    /**
     * The picker index from 0 to 2 is sent unchanged as payStatus; 0 matches the first label.
     */
    private var currentStatus = 0
    var userList: MutableList<ActivityParticipantsModel>? = null
    var mAdapter: TaskPayUserAdapter? = null
    private val taskService: TaskService = TaskServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_pay_users)
        initView()
        loadData()
    }

    private fun loadData() {
        val map = mutableMapOf<String, Any>().apply {
            this["payStatus"] = currentStatus
            this["taskId"] = taskId!!
        }
        // If AppConf.user is null, this becomes the string "null". The value is compared with each
        // row's memberId to decide whether the pay dialog opens.
        val currentUserId = AppConf.user?.id.toString()
        execute(taskService.playerJoinFilterList(map), TaskPayUserListObserver(this, currentUserId))
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_task_pay_user_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

        findViewById<LinearLayoutCompat>(R.id.ll_task_pay_user_choose).setOnClickListener {
            typePicker()
        }
    }

    private fun typePicker() {
        val auditList = listOf("全部","未收费","已收费")
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<AppCompatTextView>(R.id.tv_task_pay_user_choose_text).text = auditList[options1]
            // For example, picking the third label sets currentStatus to 2, and the reload sends
            // payStatus 2.
            currentStatus = options1
            loadData()
        }).setTitleText("资金类型") //标题
            .setContentTextSize(18) //设置滚轮文字大小
            .setTitleSize(16) //标题文字大小
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.BLACK)//确定按钮文字颜色
            .setCancelColor(Color.BLACK)//取消按钮文字颜色
            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setOutSideColor(0x00000000) //设置外部遮罩颜色
            .setOptionsSelectChangeListener(TaskPayUserTypeSelectChangeListener).build<String>()
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }

    /**
     * position is used both for the adapter item and for userList, so the two must list rows in
     * the same order.
     */
    fun toPay(adapter: BaseQuickAdapter<*, *>, position: Int){
        val item = adapter.getItem(position) as ActivityParticipantsModel
        val id = item.id!!
        val param = mutableMapOf<String, Any>().apply {
            this["oid"] = id
        }
        execute(taskService.joinUserAgreePay(param), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                toast("操作成功")
                // Marks the row as paid (3) locally, the value the child-click listener checks,
                // before loadData replaces the list from the server.
                userList!![position].payStatus = 3
                loadData()
                mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Reloads after a failure too, so the list shows the server's current state.
                loadData()
            }
        })
    }

}
