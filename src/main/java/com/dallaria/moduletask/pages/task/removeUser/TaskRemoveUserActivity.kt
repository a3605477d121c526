/*
 * Lists the participants of one task and lets the user remove them from it. onCreate sets the
 * layout, makes the left top-bar button close the page, and then loads the users for taskId.
 * loadData parses the JSON array with fastjson into userList and binds that list to a
 * TaskRemoveUserAdapter. A child click on a row opens a confirmation dialog. On confirm,
 * taskKickOutUser is called with the participant's id, and on success the row is dropped from
 * userList and the list is redrawn.
 */
package com.dallaria.moduletask.pages.task.removeUser

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskRemoveUserAdapter
import com.dallaria.moduletask.data.protocal.ActivityParticipantsModel
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_task_remove_user.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

/**
 * 活动踢人页面
 */
@Route(path = "/task/module/remove/user", group = "moduletask")
class TaskRemoveUserActivity : KtBaseActivity() {

    @JvmField
    var taskId: String = ""

    var mAdapter: TaskRemoveUserAdapter? = null
    /**
     * Holds the parsed participants. removeUser deletes entries from it by position before
     * notifying mAdapter.
     */
    var userList: MutableList<ActivityParticipantsModel>? = null
    val taskService: TaskService = TaskServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_remove_user)
        top_bar_remove_user.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            // The right top-bar button has no action on this page.
            override fun rightClick() {
            }
        })
        loadData()
    }

    private fun loadData() {
        execute(taskService.taskUsers(taskId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    userList = JSON.parseArray(data, ActivityParticipantsModel::class.java)
                    // If parsing gives null, mAdapter stays null. The RecyclerView then gets a
                    // null adapter, and the two ?.let blocks below skip the click and empty-view
                    // setup.
                    if (userList != null) {
                        mAdapter = TaskRemoveUserAdapter(R.layout.adapter_task_remove_user, userList!!)
                    }
                    rc_task_remove_user.layoutManager = LinearLayoutManager(this@TaskRemoveUserActivity)
                    rc_task_remove_user.adapter = mAdapter
                    mAdapter?.let {
                        it.setOnItemChildClickListener { adapter, view, position ->
                            val data = adapter.getItem(position) as ActivityParticipantsModel
                            removeUser(data, position)
                        }
                    }
                    mAdapter?.let {
                        it.setEmptyView(R.layout.lay_emty_data, rc_task_remove_user)
                    }
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
            }
        })

    }

    fun removeUser(data: ActivityParticipantsModel, position: Int) {
        // Shows an Anko confirmation dialog that names the participant by username.
        alert("确认要把用户 " + data.username + " 踢出活动吗？") {
            positiveButton("确认") {
                // If the participant has no id, confirming does nothing and no request is sent.
                data.id?.let {
                    execute(taskService.taskKickOutUser(it.toInt()), object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                            toast("操作成功")
                            // position was captured when the row was clicked and is used only
                            // after the request succeeds.
                            userList?.removeAt(position)
                            mAdapter?.let {
                                it.notifyDataSetChanged()
                            }
                        }

                        // After the base error handling, the server message is shown as a toast,
                        // but only when there is one.
                        override fun onErr(code: Int?, message: String?) {
                            super.onErr(code, message)
                            message?.let {
                                toast(it)
                            }

                        }
                    })


                }
            }
            // Cancel only dismisses the dialog.
            negativeButton("取消") {

            }
        }.show()
    }
}
