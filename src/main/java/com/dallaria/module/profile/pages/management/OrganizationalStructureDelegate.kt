/*
 * Shows a company's department tree as a flat RecyclerView list. onCreate inflates the layout and
 * sets the top bar's back action to finish. It then requests departmentTreeList for orgId. The
 * response is parsed with fastjson into a JSONArray. CompanyDao.getCustomerList fills a
 * BaseCompanyBean list from that array, and the list goes to a MonitorListCustomerAdapter. orgId
 * is lateinit and is read during onCreate, so it must be set before then.
 */
package com.dallaria.module.profile.pages.management

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.MonitorListCustomerAdapter
import com.dallaria.module.profile.base.CompanyDao
import com.dallaria.module.profile.data.protocal.BaseCompanyBean
import com.dallaria.module.profile.data.protocal.OrganizationTreeBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/organization/structure", group = "moduleprofile")
class OrganizationalStructureDelegate : KtBaseActivity() {

    /**
     * 公司id
     */
    lateinit var orgId: String

    private var organizationTreeBean: List<OrganizationTreeBean>? = null

    private val profileService: ProfileService = ProfileServiceImpl()

    private var customerAdapter: MonitorListCustomerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_organization_structrue)

        initView()
        // init only forwards to initData, which reads orgId straight away.
        init()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_organization_structure).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun rightClick() {}
            override fun leftClick() {
                finish()
            }
        })
    }


    private fun init() {
        initData()
    }

    private fun initData() {
        profileService.departmentTreeList(orgId).execute(object : BaseStringObserver<String>(){
            // Only onSuccess is handled; a null body leaves the list unset.
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val array = JSON.parseArray(data)
                    val customerList: ArrayList<BaseCompanyBean> = arrayListOf()
                    // CompanyDao is used as a value without a constructor call, so it is a Kotlin
                    // object shared by every caller.
                    val companyDao = CompanyDao
                    // getCustomerList writes into customerList in place; 0 is passed as its third
                    // argument.
                    companyDao.getCustomerList(customerList, array, 0)
                    findViewById<RecyclerView>(R.id.rcl_recyclerView).layoutManager = LinearLayoutManager(this@OrganizationalStructureDelegate)
                    // A fresh adapter is built on each success and replaces customerAdapter.
                    customerAdapter = MonitorListCustomerAdapter(this@OrganizationalStructureDelegate, customerList)
                    findViewById<RecyclerView>(R.id.rcl_recyclerView).adapter = customerAdapter
                }
            }
        })
    }
}
