/*
 * Activity showing one organization's medals, with an owner's avatar and name and a count of
 * medals at the top. onCreate inflates the layout and wires the back, rules and set-medal buttons.
 * It then fires three independent requests through ProfileService: the medal list for orgId, the
 * preview for owner, and the medal counts for orgId. Each response is handled in its own
 * BaseStringObserver.onSuccess, which parses the JSON string and writes into views looked up by
 * id; the callbacks share no state, so their completion order does not matter. orgId and owner
 * must already hold values when onCreate runs, because the requests read them there.
 */
package com.dallaria.module.profile.pages.medal

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.moshi.Types
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileMedalListAdapter
import com.dallaria.module.profile.data.protocal.OrgMedalListBean
import com.dallaria.module.profile.data.protocal.UserInfoBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * The Autowired injector for this class reads the "orgId" and "owner" string extras, so navigation
 * to this path should supply both.
 */
@Route(path = "/profile/module/org/medal", group = "moduleprofile")
class ProfileOrgMedalDelegate : KtBaseActivity() {

    // 机构ID
    @JvmField
    var orgId: String = ""

    @JvmField
    var owner: String = ""

    /**
     * Each activity instance builds its own service; nothing here is shared between screens.
     */
    private val profileService: ProfileService = ProfileServiceImpl()

    /**
     *  activity 创建
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_org_medal)
        // All three loads are asynchronous, so onCreate returns before any data arrives and the
        // views start out empty.
        initView()
        initData()

        getUserInfo()
        getMedalCount()
    }

    /**
     *  初始化 view
     */
    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivOrgMedalBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<AppCompatTextView>(R.id.tvMedalRules).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                linkToMedalRules()
            }
        })
        findViewById<AppCompatImageView>(R.id.ivSetMedal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                linkToSetMedal()
            }
        })
    }

    /**
     *  获取用户信息
     */
    private fun getUserInfo() {
        execute(profileService.getUserPreview(owner), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // The whole data string is parsed as a single UserInfoBean; a JSON null yields
                // null, which setData accepts.
                val userBeam: UserInfoBean? = moshiJson().adapter(UserInfoBean::class.java).fromJson(data)
                setData(userBeam)
            }
        })
    }

    /**
     * Both fields are read with safe calls, so a null bean leaves userName and userAvatar null
     * instead of throwing.
     */
    private fun setData(userBeam: UserInfoBean?) {
        val rivUserAvatar = findViewById<RoundedImageView>(R.id.rvUserAvatar)
        val tvUserName = findViewById<AppCompatTextView>(R.id.tvUserName)
        val userName = userBeam?.username
        val userAvatar = userBeam?.avatar

        GlideApp.with(this)
            .load(userAvatar)
            .centerCrop()
            .into(rivUserAvatar)
        // A null userName sets the TextView to show no text.
        tvUserName.text = userName
    }

    /**
     *  初始化 数据
     */
    private fun initData() {
        // The adapter and layout manager are created only when a response arrives; a null data
        // string leaves the RecyclerView with no adapter.
        execute(profileService.getOrgMedal(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    val medalList = moshiJson().adapter<List<OrgMedalListBean>>(
                        Types.newParameterizedType(List::class.java, OrgMedalListBean::class.java)).fromJson(it)
                    val adapter = ProfileMedalListAdapter(R.layout.item_org_medal_delegate, medalList)
                    findViewById<RecyclerView>(R.id.rvMedalList).apply {
                        // Three columns: for example, 7 medals lay out as rows of 3, 3 and 1.
                        layoutManager = GridLayoutManager(this@ProfileOrgMedalDelegate, 3)
                        this.adapter = adapter
                    }
                    // Only child views registered with the adapter fire this; taps elsewhere on a
                    // cell do nothing here.
                    adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                                                      view: View,
                                                      position: Int) {
                            // The cast holds because the adapter was built from medalList, whose
                            // items are all OrgMedalListBean.
                            val member: OrgMedalListBean = adapter.data[position] as OrgMedalListBean
                            // The medal's pid travels to the details route as the "id" extra.
                            ARouter.getInstance().build("/profile/module/org/medal/details")
                                .withString("id", member.pid)
                                .navigation()
                        }
                    })

                }
            }
        })
    }

    /**
     * Expects a JSON object with integer fields "all" and "count"; for example
     * {"all":12,"count":5} shows "5" and "/12" side by side.
     */
    private fun getMedalCount() {
        execute(profileService.getOrgMedalCount(orgId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    val countJson = JSON.parseObject(it)
                    val all = countJson.getInteger("all")
                    val userCount = countJson.getInteger("count")
                    findViewById<AppCompatTextView>(R.id.tvUserCount).text = userCount.toString()
                    findViewById<AppCompatTextView>(R.id.tvAllCount).text = "/$all"
                }
            }
        })
    }

    /**
     *   前往勋章规则
     */
    private fun linkToMedalRules() {
        // Opens the medal rules screen with no extras.
        ARouter.getInstance()
            .build("/member/module/medal/rules/delegate")
            .navigation()
    }

    /**
     *   前往组织勋章设置
     */
    private fun linkToSetMedal() {
        // Only orgId is forwarded; the set-medal screen receives no owner.
        ARouter.getInstance()
            .build("/profile/module/set/org/medal")
            .withString("orgId", orgId)
            .navigation()
    }

}
