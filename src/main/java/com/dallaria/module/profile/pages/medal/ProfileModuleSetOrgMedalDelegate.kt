/*
 * Lets the user choose which of an organization's medals to show. onCreate wires the back and
 * confirm buttons, then fetches the medal list for orgId and binds it to a three-column grid. Taps
 * on an item's child views flip that medal's show flag and its sort value through selectMedal.
 * submitData sends each shown medal's id with a position-based sort to setOrgMedal, refusing more
 * than five.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileModuleSetMedalAdapter
import com.dallaria.module.profile.data.protocal.OrgMedalListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/set/org/medal", group = "moduleprofile")
class ProfileModuleSetOrgMedalDelegate : KtBaseActivity() {
    private val profileService: ProfileService = ProfileServiceImpl()

    /**
     * Kept as a field so selectMedal can refresh the grid after a toggle.
     */
    private var mAdapter : ProfileModuleSetMedalAdapter? = null

    @JvmField @Autowired var orgId:String = ""

    /**
     * Parsed medal list, null until the fetch succeeds; submitData reads the show flags from here.
     */
    var listBean: MutableList<OrgMedalListBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_set_org_medal)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivSetMedalBack).setOnClickListener {
            finish()
        }

        findViewById<AppCompatTextView>(R.id.tvSuccess).setOnClickListener {
            submitData()
        }

    }

    private fun initData() {
        execute(profileService.getOrgMedal(orgId), object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    listBean = moshiJson().adapter<MutableList<OrgMedalListBean>>(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            OrgMedalListBean::class.java
                        )
                    ).fromJson(data)

                    mAdapter = ProfileModuleSetMedalAdapter(R.layout.item_set_org_medal, listBean)
                    // Three columns per grid row.
                    findViewById<RecyclerView>(R.id.rvSetMedal).layoutManager = GridLayoutManager(this@ProfileModuleSetOrgMedalDelegate, 3)
                    findViewById<RecyclerView>(R.id.rvSetMedal).adapter = mAdapter
                    mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                        selectMedal(adapter, view, position)
                    }
                }
            }
        })
    }

    /**
     * sort is flipped between 0 and 1 and show is inverted, each separately. Example: a medal with
     * sort 2 and show true becomes sort 0 and show false; tapping again gives sort 1 and show
     * true.
     */
    internal fun selectMedal(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        var bean = adapter.data[position] as OrgMedalListBean
        if (bean.sort!! > 0) {
            bean.sort= 0
        } else {
            bean.sort= 1
        }
        bean.show = !bean.show
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The sort sent is the medal's 1-based position in listBean, not its sort field. Example:
     * shown medals at indices 0, 2 and 5 are sent with sort 1, 3 and 6.
     */
    private fun submitData() {

        var list = ArrayList<Any>()
        listBean?.forEachIndexed { index, orgMedalListBean ->
            val map = HashMap<String, Any>()
            if (orgMedalListBean.show) {
                map["id"] = orgMedalListBean.id
                map["sort"] = index + 1
                list.add(map)
            }
        }

        // The five-medal limit is checked only on submit, so a sixth selection is allowed until
        // the user confirms.
        if (list.size > 5) {
            ToastUtil.showToast("最多只能设置5个勋章")
            return
        }
        // The body is {"sortList": [...]}; with nothing shown, or before the list loads, an empty
        // list is still sent.
        var map = HashMap<String, Any?>()
        map["sortList"] = list
        execute(profileService.setOrgMedal(orgId,map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            // On failure the server message is shown and the screen stays open with the current
            // selection.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
