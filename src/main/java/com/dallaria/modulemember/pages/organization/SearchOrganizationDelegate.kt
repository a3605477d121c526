/*
 * Searches organizations by keyword and lists the matches. Tapping search closes the keyboard and
 * rejects a blank query. Otherwise it calls searchOrganization with the trimmed text and parses
 * the JSON array into a fresh adapter. A child click on a row opens the details route with that
 * organization's id. The city name and id start from AppConfig, are sent to an area picker opened
 * for a result, and are replaced in onActivityResult when the picker returns code 2.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.OrganizationSearchListAdapter
import com.dallaria.modulemember.data.protocal.OrganizationListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/search/organization")
class SearchOrganizationDelegate : KtBaseActivity() {
    private var memberService: MemberService = MemberServiceImpl()
    private var mAdapter: OrganizationSearchListAdapter? = null
    /**
     * The city fields are seeded from AppConfig in onCreate; a null cityId is treated as "location
     * unavailable" by linkToSelectAddress.
     */
    private var cityName: String? = ""
    private var cityId: Int? = null
    /**
     * This is the request code for the area picker, matched in onActivityResult.
     */
    private var REQUESRRELEASEOPTIONS = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_search_organization)

        initView()
        cityName = AppConfig.city
        cityId = AppConfig.areaId
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })

        findViewById<AppCompatTextView>(R.id.tv_search).setOnClickListener {
            searchKeyWords()
        }
    }

    /**
     * 搜索关键字
     */
    private fun searchKeyWords() {
        CommonUtil.colseKeyboard(this)
        val etSearchOrganization = findViewById<AppCompatEditText>(R.id.etSearchOrganization)
        val keyWords = etSearchOrganization.text.toString()
        // Whitespace-only input such as "  " shows a toast and sends no request.
        if (keyWords.trim() == "") {
            ToastUtil.showToast("搜索内容不能为空")
            return
        }
        // The query sent is trimmed, so " abc " searches for "abc".
        execute(memberService.searchOrganization(keyWords.trim()), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let { str ->
                    val type = Types.newParameterizedType(MutableList::class.java, OrganizationListBean::class.java)
                    val list = moshiJson().adapter<MutableList<OrganizationListBean>>(type).fromJson(str)
                    // Each search builds a new adapter, which replaces any previous results in the
                    // RecyclerView.
                    mAdapter = OrganizationSearchListAdapter(R.layout.item_search_organization, list)
                    findViewById<RecyclerView>(R.id.rcl_organization_list).adapter = mAdapter
                    findViewById<RecyclerView>(R.id.rcl_organization_list).layoutManager = LinearLayoutManager(this@SearchOrganizationDelegate)
                    // This listener fires for a row's registered child views, not for a click on
                    // the whole row.
                    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        val bean = adapter.data[position] as OrganizationListBean
                        // Only the tapped organization's id is passed to the details screen.
                        ARouter.getInstance().build("/member/module/organization/details").withString("id", bean.id).navigation()
                    }
                }

            }

            // After the base handling, the server's message is shown as a toast.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })

    }

    /**
     * 选择地址
     */
    private fun linkToSelectAddress() {
        // Without a cityId the picker is not opened, and the user is asked to enable location.
        if (cityId == null) {
            ToastUtil.showToast("请打开定位")
            return
        }
        // Passing the activity and request code makes the picker's result come back through
        // onActivityResult.
        ARouter.getInstance().build("/task/module/select/area/fragment")
            .withString("cityId", cityId.toString())
            .withString("cityName", cityName)
            .navigation(this@SearchOrganizationDelegate, REQUESRRELEASEOPTIONS)
    }

    /**
     * 筛选
     */
    private fun setScreening() {
        // The screening page is opened without a request code, so no result comes back here.
        ARouter.getInstance().build("/member/module/org/screening").navigation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the area picker's request code with result code 2 updates the city.
        if (requestCode == REQUESRRELEASEOPTIONS) {
            if (resultCode == 2) {
                // A null result intent leaves the current city unchanged.
                data ?: return
                data.extras?.let { bundle ->
                    cityName = bundle.getString("name")!!
                    // getInt yields 0 when the "id" key is missing.
                    cityId = bundle.getInt("id")
                }
            }
        }

    }

}
