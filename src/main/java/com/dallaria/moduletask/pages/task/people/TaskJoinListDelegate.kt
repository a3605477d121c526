/*
 * Shows the members who joined a task, with a check-in button, a group-chat entry and a creator
 * menu. onCreate hides both group rows, wires clicks and starts location in initView, then loads
 * the member list and asks the server whether the current user belongs to the task. Only a
 * successful includeSelf call reveals the menu icon and starts loadTeamInfo, which shows either
 * the join-group row backed by teamModel or the create-group row; onResume repeats that fetch once
 * includesSelf is set. lat and lon are shared between the location listener and the check-in
 * click, and onDestroy releases locationClient.
 */
package com.dallaria.moduletask.pages.task.people

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.joanzapata.iconify.widget.IconTextView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.model.Team
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskPeopleListAdapter
import com.dallaria.moduletask.data.protocal.ClockInReq
import com.dallaria.moduletask.data.protocal.TaskPeopleListBean
import com.dallaria.moduletask.data.protocal.TeamModel
import com.dallaria.moduletask.pages.task.joinMember.TaskJoinMemberDialog
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import org.jetbrains.anko.toast

@Route(path = "/task/module/join/people", group = "moduletask")
class TaskJoinListDelegate : KtBaseActivity() {

    /**
     * Task id sent to every service call and passed as taskId to the three menu routes.
     */
    @Autowired
    lateinit var id: String
    /**
     * When true, and the check-in conditions in initView hold, the screen opens on the signed
     * label instead of the check-in button.
     */
    @Autowired
    @JvmField
    var isSign=false
    @Autowired
    @JvmField
    var payType: Int = 0
    /**
     * Replaced on each successful initData; a null response body leaves the previous list in
     * place.
     */
    private var listBean: List<TaskPeopleListBean>? = null
    private var mAdapter: TaskPeopleListAdapter? = null
    /**
     * Compared with AppConf.user?.id to mark the viewer as creator in the menu, and also handed to
     * the list adapter.
     */
    @Autowired
    @JvmField
    var owner = ""
    /**
     * Only category 1 together with a non-empty oid keeps the check-in button available.
     */
    @Autowired
    @JvmField
    var category = 0
    @Autowired
    @JvmField
    var oid = ""
    private val taskService: TaskService = TaskServiceImpl()
    /**
     * One dialog instance is reused; each tap resets its pay type, creator flag and listener
     * before showing it.
     */
    private var menuPop =
        TaskJoinMemberDialog()
    /**
     * Stays null until loadTeamInfo succeeds, so a joinTeam call before then queries with a null
     * team id.
     */
    private var teamModel: TeamModel? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Set only when includeSelf succeeds, and gates the team reload in onResume.
     */
    private var includesSelf = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_join_people_list)
        // Both group rows start hidden so neither appears until the includeSelf and team results
        // decide which one to show.
        findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).visibility =
            View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_create_group).visibility =
            View.GONE
        initView()
        initData()
        loadIncludeSelf()
    }

    private fun initView() {
        findViewById<AppCompatButton>(R.id.btn_activity_member_list_create_group).setOnClickListener {
            createGroup()
        }
        // The join row and the chat text both lead to joinTeam.
        findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).setOnClickListener {
            joinTeam()
        }

        findViewById<AppCompatTextView>(R.id.tv_task_join_people_chat_btn).setOnClickListener {
            joinTeam()
        }
        findViewById<IconTextView>(R.id.itv_task_join_member_back).setOnClickListener { finish() }
        findViewById<AppCompatImageView>(R.id.ap_task_join_member_right_icon).setOnClickListener {
            // Each menu callback navigates with taskId set to id and then dismisses with state
            // loss allowed, so the dismiss does not throw if state has already been saved.
            menuPop.setPayType(payType)
                .setIsCreator(owner == AppConf.user?.id)
                .setListener(object :
                    TaskJoinMemberDialog.CallBackListener {
                    override fun callReward() {
                        ARouter.getInstance().build("/task/module/task/user/reward")
                            .withString("taskId", id).navigation()
                        menuPop.dismissAllowingStateLoss()
                    }

                    override fun callAudit() {
                        ARouter.getInstance().build("/task/module/join/audit")
                            .withString("taskId", id).navigation()
                        menuPop.dismissAllowingStateLoss()
                    }

                    override fun callPayList() {
                        ARouter.getInstance().build("/task/module/join/pay/users")
                            .withString("taskId", id).navigation()
                        menuPop.dismissAllowingStateLoss()
                    }
                })
                .show(supportFragmentManager, "TaskJoinMemberDialog")
        }
        initLocation()
        // Example: category 1 with oid "5" and isSign false keeps tvSign at its layout visibility;
        // the same with isSign true swaps to tvSigned; category 2, or an empty oid, hides tvSign.
        if(category==1&&oid.isNotEmpty()) {
            if (isSign) {
                findViewById<TextView>(R.id.tvSign).visibility = View.GONE
                findViewById<TextView>(R.id.tvSigned).visibility = View.VISIBLE
            }
        }else{
            findViewById<TextView>(R.id.tvSign).visibility = View.GONE
        }

        // The listener is attached even when tvSign is hidden.
        findViewById<TextView>(R.id.tvSign).setOnClickListener {

            // id and oid must parse as integers, since toInt() throws on any other text. lat and
            // lon stay 0.0 until the first successful fix arrives, so a tap before that is refused.
            if (lat == 0.0 && lon == 0.0) {
                toast("正在定位，请稍后再试")
                return@setOnClickListener
            }
            // Sends the task id, current coordinates and oid; on success the list is reloaded and
            // the button is swapped for the signed label.
            execute(taskService.clockIn(ClockInReq(id.toInt(), lat,lon,oid.toInt())), object : BaseStringObserver<String>() {
                override fun onErr(code: Int?, message: String?) {
                    toast("$message")
                    super.onErr(code, message)
                }

                override fun onSuccess(data: String?, msg: String?) {
                    toast(data!!)
                    initData()
                    findViewById<TextView>(R.id.tvSign).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSigned).visibility = View.VISIBLE
                }

            })

        }


    }
    /**
     * Written by the location listener on each successful fix and read by the check-in click; the
     * pair 0.0, 0.0 is treated as no fix yet.
     */
    var lat: Double=0.0
    var lon: Double=0.0
    private fun initLocation() {
        // Kept in locationClient so onDestroy can stop and destroy it.
        val mLocationClient = AMapLocationClient(applicationContext).also { locationClient = it }
        val locationListener =
            AMapLocationListener { location ->
                if (location != null) {
                    // Only a fix with errorCode 0 updates the coordinates; a failed fix leaves the
                    // previous values in place.
                    if (location.errorCode == 0) {
                        lat=location.latitude
                        lon=location.longitude
                    }
                }

            }
        //声明AMapLocationClientOption对象
        var mLocationOption :AMapLocationClientOption?=null
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationOption.isOnceLocationLatest = true
        //locationListener为定位结果回调监听
        mLocationClient.setLocationListener(locationListener)
        mLocationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        // Sets a 1000 ms gap between fixes while the request keeps running.
        mLocationOption.interval=1000
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Stops any running request so the next start uses the option set just above.
        mLocationClient.stopLocation();
        //开始定位
        mLocationClient.startLocation();
    }

    /**
     * Looks the team up by teamModel's id; if the current user is already a member it opens the
     * team chat, otherwise it applies to join with an empty message and opens the chat once the
     * application succeeds. A failed lookup shows a toast saying the group is missing or
     * dissolved, while a lookup exception is only logged.
     */
    private fun joinTeam() {
        val teamId = teamModel?.teamId
        NIMSDK.getTeamService().queryTeam(teamId)
            .setCallback(object : RequestCallback<Team?> {
                override fun onSuccess(team: Team?) {
                    if (team != null && team.isMyTeam) {
                        NimUIKit.startTeamSession(this@TaskJoinListDelegate, teamId)
                    } else {
                        // Applies with the id of the returned team, which is null when the lookup
                        // returned no team.
                        NIMSDK.getTeamService().applyJoinTeam(team?.id, "")
                            .setCallback(object : RequestCallback<Team?> {
                                override fun onSuccess(team: Team?) {
                                    // Opens the session with the id from teamModel, not with the
                                    // team returned by the application.
                                    NimUIKit.startTeamSession(this@TaskJoinListDelegate, teamId)
                                }

                                override fun onFailed(i: Int) {
                                    LogUtils.e("===============$i")
                                    toast("加入群组失败")
                                }

                                override fun onException(e: Throwable?) {
                                    LogUtils.e("===============" + e?.message)
                                    toast("加入群组失败")
                                }
                            })
                    }
                }

                override fun onFailed(i: Int) {
                    LogUtils.e(i.toString())
                    toast("活动群组不存在或已经解散")
                }

                override fun onException(e: Throwable?) {
                    LogUtils.e(e?.message.toString())
                }
            })
    }

    /**
     * 同行列表
     */
    fun initData() {
        // Fetches the member JSON array and parses it with Moshi as List<TaskPeopleListBean>, then
        // builds a fresh adapter and layout manager on every call, including the reload after
        // check-in.
        execute(taskService.taskMemberList(id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    listBean =
                        moshiJson().adapter<List<TaskPeopleListBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                TaskPeopleListBean::class.java
                            )
                        ).fromJson(data)

                    mAdapter =
                        TaskPeopleListAdapter(R.layout.item_task_join_people_list, listBean,category,owner)

                    findViewById<RecyclerView>(R.id.rclPeopleList).adapter = mAdapter
                    findViewById<RecyclerView>(R.id.rclPeopleList).layoutManager =
                        LinearLayoutManager(
                            this@TaskJoinListDelegate
                        )
                    // Child clicks are dispatched by view id: the avatar opens the member's
                    // profile, the chat button starts a one-to-one chat with memberId, and the
                    // phone icon opens the dialer with bean.mobile filled in.
                    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        val bean = adapter.data[position] as TaskPeopleListBean
                        val memberId = bean.memberId
                        val userId = AppConf.user?.id
                        if (view.id == R.id.ri_user_avatar) {
                            ARouter.getInstance()
                                .build("/member/module/user/profile/delegate")
                                .withString("memberId", bean.memberId)
                                .navigation()
                        } else if (view.id == R.id.tv_item_task_join_people_btn) {
                            NeteaseUtil.chatSingle(this@TaskJoinListDelegate, memberId)
                        }else if(view.id==R.id.ivMobile){
                            val intent =  Intent()
                            // The DIAL action only opens the dialer with the number filled in and
                            // does not place the call, so no call permission is needed.
                            intent.action = "android.intent.action.DIAL"
                            val data = Uri.parse("tel:"+bean.mobile)
                            intent.data = data
                            startActivity(intent)
                        }
                    }
                }
            }

        })
    }

    /**
     * An error here means the user is treated as outside the task, which hides the divider, both
     * group rows and the menu icon; success records includesSelf, loads the team and shows the
     * icon and divider.
     */
    private fun loadIncludeSelf() {
        execute(taskService.includeSelf(id), object : BaseStringObserver<String>() {
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                findViewById<View>(R.id.v_task_join_people_line).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).visibility =
                    View.GONE
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_create_group).visibility =
                    View.GONE
                findViewById<AppCompatImageView>(R.id.ap_task_join_member_right_icon).visibility =
                    View.GONE
            }

            override fun onSuccess(data: String?, msg: String?) {
                includesSelf = true
                loadTeamInfo()
                findViewById<AppCompatImageView>(R.id.ap_task_join_member_right_icon).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.v_task_join_people_line).visibility = View.VISIBLE
            }

        })
    }

    /**
     * Success shows the join row, hides the create row and parses the body with fastjson into
     * teamModel, rendering it when parsing yields an object; an error swaps to the create row
     * instead.
     */
    private fun loadTeamInfo() {
        execute(taskService.activityTeamInfo(id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).visibility =
                    View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_create_group).visibility =
                    View.GONE
                teamModel = JSON.parseObject(data, TeamModel::class.java)
                teamModel?.let { renderTeam(it) }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).visibility =
                    View.GONE
                findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_create_group).visibility =
                    View.VISIBLE
            }
        })
    }

    /**
     * Team info is fetched on first show once includeSelf succeeds. It is fetched again every time
     * the screen returns, such as after creating a group or leaving a team session.
     */
    override fun onResume() {
        super.onResume()
        if (includesSelf) {
            loadTeamInfo()
        }
    }

    override fun onDestroy() {
        // Stops and destroys the client before super, then drops the reference so the client is
        // not used again.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    /**
     * Fills the join row with the team's name and creation time text exactly as the server
     * returned them.
     */
    private fun renderTeam(teamModel: TeamModel) {
        findViewById<LinearLayoutCompat>(R.id.ll_activity_member_list_join_group).visibility =
            View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_activity_member_list_group_name).text =
            teamModel.name
        findViewById<AppCompatTextView>(R.id.tv_activity_member_list_group_create_time).text =
            teamModel.createTime
    }

    /**
     * Shows loading, asks the server to create the task's team, and on success reloads team info
     * so the join row replaces the create row; both outcomes call delayStop, and an error also
     * shows the message as a toast.
     */
    private fun createGroup() {
        showLoading()
        execute(
            taskService.activityCreateTeam(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    loadTeamInfo()
                    delayStop()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    message?.let { toast(it) }
                    delayStop()
                }
            }
        )
    }
}
