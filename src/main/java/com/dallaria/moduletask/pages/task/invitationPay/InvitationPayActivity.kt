/*
 * Lists a task's participants with their payment state, filtered by a picker, and lets a row's
 * child view send a charge request for that participant. loadData is the hub: it runs on create,
 * after the picker changes currentStatus, and after a successful pay-all, and each time it
 * rebuilds the adapter from the JSON response. Whether rows are payable is decided by comparing
 * the logged-in user's id with creatorId, and the adapter receives the result. taskId and
 * creatorId are public fields filled from route extras, and loadData reads both.
 */
package com.dallaria.moduletask.pages.task.invitationPay

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.InvitationPayAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.jetbrains.anko.toast

@Route(path = "/task/module/invitation/pay", group = "moduletask")
class InvitationPayActivity : KtBaseActivity() {
    /**
     * Index of the picker choice (0, 1 or 2), sent as payStatus; it starts at 0, the first option.
     */
    private var currentStatus = 0
    var mAdapter : InvitationPayAdapter? = null
    var userList : MutableList<ActivityParticipantsModel>? = null
    @JvmField
    var taskId = ""
    @JvmField
    var creatorId = ""
    private val taskService: TaskService = TaskServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bounty_record)
        initView()
        loadData()
    }
    private fun initView(){
        // The pay-all label is hidden from the start, although a click listener is still attached
        // to it below.
        findViewById<AppCompatTextView>(R.id.tv_bounty_record_all_user).visibility = View.GONE
        findViewById<TopBar>(R.id.top_bar_bounty_record).setTitle("支付统计")
        findViewById<TopBar>(R.id.top_bar_bounty_record).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_bounty_record_all_user).setOnClickListener{
                payAll()
        }
        findViewById<LinearLayoutCompat>(R.id.ll_bound_record_choose).setOnClickListener {
            typePicker()
        }
    }
    /**
     * Loading is shown here but is stopped inside loadData's callbacks on success, or right away
     * on error, so the spinner covers both the reward call and the reload.
     */
    private fun payAll(){
        showLoading()
        execute(taskService.rewardAllUser(taskId), object: BaseStringObserver<String>(){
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
    private fun loadData(){
        // Example: with the picker on its third option this sends payStatus 2 together with the
        // current taskId.
        val map = mutableMapOf("payStatus" to currentStatus,"taskId" to taskId)
        val user = AppConf.getUser()
        // String comparison: a user with id 42 matches creatorId "42"; with no logged-in user the
        // left side becomes the text "null", so the result is false unless creatorId is that same
        // text.
        val canPay = (user?.id.toString() == creatorId)
        execute(taskService.playerJoinFilterList(map), object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
               delayStop()
                // A null body changes nothing: the old list, adapter and listeners stay on screen.
                data?.run {
                    userList = JSON.parseArray(data,ActivityParticipantsModel::class.java)
                    // The adapter is replaced only when parsing yields a list; otherwise mAdapter
                    // keeps the previous instance, which is then attached again.
                    userList?.run {
                        mAdapter = InvitationPayAdapter(R.layout.adapter_bounty_record_user,this,creatorId,canPay)
                    }
                    // The layout manager and adapter are set again on every load, so each reload
                    // replaces the whole list shown.
                    findViewById<RecyclerView>(R.id.rc_bounty_record_list).layoutManager = LinearLayoutManager(this@InvitationPayActivity)
                    findViewById<RecyclerView>(R.id.rc_bounty_record_list).adapter = mAdapter
                    // The listener is registered on each new adapter; it passes the row's id and
                    // position on to payByUser.
                    mAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                        val item = adapter.getItem(position) as ActivityParticipantsModel
                                // Taps on rows whose payStatus is 3 (charged) are ignored, as are
                                // taps on rows with no id.
                                if(item.payStatus != 3)
                                   item.id?.let {
                                        payByUser(it,position)
                                    }
                    })
                    // The empty placeholder appears when the parsed list has no rows.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, findViewById(R.id.rc_bounty_record_list))
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delayStop()
            }
        })
    }

    /**
     * Sends a charge request for one participant row; the list is not reloaded afterward, so that
     * row's state on screen stays as it was.
     */
    private fun payByUser(rowId : Int,index : Int){
        execute(taskService.invitationPayUser(rowId),object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                toast("收费消息发送成功")
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
            }
        })
    }

    private fun typePicker(){
        // The label order matches the payStatus filter: the chosen index 0, 1 or 2 is exactly what
        // loadData sends.
        val auditList = listOf<String>("全部","未打款","已打款")
        val pvOptions = OptionsPickerBuilder(this, object :
            OnOptionsSelectListener {
            override fun onOptionsSelect(
                options1: Int,
                option2: Int,
                options3: Int,
                v: View?
            ) {
                val option1 = auditList[options1]
                findViewById<AppCompatTextView>(R.id.tv_bound_record_title).text = option1
                // The index is stored before reloading, because loadData reads currentStatus when
                // it builds the request.
                currentStatus = options1
                loadData()
            }
        })
            .setTitleText("选择类型")
            .setContentTextSize(18)
            .setTitleSize(16)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }
            })
            .build<String>()
        // A single-level list, so only options1 carries meaning in the select callback.
        pvOptions.setPicker(auditList)
        pvOptions.show()
    }
}
