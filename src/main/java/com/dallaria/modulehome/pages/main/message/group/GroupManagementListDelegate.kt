/*
 * Shows the user's friend groups as an expandable list. Each group becomes a GroupMainBean header
 * whose children are GroupSmallBean rows, and the result is handed to GroupJorMainAdapter. The
 * data is fetched from homeService as a raw JSON string and parsed with Moshi. The list loads once
 * the view exists and again whenever a GroupNoticeEventMsg is posted on EventBus. The fragment
 * listens from onCreate until onDestroy. multiItemEntities is shared by every load and cleared
 * each time, so a refresh replaces the rows instead of appending to them.
 */
package com.dallaria.modulehome.pages.main.message.group

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Types
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.fragment.KtBaseFragment
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.GroupJorMainAdapter
import com.dallaria.modulehome.base.GroupNoticeEventMsg
import com.dallaria.modulehome.data.protocal.FriendGroupListBean
import com.dallaria.modulehome.data.protocal.GroupMainBean
import com.dallaria.modulehome.data.protocal.GroupSmallBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import kotlinx.android.synthetic.main.home_module_group_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupManagementListDelegate: KtBaseFragment() {

    private var homeService: HomeService = HomeServiceImpl()
    /**
     * Backing list for the adapter. The same instance is reused across loads and is emptied at the
     * start of restData.
     */
    private val multiItemEntities  = ArrayList<MultiItemEntity>()

    companion object{
        // Returns a new fragment on each call, with no arguments attached.
        fun getInstance(): GroupManagementListDelegate{
            return GroupManagementListDelegate()
        }
    }
    override fun setLayout(): Int {
        return R.layout.home_module_group_list
    }

    /**
     * Delivered on the main thread whatever thread posted the event. It re-fetches the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: GroupNoticeEventMsg){
        initData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load waits for the view because restData writes to rlGroupList.
        initData()
    }
    override fun initData() {
        // A null body is ignored and leaves the list as it was.
        execute(homeService.getFriendGroupList(),object : BaseStringObserver<String?>(){
            override fun onSuccess(data: String?, msg: String?) {
                data?.run {
                    // A parameterized Type keeps List's element type, which List::class.java alone
                    // would lose for Moshi.
                    val type = Types.newParameterizedType(List::class.java,FriendGroupListBean::class.java)
                    val fromJson = moshiJson().adapter<List<FriendGroupListBean>>(type).fromJson(this)
                    restData(fromJson)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * Clears the list first. A null input leaves it empty and does not touch the adapter.
     */
    private fun restData(listBean: List<FriendGroupListBean>?) {
        multiItemEntities.clear()
        if (listBean != null) {
            listBean.forEach {
                // A group with a null friendList gets no header and is skipped. For example,
                // groups [A with 2 friends, B with null] give one header, A, with two children.
                val groupMainBean = it.friendList?.let { item ->
                    GroupMainBean(it.name, it.id, it.memberId,
                        item
                    )
                }
                it.friendList?.forEach { item->
                    groupMainBean?.addSubItem(GroupSmallBean(item.friendId, item.phone,
                        item.friendAlias, item.groupId, item.id,
                        item.avatar, item.username
                    ))
                }
                groupMainBean?.run { multiItemEntities.add(this) }
            }
            try {
                // A new adapter and layout manager are set on every load.
                val adapter = GroupJorMainAdapter(multiItemEntities,mContext)
                rlGroupList.layoutManager = LinearLayoutManager(mContext)
                rlGroupList.adapter = adapter
            }catch (e: Exception){

            }
        }

    }
}
