/*
 * Shows the user's organizations in a list and lets them open an organization's details or, after
 * a confirmation dialog, make it the current one. The list is fetched again in every onStart and
 * after each successful switch, so it is rebuilt when the user comes back from the create and join
 * screens reached through the two bottom buttons. id_2 carries the current organization id into
 * the list adapter: it starts empty, can be filled from the "id" extra by the injector class, and
 * is overwritten when a switch succeeds. The activity is registered with EventBus from onCreate to
 * onDestroy and closes itself when a FinishActivityEventMsg arrives.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.OrganizationSwitchAdapter
import com.dallaria.modulemember.base.FinishActivityEventMsg
import com.dallaria.modulemember.data.protocal.MyOrganizationBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/member/module/switch/organization")
class SwitchOrganizationDelegate : KtBaseActivity() {

    private val memberService: MemberService = MemberServiceImpl()

    @JvmField
    var id_2: String = ""
    private var auth = 0

    /**
     * Holds the most recently decoded list; it is replaced on each successful fetch and stays null
     * if decoding yields null.
     */
    var bean: List<MyOrganizationBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_my_organization_list)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // Loading here rather than in onCreate means the list is requested again each time the
        // activity returns to the foreground.
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })

        // Both buttons get half of the screen width left after 48dp is removed; for example, with
        // a 1080px screen and 144px returned for 48dp, each button is (1080 − 144) / 2 = 468px
        // wide.
        val rightWidth = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(this, 48f)) / 2

        findViewById<AppCompatTextView>(R.id.tv_create_organization).width = rightWidth
        findViewById<AppCompatTextView>(R.id.tv_join_organization).width = rightWidth

        findViewById<AppCompatTextView>(R.id.tv_create_organization).setOnClickListener {
            ARouter.getInstance().build("/member/choose/organization").navigation()
        }

        findViewById<AppCompatTextView>(R.id.tv_join_organization).setOnClickListener {
            ARouter.getInstance().build("/member/module/search/organization").navigation()
        }

    }

    private fun initData() {
        // The response arrives as a raw JSON string; a null body skips the rebuild and leaves the
        // current adapter in place.
        memberService.getMyOrganizationList().execute(object :BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Moshi needs the parameterized element type to decode a JSON array into
                    // MyOrganizationBean objects, not untyped maps.
                    val type = Types.newParameterizedType(MutableList::class.java, MyOrganizationBean::class.java)
                    bean = moshiJson().adapter<List<MyOrganizationBean>>(type).fromJson(data)
                    // A new adapter and layout manager are created on every load and replace the
                    // old ones, so the child-click listener has to be attached again each time.
                    val adapter = OrganizationSwitchAdapter(R.layout.item_organization_switch, bean, id_2)
                    findViewById<RecyclerView>(R.id.rcl_organization_list).adapter = adapter
                    findViewById<RecyclerView>(R.id.rcl_organization_list).layoutManager = LinearLayoutManager(this@SwitchOrganizationDelegate)
                    adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                            // The row's item is read from the adapter's own data; this local
                            // shadows the activity's bean field.
                            val bean = adapter.data[position] as MyOrganizationBean
                            // The two view ids are checked separately: the wrapper opens the
                            // details screen with the organization's id, and tv_set_org goes
                            // through the confirmation dialog first.
                            if (view.id == R.id.cl_wrap) {
                                ARouter.getInstance().build("/member/module/organization/details").withString("id", bean.id).navigation()
                            }
                            if (view.id == R.id.tv_set_org) {
                                switchOrganization(bean)
                            }
                        }
                    })
                }
            }

            override fun onErr(code: Int?, message: String?) {
                // Failures only reach the base handler here, with no toast, unlike the failure
                // path in operation.
                super.onErr(code, message)
            }
        })
    }

    internal fun switchOrganization(bean: MyOrganizationBean) {
        // The dialog cannot be cancelled, so only its buttons close it; only the positive button
        // leads to the switch request, and the negative one just closes the dialog.
        AlertDialog.Builder(this).setMessage("确定切换组织？").setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                operation(bean)
            }
        }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {

            }
        }).setCancelable(false).show()
    }

    private fun operation(bean: MyOrganizationBean) {
        memberService.switchOrg(bean.id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // id_2 is updated before initData so that the rebuilt adapter receives the new
                // current organization id.
                id_2 = bean.id
                ToastUtil.showToast("组织切换成功")
                initData()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * Delivered on the main thread; any FinishActivityEventMsg posted while this activity is
     * registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FinishActivityEventMsg) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}
