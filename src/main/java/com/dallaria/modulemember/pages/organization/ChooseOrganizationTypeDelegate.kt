/*
 * Lists organization types in a two-column grid and lets the user pick one, then opens the
 * organization creation form with that type's id. initData fetches the types, parses them with
 * Moshi into bean and builds the adapter. A child click clears every isSelect flag and sets the
 * tapped one, so at most one type stays selected. linkToFrom reads those flags when the form link
 * is tapped. While the activity is registered on EventBus, from onCreate to onDestroy, a
 * FinishActivityEventMsg closes it.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.OrganizationTypeAdapter
import com.dallaria.modulemember.base.FinishActivityEventMsg
import com.dallaria.modulemember.data.protocal.OrganizationBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/member/choose/organization")
class ChooseOrganizationTypeDelegate : KtBaseActivity() {
    /**
     * Shared by the click handler and linkToFrom; it stays null until the request succeeds, and
     * while null, tapping the link does nothing, not even a toast.
     */
    var bean : List<OrganizationBean>? = null
    private val memberService : MemberService = MemberServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_choose_oragnization_type)
        // Registered before the views are built; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }
    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        findViewById<LinearLayoutCompat>(R.id.linkToFrom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                linkToFrom()
            }
        })
    }
    private fun initData(){
        memberService.getOrganization().execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                data?.also {
                    bean = moshiJson().adapter<List<OrganizationBean>>(Types.newParameterizedType(List::class.java, OrganizationBean::class.java)).fromJson(it)
                    val adapter = OrganizationTypeAdapter(R.layout.item_choose_oragnization_type,bean)
                    findViewById<RecyclerView>(R.id.rclTypeList).layoutManager = GridLayoutManager(this@ChooseOrganizationTypeDelegate,2)
                    findViewById<RecyclerView>(R.id.rclTypeList).adapter = adapter
                    // Fires for clicks on child views inside an item, not for the item itself; i
                    // is the adapter position and is used directly as an index into bean.
                    adapter.setOnItemChildClickListener { adapter, view, i ->
                        bean?.forEach {
                            // All flags are cleared first so the tapped item ends up as the only
                            // selected one.
                            it.isSelect = false
                        }
                        bean?.also {
                            bean!![i].isSelect = true
                            // Passes the same list back to the adapter so it redraws with the new
                            // selection.
                            adapter.replaceData(bean!!)
                        }
                    }
                }
            }

        })
    }
    private fun linkToFrom(){
        // index counts the selected items and typeId keeps the id of the last one found. With
        // single selection, index is at most 1.
        var index = 0
        var typeId = ""

        bean?.also {
            it.forEach{
                if(it.isSelect){
                    index++
                    typeId = it.id
                }
            }
            // Navigates only when some type is selected; otherwise a toast asks the user to choose
            // one.
            if(index > 0){
                ARouter.getInstance().build("/member/create/organization/from")
                    .withString("typeId", typeId).navigation()
            }else{
                ToastUtil.showToast("请至少选择一种类型")
            }
        }

    }
    /**
     * Delivered on the main thread, so finish runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FinishActivityEventMsg) {
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity and could still
        // deliver events to it.
        EventBus.getDefault().unregister(this)
    }
}
