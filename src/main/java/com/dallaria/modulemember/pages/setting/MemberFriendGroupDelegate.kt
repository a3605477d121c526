/*
 * Lists friend groups and moves the friend identified by memberId into the tapped one. onCreate
 * sets up the back bar, then initData fetches the group list. On success the JSON is parsed with
 * Moshi into GroupListSetBean items, a default entry with id 0 is put first, and the list goes
 * with the current groupId into MemberFriendGroupDelegateAdapter on the RecyclerView. A child-view
 * click looks up the bean at that position and calls moveFriendGroup, which closes the screen on
 * success and stays open with a toast on failure.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberFriendGroupDelegateAdapter
import com.dallaria.modulemember.data.protocal.GroupListSetBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import java.lang.reflect.ParameterizedType
import java.util.ArrayList

@Route(path = "/member/module/friend/group")
class MemberFriendGroupDelegate : KtBaseActivity(){
    @JvmField
    var memberId=""
    /**
     * Filled from the groupId extra; its default 0 equals the id given to the default group entry.
     */
    @JvmField
    var groupId=0
    /**
     * Stays null until the group list arrives, and is set only in initData's success path.
     */
    var mAdapter:MemberFriendGroupDelegateAdapter?=null
    var listBean:ArrayList<GroupListSetBean>?=null;
    private var memberService: MemberService = MemberServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_friend_group_delegate)
        initView()
        // The request runs asynchronously, so the RecyclerView has no adapter until the response
        // is handled.
        initData()
    }
    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_back_group).setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }
        })

    }
    private fun initData(){
        execute(memberService!!.getGroupList(),object :BaseStringObserver<String?>(){
            override fun onSuccess(data: String?, msg: String) {
                // A null body leaves the list unbuilt and no adapter attached.
                data?.let {
                    // Builds the Moshi type for List<GroupListSetBean>; the parse result is then
                    // cast to ArrayList.
                    val type: ParameterizedType = Types.newParameterizedType(MutableList::class.java, GroupListSetBean::class.java)
                    listBean=moshiJson().adapter<Any>(type).fromJson(data) as ArrayList<GroupListSetBean>?
                    // default group with id 0 at the top of the list
                    listBean?.add(0,GroupListSetBean("我的好友",0))
                    // The adapter gets this same list instance, so the inserted default entry is
                    // part of its data, and groupId is passed along with it.
                    mAdapter=MemberFriendGroupDelegateAdapter(R.layout.item_group_list_delegate,listBean,groupId)
                    val rvFriendList=findViewById<RecyclerView>(R.id.rl_friend_group)
                    rvFriendList.layoutManager= LinearLayoutManager(this@MemberFriendGroupDelegate)
                    rvFriendList.adapter=mAdapter
                    mAdapter!!.openLoadAnimation()
                    mAdapter!!.openLoadAnimation(4)

                    // The listener fires for clicks on child views inside rows, as reported by the
                    // adapter, not for whole-row clicks.
                    mAdapter!!.onItemChildClickListener=object :BaseQuickAdapter.OnItemChildClickListener{
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
                            // Position i indexes adapter.data, which includes the default entry: i
                            // = 0 gives the group with id 0, i = 1 the first group from the
                            // server.
                            val bean=adapter.data[i] as GroupListSetBean
                            moveFriendGroup(bean)
                        }
                    }
            }
            }

        })
    }
    fun moveFriendGroup(bean: GroupListSetBean){
        // Sends memberId with the chosen bean's id; picking the group the friend is already in
        // still sends a request.
        execute(memberService!!.moveFriendGroup(memberId,bean.id),object :BaseStringObserver<String?>(){
            override fun onSuccess(data: String?, msg: String) {
                ToastUtil.showToast("移动好友分组成功")
                finish()
            }

            // The server message is shown and the activity stays open, so another group can be
            // picked.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }


        })
    }
}
