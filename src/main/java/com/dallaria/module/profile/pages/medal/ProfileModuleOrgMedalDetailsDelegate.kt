/*
 * Shows one organization medal's details. onCreate wires the back image, then fetches the medal by
 * `id`, parses the JSON into OrgMedalDetails and passes it to setData, which fills the name, the
 * content and an image loaded with Glide. `id` is read during onCreate, so it must be filled from
 * the intent before initData runs.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrgMedalDetails
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

@Route(path = "/profile/module/org/medal/details", group = "moduleprofile")
class ProfileModuleOrgMedalDetailsDelegate : KtBaseActivity() {
    private val profileService: ProfileService = ProfileServiceImpl()

    @JvmField @Autowired var id:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_org_medal_details)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivMedalDetails).setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        execute(profileService.getOrgMedalDetails(id), object: BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // fromJson returns null for a JSON null, which is why setData accepts a
                    // nullable bean.
                    setData(moshiJson().adapter(OrgMedalDetails::class.java).fromJson(data))
                }
            }
        })
    }

    /**
     * With a null bean both texts are set to null and Glide is given a null model; centerCrop
     * scales the image to fill the view and crops the overflow.
     */
    private fun setData(bean: OrgMedalDetails?) {
        findViewById<AppCompatTextView>(R.id.tvName).text = bean?.name
        findViewById<AppCompatTextView>(R.id.tvContent).text = bean?.content
        GlideApp.with(this).load(bean?.pic).centerCrop().into(findViewById<AppCompatImageView>(R.id.ivMedalImg))
    }
}
