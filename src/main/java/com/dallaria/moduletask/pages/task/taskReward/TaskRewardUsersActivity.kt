/*
 * Lists the participants' reward records for one task and lets the current user ask for payment of
 * an unpaid reward. Creating the screen inflates the layout, wires the top bar and the filter row,
 * and then runs the first load. Each load sends `currentStatus` and `taskId` to `rewardOrders`,
 * parses the JSON array, and builds a fresh adapter for the RecyclerView. The status picker is the
 * only code that changes `currentStatus`, and it reloads right after each change. A child click on
 * a row can start `collection`, which sends the payment request but does not refresh the list.
 */
package com.dallaria.moduletask.pages.task.taskReward

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskRewardUserAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.jetbrains.anko.toast

@Route(path = "/task/module/task/user/reward", group = "moduletask")
class TaskRewardUsersActivity:KtBaseActivity() {

    // Filled in by TaskRewardUsersActivity$$ARouter$$Autowired from the "taskId" extra
    @JvmField
    var taskId: String? = ""
    private val taskService: TaskService = TaskServiceImpl()
    /**
     * Stays null until the first successful load with a non-null body, and is replaced by a new
     * adapter on every later successful load.
     */
    var mAdapter: TaskRewardUserAdapter?=null
    /**
     * Holds the list from the most recent successful parse and is never cleared when a load fails.
     */
    var userList: List<ActivityParticipantsModel>? =null
    //0 全部 1 已领取 2未领取
    private var currentStatus:Int = 0


    /**
     * `setContentView` must run before `initView` and `loadData`, because both look views up with
     * `findViewById`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_user_reward)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_task_user_reward).setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun leftClick() {
               finish()
            }

            override fun rightClick() {

            }

        })
        findViewById<LinearLayoutCompat>(R.id.ll_bar_task_user_reward_choose).setOnClickListener {
            typePicker()
        }

    }

    /**
     * `taskId` goes into the map as it is, so a missing extra sends null or an empty string as
     * "aid".
     */
    private  fun loadData(){
        val map =
            mutableMapOf("status" to currentStatus, "aid" to taskId)
         // When no user is logged in, the nullable chain still calls `toString`, so `memberId`
         // becomes the text "null" and no row's owner check matches a real member.
         val memberId = AppConf.getUser()?.id.toString()
        execute(taskService.rewardOrders(map), object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                delayStop()
                // A null body leaves the current adapter and list on screen unchanged.
                if (data != null) {
                        // An empty JSON array gives an empty list, so the adapter is still built
                        // and the empty view set below is shown.
                        userList = JSON.parseArray(data, ActivityParticipantsModel::class.java)
                    userList?.let {
                            // A new adapter is built on each load instead of updating the old one,
                            // so the click listener and empty view below must be attached again
                            // every time.
                            mAdapter =TaskRewardUserAdapter(R.layout.adapter_bounty_record_user,it ,memberId)
                        }
                    findViewById<RecyclerView>(R.id.rc_task_user_reward_list).layoutManager = LinearLayoutManager(this@TaskRewardUsersActivity)
                    findViewById<RecyclerView>(R.id.rc_task_user_reward_list).adapter = mAdapter
                    mAdapter?.setOnItemChildClickListener { adapter, _, position ->
                        val data = adapter.getItem(position) as ActivityParticipantsModel
                        // Only the current user can request collection of a reward that is not yet paid
                        if (data.payStatus != 5  && data.memberId == memberId ){
                            // A row without an id is skipped silently, with no request and no
                            // message.
                            data.id?.let { it1 -> collection(it1) }
                        }
                    }
                    // The empty view is attached to the same RecyclerView that the adapter was
                    // just set on.
                    mAdapter?.setEmptyView(R.layout.lay_emty_data ,findViewById<RecyclerView>(R.id.rc_task_user_reward_list))
                }
            }

            // On failure the list and the filter label keep showing the previous state, so the
            // label may not match the rows.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delayStop()
            }
        })
    }

    /**
     * `showLoading` is paired with `delayStop` in both callbacks, and the success toast is the
     * only visible result because the rows are not reloaded.
     */
    fun collection(oid: Int){
        showLoading()
        execute(taskService.rewardUserCollection(oid), object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
               delayStop()
               toast("收款消息发送成功，等待发起人处理")
            }
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                delayStop()
                if (message != null) {
                    toast(message)
                }
            }
        })
    }

    /**
     * A new picker is built on each tap, and `isRestoreItem(true)` resets the wheel position when
     * it opens.
     */
    private fun typePicker() {
        val auditList = listOf("全部","已领取","未领取")
        val pvOptions = let {
            OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    val tx: String = auditList[options1]
                    findViewById<AppCompatTextView>(R.id.tv_bar_task_user_reward_title).text = tx
                    // The picker index is stored directly as the status code, which works only
                    // while `auditList` keeps the order 0 all, 1 received, 2 not received; for
                    // example, choosing the third entry sends status 2.
                    currentStatus = options1
                    loadData()

                })
                .setTitleText("资金类型")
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
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

                })
                .build<String>()
        }
        // The options must be set before `show`, or the wheel opens with no entries.
        pvOptions!!.setPicker(auditList)
        pvOptions!!.show()
    }

}
