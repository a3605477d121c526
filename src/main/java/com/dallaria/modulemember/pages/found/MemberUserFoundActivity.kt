/*
 * Lists the activities and tasks a member has sent, loaded whenever a MemberFoundIdEventMsg
 * reaches this fragment over the default EventBus. Registration spans onCreate to onDestroy. Each
 * message stores the member id and calls initData directly, with no friendship check. initData
 * requests the list, converts the reply's "records" array into TaskFoundListBean objects and
 * installs a new adapter. That adapter's item child clicks route to a details page chosen by the
 * item's category.
 */
package com.dallaria.modulemember.pages.found

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.squareup.moshi.Types
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.TaskFoundAdapter
import com.dallaria.modulemember.base.MemberFoundIdEventMsg
import com.dallaria.modulemember.data.protocal.TaskFoundListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberUserFoundActivity : KtBaseFragment() {
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Empty until the first event sets it; initData sends whatever value it holds at that moment.
     */
    private var memberId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Delivered on the main thread; the reply callback later looks up views through requireView,
     * so the view must exist when the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: MemberFoundIdEventMsg) {
        memberId = eventMsg.memberId
        initData()
    }

    override fun setLayout(): Int {
        return R.layout.member_user_found_activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initData() {
        // Requests page 1 with a size of 500 in one call; no later pages are loaded.
        execute(
            memberService.getMySendActivity(memberId, 1, 500),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.run {
                        // The body must carry a "records" array, and parsing here is not wrapped
                        // in a try block. A missing key becomes the text "null", Moshi returns
                        // null, and the !! below throws.
                        val jsonObject = JSON.parseObject(data)

                        val adapter = moshiJson().adapter<MutableList<TaskFoundListBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                TaskFoundListBean::class.java
                            )
                        )

                        val list =
                            adapter.fromJson(
                                jsonObject["records"]
                                    .toString()
                            )

                        // A new adapter replaces the previous one on every event, so the list is
                        // rebuilt rather than extended.
                        val adapterTask = TaskFoundAdapter(
                            R.layout.item_task_activity_list,
                            list!!
                        )


                        requireView().findViewById<RecyclerView>(R.id.rvActivityList).adapter =
                            adapterTask
                        requireView().findViewById<RecyclerView>(R.id.rvActivityList).layoutManager =
                            LinearLayoutManager(mContext)
                        // The empty layout appears when the parsed list has no items.
                        adapterTask.setEmptyView(
                            R.layout.lay_emty_data,
                            requireView().findViewById(R.id.rvActivityList)
                        )

                        // The two category checks are separate ifs, and either route receives the
                        // item id under "taskId". An item whose category matches neither code does
                        // nothing. Example: an item carrying the ACVTIVITY code opens the activity
                        // details page.
                        adapterTask.setOnItemChildClickListener { adapter, view, position ->
                            val itemBean = adapter.data[position] as TaskFoundListBean
                            if (itemBean.category == CatConst.CategoryType.ACVTIVITY.code) {
                                ARouter.getInstance()
                                    .build("/task/module/activity/details")
                                    .withString("taskId", itemBean.id)
                                    .navigation()
                            }
                            if (itemBean.category == CatConst.CategoryType.TASK.code) {
                                ARouter.getInstance()
                                    .build("/task/module/task/details")
                                    .withString("taskId", itemBean.id)
                                    .navigation()
                            }
                        }
                    }
                }
            }
        )
    }

    companion object {


        fun getInstance() = MemberUserFoundActivity()
    }

    /**
     * Unregistering stops any further event from reaching this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销注册
        if (EventBus.getDefault().isRegistered(this)) {
            //解除注册
            EventBus.getDefault().unregister(this)
        }
    }
}
