/*
 * Lets the user pick organizations from a server-fetched list and returns the picks to the calling
 * screen as an activity result. onCreate sets the layout, wires the top bar, then requests the
 * list. The response is parsed with Moshi into listBean, which both the item toggle and the save
 * action read. Tapping a row child flips that entry's selected flag. The right top-bar button
 * gathers the selected entries into OrgBean objects under the "orgInfo" extra, sets result code 1
 * and closes the page; with nothing selected it only shows a toast and stays open.
 */
package com.dallaria.moduletask.pages.task.release.org

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.SelectOrganizationAdapter
import com.dallaria.moduletask.data.protocal.OrgBean
import com.dallaria.moduletask.data.protocal.OrganizationListBean
import com.dallaria.moduletask.data.protocal.ProfileOrganizationListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

import kotlinx.android.synthetic.main.select_organization.*

@Route(path = "/task/module/select/org", group = "moduletask")
class SelectOrganizationDelegate : KtBaseActivity() {
    private val taskService: TaskService = TaskServiceImpl()
    // Stays null until a successful response is parsed; while it is null, the save button and the
    // item toggle do nothing.
    var listBean: ProfileOrganizationListBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_organization)
        initView()
        initOrgList()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {
                saveOrganization()
            }

            override fun leftClick() {
                finish()
            }
        })
        top_bar_back.setRightSize(this, 56, 28)
        top_bar_back.setRightBackground(R.drawable.item_add_friend_background)
    }


    private fun initOrgList() {
        execute(taskService.getOrganizationList(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // fromJson gives null for a JSON null body; in that case no adapter is
                    // attached and the list stays blank.
                    listBean = moshiJson().adapter(ProfileOrganizationListBean::class.java).fromJson(data)
                    listBean?.let { bean ->
                        if (bean.list != null) {
                            val mAdapter = SelectOrganizationAdapter(R.layout.item_org_list_select, bean.list!!)
                            rcl_org_list.adapter = mAdapter
                            rcl_org_list.layoutManager = LinearLayoutManager(this@SelectOrganizationDelegate)
                            // Uses the item_org_list_select layout for each row and shows
                            // lay_emty_data when bean.list has no entries.
                            mAdapter.setEmptyView(R.layout.lay_emty_data, rcl_org_list)
                            /**
                             * 这里设置点击事件
                             */
                            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                                onItemClick(adapter, view, position)
                            }
                        }
                    }
                }
            }
        })

    }

    // Only clicks on child views of a row reach here, because it is registered through
    // setOnItemChildClickListener. The flag is flipped in place, and notifyDataSetChanged redraws
    // every row so the selection state shows.
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every adapter entry is an OrganizationListBean, which holds for the
        // adapter built from bean.list above.
        val bean = adapter.data[position] as OrganizationListBean
        if (listBean != null && listBean!!.list != null) {
            bean.selected = !bean.selected
            adapter.notifyDataSetChanged()
        }
    }

    // The selected entries are copied in list order. For example, with A selected, B not selected
    // and C selected, the result is [OrgBean(A), OrgBean(C)], each built from id, categoryIcon and
    // name.
    private fun saveOrganization() {
        val list = ArrayList<OrgBean>()
        listBean?.let {
            it.list?.let { its ->
                for (i in its.indices) {
                    if (its[i].selected) {
                        val bean: OrgBean = OrgBean(its[i].id, its[i].categoryIcon, its[i].name)
                        list.add(bean)
                    }
                }
                if (list.isEmpty()) {
                    ToastUtil.showToast("请选择组织")
                    return
                }
                // Reuses the intent that launched this page as the result intent, so any extras it
                // arrived with go back along with "orgInfo".
                val intent = getIntent()
                val bundle = Bundle()
                bundle.putParcelableArrayList("orgInfo", list);
                intent.putExtras(bundle);
                // The result code is the literal 1, not RESULT_OK, so the caller has to check for
                // 1 to read the selection.
                setResult(1, intent)
                ToastUtil.showToast("操作成功")
                finish()
            }
        }
    }
}
