/*
 * Shows one member's circle moments, loaded only after the member's id arrives on the default
 * EventBus. The fragment registers in onCreate and unregisters in onDestroy, so it receives
 * MemberFoundIdEventMsg only between those calls. Each message stores the id and runs the
 * visibility check. That check either shows llWrapShow and loads nothing, or hides it and calls
 * initData, which fetches the list and installs a fresh adapter whose item clicks open a details
 * route.
 */
package com.dallaria.modulemember.pages.found

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.ktbaselibrary.base.FriendRelationShipBetween
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberFoundDynamicAdapter
import com.dallaria.modulemember.base.MemberFoundIdEventMsg
import com.dallaria.modulemember.data.protocal.DynamicListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberFoundDynamic : KtBaseFragment() {
    override fun setLayout() = R.layout.member_user_found_dynamic

    private var memberService: MemberService = MemberServiceImpl()

    private var mAdapter: MemberFoundDynamicAdapter? = null


    /**
     * Empty until the first MemberFoundIdEventMsg arrives; both the friendship check and the
     * request read it.
     */
    private var memberId: String = ""


    /**
     * The isRegistered guard is needed because EventBus throws when the same subscriber registers
     * twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Runs on the main thread, so the view lookups that follow happen on the UI thread;
     * requireView throws if the view does not exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: MemberFoundIdEventMsg) {
        memberId = eventMsg.memberId
        initDataList()
    }

    private fun initDataList() {
        // Loading is allowed only for a friend or for the signed-in user's own id. When getUser()
        // returns null, the right side compares against null and is true, so friendship alone
        // decides. Example: a stranger's id shows llWrapShow and sends no request.
        if (!FriendRelationShipBetween.isMyFriend(memberId) && memberId != AppConf.getUser()?.id) {
            requireView().findViewById<LinearLayoutCompat>(R.id.llWrapShow).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.llWrapShow).visibility = View.GONE
            initData()
        }

    }

    /**
     * Each call builds a new adapter and replaces the previous one, so repeated events reload the
     * whole list rather than append to it.
     */
    override fun initData() {
        execute(
            memberService.myCircleMoments(mutableMapOf<String, Any>().apply {
                put("memberId", memberId)
                // Only page 1 with up to 100 items is requested; no further pages are fetched.
                put("pageNum", 1)
                put("pageSize", 100)
            }),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // A null body skips all work and leaves the current list in place.
                    data?.run {
                        try {
                            val jsonObject =
                                JSON.parseObject(data)
                            val adapter = moshiJson().adapter<List<DynamicListBean>>(
                                Types.newParameterizedType(
                                    List::class.java,
                                    DynamicListBean::class.java
                                )
                            )

                            // The "records" value's toString gives its JSON text for Moshi. A
                            // missing key gives the text "null", Moshi returns null, and the !!
                            // below throws into the catch, so nothing is shown.
                            val list =
                                adapter.fromJson(
                                    jsonObject["records"]
                                        .toString()
                                )
                            mAdapter =
                                MemberFoundDynamicAdapter(R.layout.item_my_found_delegate, list!!,mActivity!!)
                            requireView().findViewById<RecyclerView>(R.id.rivFoundList).adapter =
                                mAdapter
                            requireView().findViewById<RecyclerView>(R.id.rivFoundList).layoutManager =
                                LinearLayoutManager(mContext)
                            mAdapter?.setEmptyView(
                                R.layout.lay_emty_data,
                                requireView().findViewById(R.id.rivFoundList)
                            )

                            // The position indexes adapter.data, the list passed in above; the
                            // item's id is sent under the "foundId" key.
                            mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                                val itemBean = adapter.data[position] as DynamicListBean
                                ARouter.getInstance().build("/member/module/found/details").withString("foundId",itemBean.id).navigation()
                            }
                        } catch (e: Exception)
                        {
                            // parse or display failures are ignored
                        }
                    }

                }
            })
    }

    companion object {

        fun getInstance() = MemberFoundDynamic()
    }

    /**
     * Unregistering here ends event delivery to this fragment.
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
