/*
 * Lets the user type organization info and save it for the orgId received in the "orgId" extra.
 * initView wires the back button and the save text. Saving reads the edit field, rejects blank
 * input, closes the keyboard and sends updateOrgInfo through the service. The screen closes only
 * when the save succeeds.
 */
package com.dallaria.module.profile.pages.editor

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * 完善组织信息
 *
 */
@Route(path = "/profile/module/org/info/perfect", group = "moduleprofile")
class ProfileModulePerfectOrgInfo : KtBaseActivity() {

    /**
     * Filled from the intent by the autowired injector; if it is never filled, the update request
     * goes out with an empty id.
     */
    @JvmField
    var orgId: String = ""

    private val profileService: ProfileService = ProfileServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_perfect_org)
        this.initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarOrgInfo).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
                //nothing
            }
        })
        findViewById<AppCompatTextView>(R.id.tvSaveOrgInfo).setOnClickListener {
            this.saveOrgInfo()
        }
    }

    private fun saveOrgInfo() {
        // Because of trim, whitespace-only input such as "   " counts as empty and no request is
        // sent.
        val content = findViewById<AppCompatEditText>(R.id.etOrgInfo).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showToast("内容不能为空")
            return
        } else {
            CommonUtil.colseKeyboard(this)
            // On error the screen stays open with the typed text, so the user can try again; the
            // toast shows the server's message.
            profileService.updateOrgInfo(orgId, content).execute(object : BaseStringObserver<String>() {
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
}
