/*
 * Loads a role list for one department and organisation and sends the member's role changes back
 * to the server. onCreate inflates the layout, wires the top bar and submit button, then requests
 * the list from profileService. The parsed list is kept in listBean and also handed to the
 * adapter. submit later walks that same list, splits the role ids by each item's show flag into
 * additions and removals, posts them, and closes the screen on success.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileModuleUpdateRolesAdapter
import com.dallaria.module.profile.data.protocal.UpdateRolesBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_update_roles.*

@Route(path = "/profile/module/update/roles/delegate", group = "moduleprofile")
class ProfileModuleUpdateRolesDelegate : KtBaseActivity() {

    // Public JVM fields so the injector class can assign them directly; each empty-string default
    // stays when its intent extra is absent.
    @JvmField
    var orgId = ""
    @JvmField
    var depId = ""
    @JvmField
    var roles: String = ""
    @JvmField
    var orgMemberId: String = ""

    private val profileService: ProfileService = ProfileServiceImpl()
    // Null until the list request succeeds; submit treats null as no roles and sends two empty id
    // lists.
    private var listBean: List<UpdateRolesBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_update_roles)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarRolesBack).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {
            }

            override fun leftClick() {
                finish()
            }
        })
        findViewById<AppCompatTextView>(R.id.tvSubmit).setOnClickListener {
            submit()
        }

    }

    private fun initData() {
        // The list is only shown after a non-null response body arrives; no error handling is
        // added here beyond BaseStringObserver's own.
        execute(profileService.getRoleDepPositionList(depId, orgId),object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // Parses the body as a JSON array of UpdateRolesBean; a body that is JSON null
                    // yields a null list, which the adapter then receives.
                    listBean = moshiJson().adapter<List<UpdateRolesBean>>(
                            Types.newParameterizedType(List::class.java, UpdateRolesBean::class.java)).fromJson(it)
                    // The adapter gets the same list instance as listBean along with roles, so any
                    // flag changes made on those items are what submit reads.
                    val adapter = ProfileModuleUpdateRolesAdapter(R.layout.item_update_roles_delegate, listBean, roles)
                    rvRolesList.adapter = adapter
                    rvRolesList.layoutManager = LinearLayoutManager(this@ProfileModuleUpdateRolesDelegate)
                }
            }
        })
    }

    private fun submit() {
        val listAdd: MutableList<String> = mutableListOf()
        val listDelete: MutableList<String> = mutableListOf()
        listBean?.let {
            // Every role lands in exactly one list, e.g. ids a (show true) and b (show false) give
            // addRoleIds [a] and removeRoleIds [b].
            it.forEach { itx ->
                if (itx.show) {
                    listAdd.add(itx.id)
                } else {
                    listDelete.add(itx.id)
                }
            }
        }
        // Values mix string lists and plain strings, so the map is typed to Any; orgId and
        // orgMemberId come from the intent extras.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["removeRoleIds"] = listDelete
        map["addRoleIds"] = listAdd
        map["orgId"] = orgId
        map["orgMemberId"] = orgMemberId
        execute(profileService.updateMemberRole(map), object : com.dallaria.ktbaselibrary.rx.BaseStringObserver<String>(){
            // Keeps the base error handling, then shows the server message as a toast; the screen
            // stays open so the user can submit again.
            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
            override fun onSuccess(data: String?, msg: String?) {
                // Shows a fixed success message and closes the screen.
                ToastUtil.showToast("操作成功")
                finish()
            }
        })
    }
}
