/*
 * Shows the shield list in a four-column grid. onCreate inflates the layout and wires the top
 * bar's back action. Each onStart then asks MemberService for the list, decodes the JSON string
 * into MemberUserInfoListBean items and attaches a new adapter. A child click on a cell opens the
 * user profile route, passing that entry's friendId as memberId. No list state is kept between
 * loads.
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

@Route(path = "/member/module/shield/delegate")
class MemberFriendShieldListDelegate : KtBaseActivity() {

    /**
     * Each activity instance builds its own service; nothing here shares it with other screens.
     */
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Loading here rather than in onCreate repeats the request every time the screen comes back to
     * the foreground, such as after returning from a profile opened from this list, so the grid is
     * rebuilt with fresh data.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_shiled_delegate)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarShieldBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            // The right-hand top bar action is left empty on this screen.
            override fun rightClick() {

            }
        })
    }

    private fun initData() {
        memberService.getShieldList().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null payload sets no adapter and leaves whatever the RecyclerView already
                // shows.
                if (data != null) {
                    // Moshi needs an explicit parameterized List type because the element type of
                    // a Kotlin List is erased at runtime.
                    val adapterType =
                        Types.newParameterizedType(List::class.java, MemberUserInfoListBean::class.java)
                    val list = moshiJson().adapter<List<MemberUserInfoListBean>>(adapterType).fromJson(data)
                    val adapter = MemberUserInfoListAdapter(R.layout.item_user_list_delegate, list)

                    findViewById<RecyclerView>(R.id.rvShieldList).adapter = adapter
                    findViewById<RecyclerView>(R.id.rvShieldList).layoutManager =
                        GridLayoutManager(this@MemberFriendShieldListDelegate, 4)

                    // The lambda's adapter parameter shadows the outer one, and position indexes
                    // into its current data, whose entries are cast to MemberUserInfoListBean.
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
