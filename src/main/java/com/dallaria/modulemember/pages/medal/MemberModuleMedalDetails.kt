/*
 * Shows one medal's name, description and picture. The id route value, sent by the medal grid as
 * the medal's pid, keys a details request; the success callback parses the body with Moshi and
 * hands the result to setData, which fills three views. The back image finishes the screen.
 */
package com.dallaria.modulemember.pages.medal

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MemberMedalDetails
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/medal/details")
class MemberModuleMedalDetails : KtBaseActivity() {

    /**
     * 详情的Id
     */
    @JvmField
    var id: String = ""
    private val memberService: MemberService = MemberServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_medal_details)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivMedalDetails).setOnClickListener { finish() }
    }

    private fun initData() {
        // A null response body is skipped, leaving all three views at their layout defaults.
        memberService.getMedalDetails(id).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                if (t != null) {
                    // fromJson may return null for a JSON null, so setData takes a nullable bean.
                    val bean = moshiJson().adapter(MemberMedalDetails::class.java).fromJson(t)
                    setData(bean)
                }
            }
        })
    }

    private fun setData(bean: MemberMedalDetails?) {
        findViewById<AppCompatTextView>(R.id.tvName).let {
            // Safe calls set null text when the bean is null.
            it.text = bean?.name
        }
        findViewById<AppCompatTextView>(R.id.tvContent).let {
            it.text = bean?.content
        }
        findViewById<AppCompatImageView>(R.id.ivMedalImg).let {
            // Centre-crops the picture to the image view's bounds.
            GlideApp.with(this).load(bean?.pic).centerCrop().into(it)
        }
    }
}
