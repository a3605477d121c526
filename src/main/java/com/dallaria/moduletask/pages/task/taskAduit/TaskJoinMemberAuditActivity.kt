/*
 * Shows the pending join and exit requests for one task and lets the organiser approve or reject
 * each one. When the screen is created, initData asks TaskService for the waiting requests, parses
 * the JSON into AuditListBean rows and wires up the RecyclerView and its click listener. A tap on
 * a row button sends the decision through agreeJoin, refused or exitTask, chosen by the row's
 * noticeType. On success, each of these sets the row's status locally and redraws the list instead
 * of fetching it again.
 */
package com.dallaria.moduletask.pages.task.taskAduit

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst.AuditListType
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskMyReleaseListAdapter
import com.dallaria.moduletask.data.protocal.AuditListBean
import com.dallaria.moduletask.enums.ActivityApplyNoticeTypeEnum
import com.dallaria.moduletask.pages.task.audit.mySend.TaskMyReleaseDelegateHandle
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import kotlinx.android.synthetic.main.activity_join_member_audit.*
import java.lang.reflect.Type

/**
 * 活动
 * 加入成员审核列表
 */
@Route(path = "/task/module/join/audit", group = "moduletask")
class TaskJoinMemberAuditActivity : KtBaseActivity() {

    /**
     * Filled by ARouter from the extra of the same name; it stays the empty string if the caller
     * passes none, and that value is still sent to taskWaitAudit.
     */
    @JvmField
    @Autowired
    var taskId: String = ""
    /**
     * Assigned only after a successful, non-null audit response, so it stays null before that.
     */
    internal var mAdapter: TaskMyReleaseListAdapter? = null
    private val taskService:TaskService = TaskServiceImpl()
    private var handle: TaskMyReleaseDelegateHandle? = null
    /**
     * initData runs once per creation, so a recreated activity fetches the list again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_member_audit)
        initData()
    }

    /**
     * Builds the adapter only inside the success callback, so a null response leaves the
     * RecyclerView with no adapter and no empty view.
     */
    fun initData() {
        taskService.taskWaitAudit(taskId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(response: String?, msg: String?) {
                if (response != null) {
                    // Moshi needs the full List<AuditListBean> type because generic arguments are
                    // erased at runtime.
                    val type: Type = Types.newParameterizedType(List::class.java, AuditListBean::class.java)
                    // fromJson can return null; the adapter is then given null data, and the
                    // empty-data layout is what shows.
                    val dataList = moshiJson().adapter<List<AuditListBean>>(type).fromJson(response)
                    mAdapter = TaskMyReleaseListAdapter(R.layout.item_task_audit, dataList)
                    rc_join_member_audit_list.layoutManager = LinearLayoutManager(AppConf.application);
                    rc_join_member_audit_list.adapter = mAdapter
                    mAdapter?.setEmptyView(R.layout.lay_emty_data, rc_join_member_audit_list)
                    // A single child-click listener serves three views: the approve button, the
                    // reject button and the avatar.
                    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        val item = adapter.data[position] as AuditListBean
                        // Both buttons act only on UNREAD rows, and any other noticeType is
                        // ignored; e.g. an UNREAD EXIT row sends agree=true here and agree=false
                        // from the reject button.
                        if (view.id == R.id.tvTaskButton) {
                            if(item.status == AuditListType.UNREAD.code){
                                if(item.noticeType == ActivityApplyNoticeTypeEnum.JOIN.code){
                                    agreeJoin(adapter,view,position)
                                }else if(item.noticeType == ActivityApplyNoticeTypeEnum.EXIT.code){
                                    exitTask(adapter,view,position,true)
                                }
                            }
                        }
                        // Mirrors the branch above: JOIN requests are rejected through refused,
                        // and EXIT requests through exitTask with agree=false.
                        if (view.id == R.id.tvTaskCancelButton) {
                            if(item.status == AuditListType.UNREAD.code){
                                if(item.noticeType == ActivityApplyNoticeTypeEnum.JOIN.code){
                                    refused(adapter,view,position)
                                }else if(item.noticeType == ActivityApplyNoticeTypeEnum.EXIT.code){
                                    exitTask(adapter,view,position,false)
                                }
                            }
                        }
                        // The avatar opens the member's profile in any status.
                        if(view.id == R.id.riv_audit_image){
                            ARouter.getInstance().build("/member/module/user/profile/delegate")
                                    .withString("memberId",item.memberId)
                                    .navigation()
                        }
                    }
                }
            }
        })
    }

    /**
     * view is not used; the row is read again from adapter.data by position.
     */
    internal fun agreeJoin(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as AuditListBean
        taskService.taskAgree(bean.id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(response: String?, msg: String?) {
                        // Status 2 is set only after the server confirms, so a failed call leaves
                        // the row unchanged.
                        bean.status = 2
                        ToastUtil.showToast("您同意了对方的申请")
                        // Redraws every row, not just the changed one, so the row's buttons
                        // reflect the new status.
                        adapter.notifyDataSetChanged()
                    }
                })

    }

    /**
     * Same flow as agreeJoin, but the reject call marks the row with status 3.
     */
    internal fun refused(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as AuditListBean
        taskService.refuseJoinActivity(bean.id)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(response: String?, msg: String?) {
                        bean.status = 3
                        ToastUtil.showToast("您已拒绝了对方的申请")
                        adapter.notifyDataSetChanged()
                    }
                })
    }


    /**
     * Sends both decisions to the same endpoint, with the agree flag and the request id as applyId
     * in the request map.
     */
    internal fun exitTask(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, agree: Boolean) {
        val bean = adapter.data[position] as AuditListBean
        val param = mapOf("agree" to agree, "applyId" to bean.id)
        taskService.applyExitTask(param)
                .execute(object : BaseStringObserver<String>() {
                    override fun onSuccess(response: String?, msg: String?) {
                        // Uses the same status codes as the join path: 2 after approval, 3 after
                        // rejection.
                        if (agree) {
                            bean.status = 2
                            ToastUtil.showToast("您同意了对方的申请")
                        } else {
                            bean.status = 3
                            ToastUtil.showToast("您拒绝了对方的申请")
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
    }

}
