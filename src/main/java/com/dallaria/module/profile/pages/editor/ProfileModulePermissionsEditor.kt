/*
 * Edits which permissions a role position holds. The screen loads the role by id, picks
 * organization or department permissions from the role's departmentId, shows them against the
 * role's current permission ids, and saves the checked ones. The calls run in order: initView,
 * then initData, whose success calls setData, which calls getPeimissionsList. btnComplete, run by
 * the top bar's right button, reads the listBean that the last step filled.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.annotation.Route

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfilePermissionsEditorAdapter
import com.dallaria.module.profile.data.protocal.ProfilePermissionsBean
import com.dallaria.module.profile.data.protocal.RolePositionListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * 编辑权限
 */
@Route(path = "/profile/module/editor/permissions", group = "moduleprofile")
class ProfileModulePermissionsEditor : KtBaseActivity() {
    /**
     * The parsed permission list, shared by the list adapter and btnComplete. It stays null until
     * the list request succeeds, so saving before then finds nothing checked.
     */
    private var listBean:List<ProfilePermissionsBean>?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_permissions_delegate)

        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_permissions).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
                btnComplete()
            }
        })

        findViewById<TopBar>(R.id.top_bar_permissions).setRightBackground(R.drawable.item_background_basis_yellow)
        findViewById<TopBar>(R.id.top_bar_permissions).setRightTextColor(Color.parseColor("#333333"))
        findViewById<TopBar>(R.id.top_bar_permissions).setRightSize(this,56,28)
    }

    /**
     * Sent as organizationId in the save map and read only in btnComplete.
     */
    lateinit var organizationId: String//组织id

    /**
     * Used to fetch the role in initData and sent as the id in the save map. It must be set before
     * onCreate reaches initData, or the lateinit read throws UninitializedPropertyAccessException.
     */
    lateinit var id: String//部门权限id

    private var roleBean: RolePositionListBean? = null//角色信息
    private val profileService: ProfileService = ProfileServiceImpl()

    private fun initData() {
        profileService.getRolePositionInfo(id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // When data is null nothing further loads, so the screen gets no title and no
                // list.
                if(data!=null){
                    roleBean=moshiJson().adapter(RolePositionListBean::class.java)
                        .fromJson(data)
                    setData()
                }

            }
        })
    }

    //判断显示 部门还是组织权限
    private fun setData() {
        // If roleBean is null the comparison is null == 0, which is false, so the department
        // branch with type "2" runs. Only departmentId 0 selects organization type "1".
        if(roleBean?.departmentId==0){
            findViewById<TopBar>(R.id.top_bar_permissions).setTitle("组织权限设置")
            getPeimissionsList(orgPermissionType)
        }else{
            findViewById<TopBar>(R.id.top_bar_permissions).setTitle("部门权限设置")
            getPeimissionsList(depPermissionType)
        }
    }

    private val orgPermissionType="1"
    private val depPermissionType="2"

    //获取权限列表 根据类型
    private fun getPeimissionsList(type:String) {


        profileService.getPermissionList(type).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if(data!=null){
                     listBean = moshiJson().adapter<List<ProfilePermissionsBean>>(
                        Types.newParameterizedType(List::class.java, ProfilePermissionsBean::class.java)
                    )
                        .fromJson(data)

                    // Without role info or its permissionsIds, the adapter stays null and the
                    // RecyclerView shows no rows. listBean is still set for btnComplete.
                    var adapter:ProfilePermissionsEditorAdapter?=null
                    if(roleBean!=null&&roleBean?.permissionsIds!=null){
                         adapter= ProfilePermissionsEditorAdapter(R.layout.item_permissions_delegate, listBean,roleBean?.permissionsIds!!)
                    }

                    findViewById<RecyclerView>(R.id.rcl_permission_list).adapter=adapter
                    findViewById<RecyclerView>(R.id.rcl_permission_list).layoutManager= LinearLayoutManager(this@ProfileModulePermissionsEditor)

                }

            }
        })
    }



    private fun btnComplete() {
        // Builds a comma-separated list of the checked ids. For example, with items 3 and 7
        // checked it becomes "3,7,", and the substring below drops the trailing comma to give
        // "3,7".
        var checkStr=""
        listBean?.forEach{
            if(it.isCheck){
                val permissionId = it.id
                checkStr=checkStr+permissionId+","
            }
        }
        // The string is empty when nothing is checked or listBean is null. This return means the
        // trailing-comma cut below never runs on an empty string.
        if(checkStr==""){
            ToastUtil.showToast("请选择权限")
            return
        }
        checkStr=checkStr.substring(0,checkStr.length-1)
        var map= mutableMapOf<String, Any>()
        map.put("id",id)
        map.put("organizationId",organizationId)
        map.put("permissionsIds",checkStr)

        // On success it shows a toast and closes the screen. On failure it shows the server's
        // message and leaves the checks in place for another try.
        profileService.editorRolePosition(map).execute(object : BaseStringObserver<String>() {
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
