/*
 * Shows a form for creating a department under the organization given by orgId, with an optional
 * parent department. Tapping the select row opens the select-department route for a result, and
 * onActivityResult stores the returned id in pid and shows the returned name. Submitting checks
 * the name, builds a request map and calls createDepartment. The request's pid becomes 0 when no
 * parent was chosen. On success the screen shows a toast and closes.
 */
package com.dallaria.module.profile.pages.department

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/create/department", group = "moduleprofile")
class CreateDepartmentDelegate : KtBaseActivity() {

    /**
     * lateinit, so the injector must set it before the select row or submit button is used. It is
     * only set when the intent carries an "orgId" extra; if it is never set, reading it throws.
     */
    @Autowired(name = "orgId")
    lateinit var orgId: String

    private val profileService: ProfileService = ProfileServiceImpl()

    /**
     * Request code sent with the select-department navigation and checked again in
     * onActivityResult to recognise its result.
     */
    private val REQUEST_SELECT_DEPARTMENT = 2
    /**
     * Parent department id from the last selection; stays empty until a selection comes back.
     */
    private var pid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_create_department)
        initView()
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
            confrim()
        }
        findViewById<RelativeLayout>(R.id.rl_select_department).setOnClickListener {
            linkToSelectDepartment()
        }
    }

    private fun linkToSelectDepartment() {
        // Navigating with a request code makes the selection come back through onActivityResult;
        // orgId goes out under the key "id".
        val build = ARouter.getInstance().build("/profile/module/select/department")
        build.withString("id", orgId)
                .navigation(this, REQUEST_SELECT_DEPARTMENT)
    }

    private fun confrim() {
        val departmentName = findViewById<AppCompatEditText>(R.id.et_department_name).text.toString().trim()
        // Because of the trim, a name of only spaces is rejected too.
        if (departmentName == "") {
            ToastUtil.showToast("部门名称不能为空")
            return
        }
        val map = mutableMapOf<String, Any>()
        // No parent selected, or the organization itself selected: top level, sent as pid 0
        if (pid == orgId || pid == "") {
            // An Int here but the String pid in the else branch; the map's Any value type allows
            // both.
            map["pid"] = 0
        } else {
            map["pid"] = pid
        }
        map["name"] = departmentName
        map["orgId"] = orgId
        // On error the base observer's handling runs first, then the server message is toasted and
        // the screen stays open so the user can retry.
        execute(profileService.createDepartment(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("部门创建成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 0x01 counts; a cancelled or other result keeps the previous pid and
        // label.
        if (requestCode == REQUEST_SELECT_DEPARTMENT && resultCode == 0x01) {
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    // The !! throws if the returned extras lack "companyID".
                    pid = extras.getString("companyID")!!
                    findViewById<AppCompatTextView>(R.id.tv_select_department).text = extras.getString("companyName")
                }
            }
        }
    }

}
