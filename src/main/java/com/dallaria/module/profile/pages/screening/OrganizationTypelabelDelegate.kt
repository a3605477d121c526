/*
 * Fetches task labels for every category, decodes the returned JSON string into a list of
 * OrganizationLabelBean with Moshi, and shows that list in a vertical RecyclerView. The decoded
 * list is kept in bean and handed to ProfileLabelAdapter as the same object. The reset button can
 * therefore clear the children's isChecked flags in place and push that list back to the adapter.
 * Until the request succeeds, both fields stay null and reset does nothing.
 */
package com.dallaria.module.profile.pages.screening

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Types
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileLabelAdapter
import com.dallaria.module.profile.data.protocal.OrganizationLabelBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/organization/label", group = "moduleprofile")
class OrganizationTypelabelDelegate : KtBaseActivity(){
    private val profileService: ProfileService = ProfileServiceImpl()
    private var adapter: ProfileLabelAdapter?=null
    /**
     * Set only inside onSuccess; a reset tap before that finds null and returns without touching
     * the view.
     */
    private var bean: List<OrganizationLabelBean>?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_type_label)
        initView()
        initData()
    }

    private fun initView() {
        var topBar = findViewById<TopBar>(R.id.top_bar_back)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {

            }

            override fun leftClick() {
                finish()
            }

        })
        val screenWidth = DimenUtil.getScreenWidth()


        val dip2px = DimenUtil.dip2px(this, 156F)
        // Same sizing as the organization type screen: the screen width minus the result of dip2px
        // for 156F.
        val width = screenWidth - dip2px
        var tv_submit = findViewById<AppCompatTextView>(R.id.tv_btn_submit)
        tv_submit.width = width

        val tvReset = findViewById<AppCompatTextView>(R.id.tv_btn_label_reset)
        tvReset.setOnClickListener {
            reset()
        }

    }

    private fun initData() {
        execute(
            profileService.getTaskLabels(CatConst.CategoryType.ALL.code),
            object : BaseStringObserver<String>() {
                override fun onSuccess(s: String?, errorMsg: String?) {
                    // A null response body skips parsing and adapter setup, which leaves the list
                    // empty.
                    s?.let {

                        // The parameterized type is built by hand because
                        // List<OrganizationLabelBean> loses its element type at runtime, and Moshi
                        // needs that type to pick the element adapter.
                        bean = moshiJson().adapter<List<OrganizationLabelBean>>(
                            Types.newParameterizedType(
                                List::class.java,
                                OrganizationLabelBean::class.java
                            )
                        ).fromJson(it)


                        adapter = ProfileLabelAdapter(R.layout.profile_filter_cell, bean)
                        val rclLabelList = findViewById<RecyclerView>(R.id.rcl_label_list)
                        rclLabelList.adapter=adapter
                        val rclLabelList1 = findViewById<RecyclerView>(R.id.rcl_label_list)
                        // RecyclerView shows no rows without a layout manager, so this line is
                        // needed even though the adapter is already attached.
                        rclLabelList1.layoutManager = LinearLayoutManager(this@OrganizationTypelabelDelegate)


                    }
                }
            }
        )
    }

    private fun reset() {
        bean?.let {list->
            for (item in list) {
                // Labels whose childList is null are skipped; only the children are unchecked, and
                // the top-level entries are left as they are.
                item.childList?.let {
                    for (child in it) {
                        child.isChecked = false
                    }
                }
            }
            adapter?.replaceData(list)
        }
    }
}
