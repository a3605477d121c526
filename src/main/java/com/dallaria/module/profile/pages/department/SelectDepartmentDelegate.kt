/*
 * Lets the user pick a company or department from a list requested for the given id and returns
 * the choice to the caller. onCreate styles the top bar and then calls departmentTreeList(id). The
 * response is parsed into a list of BaseCompanyBean by CompanyDao and shown through
 * MonitorListCustomerAdapter. Pressing the right button reads the adapter's current choice and
 * finishes with result code 1.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.MonitorListCustomerAdapter
import com.dallaria.module.profile.base.CompanyDao
import com.dallaria.module.profile.data.protocal.BaseCompanyBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_select_department.*

@Route(path = "/profile/module/select/department", group = "moduleprofile")
class SelectDepartmentDelegate : KtBaseActivity() {

    // Must be assigned before onCreate reaches initData, since reading an unset lateinit property
    // throws.
    lateinit var id: String

    private val profileService: ProfileService = ProfileServiceImpl()
    // Stays null until the request succeeds, so the right button still works before the list
    // loads.
    private var customerAdapter: MonitorListCustomerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_select_department)
        initView()
        initData()
    }

    private fun initView() {
        top_bar_select_department.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {
                // Reuses the launching intent, so its original extras go back to the caller
                // together with the new ones.
                val intent = intent

                val bundle = Bundle()

                // With nothing chosen, or before the list loads, companyID falls back to the
                // incoming id and companyName is put as null.
                bundle.putString("companyID", customerAdapter?.currentChosenCustomer?.companyID ?: id)
                bundle.putString("companyName", customerAdapter?.currentChosenCustomer?.companyName)
                intent.putExtras(bundle)
                setResult(1, intent)
                finish()
            }

            override fun leftClick() {
                finish()
            }
        })

        top_bar_select_department.setRightBackground(R.drawable.item_background_basis_yellow)
        top_bar_select_department.setRightTextColor(Color.parseColor("#333333"))
        top_bar_select_department.setRightSize(this, 56, 28)
    }

    private fun initData() {
        execute(profileService.departmentTreeList(id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {

                    val jsonArray = JSON.parseArray(it)

                    val customers = ArrayList<BaseCompanyBean>()

                    // CompanyDao is handed the parsed array and the empty list to fill, with 0 as
                    // its last argument.
                    CompanyDao.getCustomerList(customers, jsonArray, 0)
                    rcl_department.layoutManager = LinearLayoutManager(this@SelectDepartmentDelegate)
                    // A new adapter replaces any earlier one, and with it any earlier choice.
                    customerAdapter =  MonitorListCustomerAdapter(this@SelectDepartmentDelegate, customers)
                    rcl_department.adapter = customerAdapter
                }
            }
        })
    }



}
