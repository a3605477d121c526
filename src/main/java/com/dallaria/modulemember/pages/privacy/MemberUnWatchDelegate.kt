/*
 * Lists the users on the unwatch list in a four-column grid. onCreate sets up the layout and the
 * top bar, whose left action closes the screen. Every onStart fetches the list through
 * MemberService, decodes it with Moshi and replaces the grid's adapter. Tapping a child view in a
 * cell routes to the user profile screen with the entry's friendId as memberId.
 */
package com.dallaria.modulemember.pages.privacy

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberUserInfoListAdapter
import com.dallaria.modulemember.data.protocal.MemberUserInfoListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 * 隐身
 * */
@Route(path = "/member/module/un/watch/list")
class MemberUnWatchDelegate : KtBaseActivity() {

    /**
     * The service instance belongs to this activity and is only used by initData.
     */
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Because the fetch runs in onStart, coming back from the profile screen reloads the list and
     * builds a new adapter instead of keeping the old one.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_un_watch_delegate)

        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarUnWatchBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            // No right-hand action is defined for this screen.
            override fun rightClick() {

            }
        })
    }

    /**
     *
     * 隐身列表
     * */
    private fun initData() {
        memberService.getUnWatchList().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // When the server returns no data, nothing is bound, so the previous grid, if any,
                // stays as it was.
                if (data != null) {
                    // Moshi needs the element type spelled out as a parameterized List type, since
                    // generics are erased at runtime.
                    val adapterType =
                        Types.newParameterizedType(List::class.java, MemberUserInfoListBean::class.java)
                    val list = moshiJson().adapter<List<MemberUserInfoListBean>>(adapterType).fromJson(data)
                    val adapter = MemberUserInfoListAdapter(R.layout.item_user_list_delegate, list)

                    findViewById<RecyclerView>(R.id.rvUnWatchList).adapter = adapter
                    findViewById<RecyclerView>(R.id.rvUnWatchList).layoutManager =
                        GridLayoutManager(this@MemberUnWatchDelegate, 4)

                    // Entries come from the clicked adapter's data at the given position, so the
                    // profile opened matches the cell currently shown there.
                    adapter.setOnItemChildClickListener { adapter, _, position ->
                        val item = adapter.data[position] as MemberUserInfoListBean
                        ARouter.getInstance().build("/member/module/user/profile/delegate")
                            .withString("memberId", item.friendId)
                            .navigation()
                    }
                }
            }
        })
    }

}
