/*
 * Lets the user move an organization member to another department. On create it requests the
 * department tree for orgId and passes the parsed array to CompanyDao.getCustomerList with a list,
 * which then becomes the data of a MonitorListUpdateDepAdapter. Submitting reads the adapter's
 * currentChosenCustomer and sends it with orgId and orgMemberId to updateMemberDep. It then toasts
 * the result and closes on success.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.MonitorListUpdateDepAdapter
import com.dallaria.module.profile.base.CompanyDao
import com.dallaria.module.profile.data.protocal.BaseCompanyBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/update/dep/delegate", group = "moduleprofile")
class ProfileModuleUpdateDepDelegate : KtBaseActivity() {

    @JvmField
    @Autowired
    var orgId = ""

    @JvmField
    @Autowired
    var orgMemberId = ""

    private val profileService: ProfileService = ProfileServiceImpl()

    /**
     * Stays null until the tree request succeeds, so submit can run before any department list
     * exists.
     */
    private var customerAdapter: MonitorListUpdateDepAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_update_dep_delegate)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarUpdateBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        findViewById<AppCompatTextView>(R.id.tvSubmit).setOnClickListener {
            submit()
        }
    }

    private fun initData() {
        execute(profileService.departmentTreeList(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // fastjson parses the body into a JSONArray. The same list object passed to
                    // CompanyDao.getCustomerList is then given to the adapter, so the adapter
                    // shows whatever that call put into it.
                    val parseArray = JSON.parseArray(data)
                    val list = arrayListOf<BaseCompanyBean>()
                    CompanyDao.getCustomerList(list, parseArray, 0)
                    findViewById<RecyclerView>(R.id.rvUpdateDepList).layoutManager = LinearLayoutManager(this@ProfileModuleUpdateDepDelegate)
                    customerAdapter = MonitorListUpdateDepAdapter(this@ProfileModuleUpdateDepDelegate, list)
                    findViewById<RecyclerView>(R.id.rvUpdateDepList).adapter = customerAdapter
                }
            }
        })
    }

    private fun submit() {
        // With no adapter yet or no chosen department this is null. The request then carries no
        // "departmentId" key, only orgId and orgMemberId.
        val currentChosenCustomer = customerAdapter?.currentChosenCustomer
        val mutableMapOf = mutableMapOf<String, Any>()
        mutableMapOf["orgId"] = orgId
        mutableMapOf["orgMemberId"] = orgMemberId
        if (currentChosenCustomer != null) {
            mutableMapOf["departmentId"] = currentChosenCustomer
        }
        execute(profileService.updateMemberDep(mutableMapOf), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            // After the base error handling the server message is toasted and the screen stays
            // open.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
