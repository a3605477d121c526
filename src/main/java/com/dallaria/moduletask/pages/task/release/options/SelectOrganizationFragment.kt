/*
 * Lets the user build a list of organizations and hand it back to the screen that opened it.
 * Tapping the add icon opens the organization picker route for a result. Each returned batch is
 * merged into newOrgList, skipping ids already present, and shown in a list where a child tap
 * removes a row. Saving returns the merged list under the extra key newOrgList with the SELECTORG
 * result code, or shows a toast and stays open when nothing was chosen.
 */
package com.dallaria.moduletask.pages.task.release.options

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.SelectOranizationFragmentAdapter
import com.dallaria.moduletask.data.protocal.OrgBean
import kotlinx.android.synthetic.main.item_select_org_fragment.*

class SelectOrganizationFragment : KtBaseActivity() {

    private val REQUEST_CODE_ORGANIZATION = 2

    // Last batch received from the picker; it is only read to feed setData.
    private var orgList = ArrayList<OrgBean>()

    private var newOrgList = ArrayList<OrgBean>()

    // Ids of the entries in newOrgList, kept in the same order, used to skip duplicates across
    // repeated picks.
    private var orgIds = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_select_org_fragment)
        initView()
    }

    private fun initView() {
        top_bar_org_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        iv_add_org.setOnClickListener {
            val build = ARouter.getInstance().build("/task/module/select/org")
            build.navigation(this, REQUEST_CODE_ORGANIZATION)
        }
        tv_save_org.setOnClickListener { saveOrg() }

    }

    // Merges a batch by id and rebuilds the adapter over the whole accumulated list, e.g. picking
    // [A, B] and then [B, C] gives the rows A, B, C.
    private fun setData(orgList: ArrayList<OrgBean>) {
        for (bean in orgList) {
            if (!orgIds.contains(bean.id)) {
                orgIds.add(bean.id)
                newOrgList.add(OrgBean(bean.id, bean.categoryIcon, bean.name))
            }
        }

        val mAdapter = SelectOranizationFragmentAdapter(R.layout.item_member_delegate, newOrgList)

        rl_org_list.adapter = mAdapter

        rl_org_list.layoutManager = LinearLayoutManager(this)

        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.remove(position)
            // Removes the id at the same index so orgIds stays aligned with the rows and a removed
            // organization can be picked again.
            orgIds.removeAt(position)
        }
    }

    private fun saveOrg() {
        if (newOrgList.isEmpty()) {
            ToastUtil.showToast("请选择组织")
            return
        }
        val intent = intent
        val bundle = Bundle()

        bundle.putParcelableArrayList("newOrgList", newOrgList)

        intent.putExtras(bundle)

        setResult(OptionsUtil.OptionsType.SELECTORG.code, intent)

        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 1 for the picker request is accepted; any other result leaves the
        // list unchanged.
        if (requestCode == REQUEST_CODE_ORGANIZATION && resultCode == 1) {
            val bundle = data?.extras ?: return

            orgList = bundle.getParcelableArrayList<OrgBean>("orgInfo")!!

            setData(orgList)
        }

    }
}
