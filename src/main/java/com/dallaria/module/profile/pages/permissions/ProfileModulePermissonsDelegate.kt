/*
 * Shows a permission checklist for a role position and submits the checked entries. onCreate sets
 * up the top bar, whose title depends on type, then asks ProfileService for the permission list of
 * that type. The JSON reply is parsed into listBean and shown in a RecyclerView. Tapping the top
 * bar's right button runs determine, which joins the ids of checked entries and sends them with
 * positionId to rolePermissionsEditor, closing the screen on success. type and positionId must be
 * assigned before onCreate reaches initView and initData.
 */
package com.dallaria.module.profile.pages.permissions

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfilePermissionsAdapter
import com.dallaria.module.profile.data.protocal.ProfilePermissionsBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl
import kotlinx.android.synthetic.main.profile_module_permissions_delegate.*

/**
 * *description 权限设置
 */
@Route(path = "/profile/module/permissions/delegate", group = "moduleprofile")
class ProfileModulePermissonsDelegate: KtBaseActivity(){

    private val profileService: ProfileService = ProfileServiceImpl()

    // Must be set before initView reads it; "1" selects the organization title and any other value
    // the department title.
    lateinit var type: String

    // Sent along with the joined permission ids when saving.
    lateinit var positionId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_permissions_delegate)
        initView()
        initData()
    }

    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_permissions).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
                determine()
            }

        })
        if("1" == type){
            findViewById<TopBar>(R.id.top_bar_permissions).setTitle("组织权限设置")
        } else {
            findViewById<TopBar>(R.id.top_bar_permissions).setTitle("部门权限设置")
        }
        findViewById<TopBar>(R.id.top_bar_permissions).setRightBackground(R.drawable.item_background)
        findViewById<TopBar>(R.id.top_bar_permissions).setRightTextColor(Color.parseColor("#FFFFFF"))
        findViewById<TopBar>(R.id.top_bar_permissions).setRightSize(this,56,28)
    }
    // Null until the list request succeeds; the adapter is built on this same list, and determine
    // reads the isCheck flags of its entries.
    private var listBean: List<ProfilePermissionsBean>? = null

    private fun initData(){
        profileService.getPermissionList(type).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // This local type is the Moshi List<ProfilePermissionsBean> type and shadows
                    // the field; the field was already passed to getPermissionList above.
                    val type = Types.newParameterizedType(List::class.java, ProfilePermissionsBean::class.java)
                    val adapter: JsonAdapter<List<ProfilePermissionsBean>> = moshiJson().adapter(type)
                    listBean =adapter.fromJson(it)
                    val dapter = ProfilePermissionsAdapter(R.layout.item_permissions_delegate, listBean)
                    rcl_permission_list.adapter = dapter
                    rcl_permission_list.layoutManager = LinearLayoutManager(this@ProfileModulePermissonsDelegate)
                }
            }
        })
    }

    private fun determine(){
        var permissions = ""
        // If listBean is still null or nothing is checked, permissions stays empty and the toast
        // below stops the save.
        listBean?.forEach {
            if(it.isCheck) {
                permissions += "${it.id},"
            }
        }
        if (permissions == ""){
            ToastUtil.showToast("请选择权限")
            return
        }
        // Drops the trailing comma, so checked ids 3 and 7 give "3,7," and then "3,7".
        permissions = permissions.substring(0,permissions.length-1)
        profileService.rolePermissionsEditor(permissions,positionId).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }

        })
    }
}
