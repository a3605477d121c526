/*
 * Lets the user tick labels from a list that getTaskLabels(3) loads, then returns the ticked child
 * labels to the caller. initData fetches JSON, parses it into bean and binds it to the adapter.
 * submit walks every group's childList, collects the checked entries into list, and back sends
 * them under "label" with result code 1.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Types
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberLabelAdapter
import com.dallaria.modulemember.data.protocal.LabelBean
import com.dallaria.modulemember.data.protocal.LabelInfoListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/organization/type")
class OrganizationTypeList : KtBaseActivity() {

    /**
     * This holds the parsed top-level label groups. It stays null until the request succeeds, and
     * submit reads it.
     */
    private var bean: List<LabelBean>? = null

    private val memberService: MemberService = MemberServiceImpl()

    /**
     * This list is reused across taps and cleared at the start of each submit, so tapping twice
     * does not duplicate entries.
     */
    private var list = ArrayList<LabelInfoListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_organization_list_type)
        initView()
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

        findViewById<AppCompatTextView>(R.id.tv_submit).setOnClickListener {
            submit()
        }
    }

    private fun initData() {
        execute(memberService.getTaskLabels(3), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // Moshi needs a parameterized List<LabelBean> type to parse a generic JSON
                    // array.
                    val type = Types.newParameterizedType(MutableList::class.java, LabelBean::class.java)
                    bean = moshiJson().adapter<List<LabelBean>>(type).fromJson(data)
                    // The adapter receives this same bean list, and submit later reads isChecked
                    // from these objects.
                    val memberLabelAdapter = MemberLabelAdapter(R.layout.member_filter_cell, bean)
                    findViewById<RecyclerView>(R.id.rlv_list).adapter = memberLabelAdapter
                    findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this@OrganizationTypeList)
                }
            }
        })
    }

    private fun submit() {
        list.clear()
        // If the request has not yet succeeded, bean is null, and an empty list is still returned.
        bean?.forEach {
            it.childList?.forEach { bean1 ->
                if (bean1.isChecked) {
                    // Only id and name are copied into the returned items.
                    list.add(LabelInfoListBean(bean1.id, bean1.name))
                }
            }
        }
        back()
    }


    /**
     * 返回
     */
    private fun back() {
        // This reuses the launching intent; putExtras merges the bundle into its existing extras.
        val intent = this.intent
        val bundle = Bundle()
        bundle.putParcelableArrayList("label", list)
        intent.putExtras(bundle)
        // The result code is 1 rather than RESULT_OK (-1), so the caller must check for 1.
        setResult(1, intent)
        finish()
    }

}
