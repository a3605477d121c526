/*
 * Shows a member's medal page: avatar and name, a three-column medal grid, and owned versus total
 * counts. onCreate inflates the layout, wires the header buttons, then starts three requests keyed
 * by memberId, so that field must already hold the route value when onCreate runs. Each request
 * has its own observer that parses the body and writes only its own views, so no result depends on
 * another. A tapped medal opens the details route with its pid, and the set-medal button forwards
 * memberId to the editing screen.
 */
package com.dallaria.modulemember.pages.medal

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.moshi.Types
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberMedalListAdapter
import com.dallaria.modulemember.data.protocal.MedalListBean
import com.dallaria.modulemember.data.protocal.UserPreviewBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/medal/delegate")
class MemberModuleMedalDelegate : KtBaseActivity() {

    /**
     * userId
     */
    @JvmField
    var memberId = ""
    /**
     * Built per screen; the details and set-medal screens each create their own instance.
     */
    private val memberService: MemberService = MemberServiceImpl()

    /**
     * Stays null until the preview response parses; only the success callback assigns it.
     */
    private var userBean: UserPreviewBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated first, because initView and every callback look up views by
        // id.
        setContentView(R.layout.member_module_medal_delegate)
        initView()
        initData()
        getMedalList()
        getMedalCount()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivMyMedalBack).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tvMedalRules).setOnClickListener { linkToMedalRules() }
        findViewById<AppCompatImageView>(R.id.ivSetMedal).setOnClickListener { linkToSetMedal() }
    }

    /**
     * user详情
     */
    private fun initData() {
        memberService.getUserPreview(memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                if (t != null) {
                    // Moshi returns null for a JSON null body, and setData copes with that through
                    // safe calls.
                    userBean = moshiJson().adapter(UserPreviewBean::class.java).fromJson(t)
                    setData(userBean)
                }
            }
        })
    }

    private fun setData(userBean: UserPreviewBean?) {
        // A null bean or avatar reaches Glide as a null model, and the name text is set to null.
        findViewById<RoundedImageView>(R.id.rvUserAvatar).let { rvUserAvatar ->
            GlideApp.with(this).load(userBean?.avatar).centerCrop().into(rvUserAvatar)
        }
        findViewById<AppCompatTextView>(R.id.tvUserName).let { tvUserName ->
            tvUserName.text = userBean?.username
        }
    }

    /**
     * 勋章规则
     */
    private fun linkToMedalRules() {
        ARouter.getInstance().build("/member/module/medal/rules/delegate").navigation()
    }

    /**
     * 勋章列表
     */
    private fun getMedalList() {
        memberService.getMedalList(memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                if (t != null) {
                    //解析勋章列表
                    val listBean = moshiJson().adapter<List<MedalListBean>>(
                            Types.newParameterizedType(List::class.java, MedalListBean::class.java)).fromJson(t)
                    //设置适配器
                    val mAdapter = MemberMedalListAdapter(R.layout.item_medal_list_delegate, listBean)
                    findViewById<RecyclerView>(R.id.rvMedalList).let {
                        // Three columns: nine medals fill three full rows, and ten leave one medal
                        // alone on a fourth row.
                        it.layoutManager = GridLayoutManager(this@MemberModuleMedalDelegate, 3)
                        it.adapter = mAdapter
                    }
                    // Fires for child views the adapter registers, not whole-item taps; position
                    // indexes the adapter's data list.
                    mAdapter.setOnItemChildClickListener { bAdapter, view, position ->
                        val bean: MedalListBean = bAdapter.data[position] as MedalListBean
                        // The details screen's injector reads this id extra into its own id field.
                        ARouter.getInstance().build("/member/module/medal/details").withString("id", bean.pid).navigation()
                    }
                }
            }
        })
    }

    /**
     * 拥有勋章数量
     */
    private fun getMedalCount() {
        memberService.getMedalCount(memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                if (t != null) {
                    val parseObject: JSONObject = JSON.parseObject(t)
                    // Example: a body with all 12 and count 5 shows 5 in the owned view and /12 in
                    // the total view.
                    val all = parseObject.getInteger("all")
                    val count = parseObject.getInteger("count")
                    findViewById<AppCompatTextView>(R.id.tvUserCount).text = count.toString()
                    findViewById<AppCompatTextView>(R.id.tvAllCount).text = "/$all"
                }
            }
        })
    }

    /**
     * 设置勋章
     */
    private fun linkToSetMedal() {
        // Passed under memberId, the key the set-medal injector reads.
        ARouter.getInstance().build("/member/module/set/medal/delegate").withString("memberId", memberId).navigation()
    }
}
