/*
 * Shows the nearby task list through a TaskHallHandle and keeps its filter in step with EventBus
 * messages. It registers on the EventBus in onCreate and unregisters in onDestroy, so its
 * subscribers run on the main thread for the fragment's whole life. Once the view exists it gives
 * filterModel the app-wide area and builds the handle over the layout's refresh header and list.
 * It then routes child taps to a details screen. Filter events replace the model, refresh events
 * reload the list and dialog events open the filter screen.
 */
package com.dallaria.moduletask.pages.task.taskHall

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.base.DialogEventMsg
import com.dallaria.moduletask.data.protocal.NearParamsModel
import com.dallaria.moduletask.data.protocal.TaskListBean
import com.dallaria.moduletask.event.RefreshNearListEvent
import com.dallaria.moduletask.event.TaskFilterEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskNearDelegate : KtBaseFragment() {


    private var taskHallHandle: TaskHallHandle? = null
    private var DIALOG: AlertDialog? = null
    private var window: Window? = null

    /**
     * Starts empty and gets the app-wide areaId once the view exists; it is the same instance the
     * handle reads.
     */
    private var filterModel: NearParamsModel = NearParamsModel()

    override fun setLayout(): Int {
        return R.layout.task_near_delegate
    }

    companion object {
        /**
         * Each read creates a new fragment, not a shared one.
         */
        val instance: TaskNearDelegate
            get() = TaskNearDelegate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        DIALOG = AlertDialog.Builder(activity).create()
        window = DIALOG?.window
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The area is copied only when the app has one.
        AppConfig.areaId?.let {
            filterModel.areaId = it
        }
        initData()
    }

    override fun initData() {
        taskHallHandle = TaskHallHandle(
            requireView().findViewById<CommonRefreshHeader>(R.id.rf_refresh),
            requireView().findViewById<RecyclerView>(R.id.rl_task_hall_list),
            R.layout.item_task_hall_delegate
        )
        taskHallHandle?.setListener(object : TaskHallHandle.CallBackListener {
            override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Category picks the route, and the item id is passed as taskId. Activities and
                // tasks open different details screens; any other category does nothing.
                val bean = adapter.data[position] as TaskListBean
                // 判断跳转连接
                if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                    ARouter.getInstance().build("/task/module/activity/details")
                        .withString("taskId", bean.id).navigation()
                }
                if (bean.category == CatConst.CategoryType.TASK.code) {
                    ARouter.getInstance().build("/task/module/task/details")
                        .withString("taskId", bean.id).navigation()
                }
            }
        })
        // The handle keeps this same instance, so the areaId set in onViewCreated is part of its
        // requests.
        taskHallHandle?.setModel(filterModel)
        taskHallHandle?.initPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: DialogEventMsg) {
        // The filter screen always gets type 1. It gets the current area as cityId only while a
        // city filter is active.
        val post: Postcard = ARouter.getInstance().build("/task/module/filter/activity").withInt("type",1)
        if (filterModel.isCityFilter) {
            post.withInt("cityId", filterModel.areaId)
        }
        post.navigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNear(msg: RefreshNearListEvent) {
        // Reloads the first page with whatever model the handle already holds.
        taskHallHandle?.initPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNearFilter(data: TaskFilterEvent) {
        // Both the fragment and the handle switch to the event's model, so the next filter screen
        // opens with its area.
        filterModel = data.model
        taskHallHandle?.setModel(data.model)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
