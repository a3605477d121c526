/*
 * Builds an organization's detail screen, opened by route with an id extra, from several server
 * requests keyed by that id. onCreate wires the click handlers and then starts three independent
 * requests: the organization info, which is stored in bean and drawn by setData; the published
 * activities list; and the membership check. onStart reloads the medal list each time the screen
 * becomes visible. The replies can arrive in any order, so handlers read bean through safe calls
 * and see nulls until the info request succeeds. Follow and unfollow change bean only after the
 * server accepts, and the app bar's scroll offset fades the toolbar in.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberUserMedalListAdapter
import com.dallaria.modulemember.adapter.TaskFoundAdapter
import com.dallaria.modulemember.data.protocal.MedalListBean
import com.dallaria.modulemember.data.protocal.OrganizationListBean
import com.dallaria.modulemember.data.protocal.TaskFoundListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.org_details_delegate.*

@Route(path = "/member/module/organization/details")
class OrganizationDetailsDelegate : KtBaseActivity(), AppBarLayout.OnOffsetChangedListener {
    // Filled from the intent extra "id" by the companion injector, and left empty when that extra
    // is absent. Every request and most outgoing routes use this value rather than bean's own id.
    @JvmField
    @Autowired(name = "id")
    var id: String = ""

    private val memberService: MemberService = MemberServiceImpl()
    // Null until getOrganizationInfo succeeds. Afterwards it holds the follow state, which
    // watchOrg and cancelWatch change locally.
    private var bean: OrganizationListBean? = null
    // Runs after onCreate and again on every return to this screen, so the medal list is fetched
    // again each time, for example after leaving a medal page.
    override fun onStart() {
        super.onStart()
        getOrgMedalList()
    }

    // The layout must be set before initView touches the synthetic view references. The three
    // requests that follow do not depend on each other, and each one binds its own part of the
    // screen when it replies.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.org_details_delegate)
        initView()
        initData()
        initDataOrg()
        isInOrg()
    }

    private fun initView() {
        barLayoutTop.addOnOffsetChangedListener(this)
        ivBack.setOnClickListener { finish() }
        llWrapWeChat.setOnClickListener { chat() }
        llAddOrg.setOnClickListener { linkToJoin() }
        rivUserAvatar.setOnClickListener { linkToUserInfo() }
        tvUserName.setOnClickListener { linkToUserInfo() }
        ivOrgCode.setOnClickListener { linkToOrgInfoCode() }
        rlWrapMedal.setOnClickListener { linkToOrgMedal() }
    }

    // On success, parses the raw JSON string into bean and draws it. A null body leaves bean and
    // the screen unchanged, and a failure only shows the server message.
    private fun initData() {
        execute(
            memberService.getOrganizationInfo(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        bean = moshiJson().adapter(OrganizationListBean::class.java).fromJson(it)
                        setData()
                    }
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            }
        )
    }

    // Decides whether to show the bottom bar with the join and chat actions.
    private fun isInOrg() {
        execute(
            memberService.isInOrg(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        val jsonObject = JSON.parseObject(data)
                        // The bar is hidden only when "inOrg" parses to JSON true. A false,
                        // missing or non-boolean value keeps it visible.
                        org_detail_bottom_bar.visibility =
                            if ((jsonObject.get("inOrg") == true)) View.GONE else View.VISIBLE
                    }

                }
            }
        )
    }

    // Requests page 1 with a size of 500, so the list holds up to 500 activities in a single page.
    private fun initDataOrg() {
        execute(
            memberService.getOrgSendActivity(id, 1, 500),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        val jsonObject = JSON.parseObject(data)
                        // Takes the "records" array out of the fastjson object, turns it back into
                        // text, and parses that with Moshi into TaskFoundListBean items.
                        val mAdapter = TaskFoundAdapter(
                            R.layout.item_task_activity_list,
                            moshiJson().adapter<List<TaskFoundListBean>>(
                                Types.newParameterizedType(
                                    MutableList::class.java,
                                    TaskFoundListBean::class.java
                                )
                            ).fromJson(jsonObject.get("records").toString())
                        )
                        rvOrgFoundList.adapter = mAdapter
                        rvOrgFoundList.layoutManager = LinearLayoutManager(this@OrganizationDetailsDelegate)
                        // Shows the empty-data layout when records is empty.
                        mAdapter.setEmptyView(R.layout.lay_emty_data, rvOrgFoundList)
                        // Chooses the details route by the item's category code. An item matching
                        // neither the activity code nor the task code does nothing.
                        mAdapter.setOnItemChildClickListener { adapter, _, position ->
                            val bean: TaskFoundListBean = adapter.data[position] as TaskFoundListBean
                            if (bean.category == CatConst.CategoryType.ACVTIVITY.code) {
                                ARouter.getInstance()
                                    .build("/task/module/activity/details")
                                    .withString("taskId", bean.id)
                                    .navigation()
                            }
                            if (bean.category == CatConst.CategoryType.TASK.code) {
                                ARouter.getInstance()
                                    .build("/task/module/task/details")
                                    .withString("taskId", bean.id)
                                    .navigation()
                            }
                        }
                    }
                }
            }
        )
    }

    // Called only after bean is parsed. When description is null, a fixed placeholder text is
    // shown instead.
    private fun setData() {
        tvOrgName.text = bean?.name
        tvOrgId.text = "组织ID:" + bean?.id
        tvOrgType.text = bean?.typeName
        tvOrgContent.text = if (bean?.description != null) bean?.description else "暂无该组织介绍"
        tvOrgAddress.text = bean?.address
        GlideApp.with(this).load(bean?.avatar).centerCrop().into(rivUserAvatar)
        tvUserName.text = bean?.ownerName

        // Clears the labels first so that binding again does not add a second copy of each label.
        // A null labelArr leaves the container empty.
        llWrapLabel.removeAllViews()
        bean?.labelArr?.forEach {
            val mView = LayoutInflater.from(this).inflate(R.layout.item_task_label, null)
            val mLabel = mView.findViewById<AppCompatTextView>(R.id.tv_label_desc)
            mLabel.text = it
            llWrapLabel.addView(mView)
        }


        // The same logo is loaded twice: center-cropped into the avatar, and blurred with radius
        // 25 and sampling 1 into the header cover.
        GlideApp.with(this).load(bean?.logo).centerCrop().into(rivOrgAvatar)
        GlideApp.with(this).load(bean?.logo)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 1))).into(rivSkillCover)
        setWatch()
    }

    // Expects bean to be loaded with a non-null isWatch, because of the non-null assertion. It
    // sets the button's text and colors and rebinds its click, so the next tap runs the opposite
    // action.
    private fun setWatch() {
        if (bean?.isWatch!!) {
            tvIsWatch.text = "已关注"
            tvIsWatch.setBackgroundResource(R.drawable.item_background_focus)
            tvIsWatch.setTextColor(Color.parseColor("#ffffff"))
            tvIsWatch.setOnClickListener { cancelWatch() }
        } else {
            tvIsWatch.text = "关注"
            tvIsWatch.setBackgroundResource(R.drawable.item_background_basis_yellow)
            tvIsWatch.setTextColor(Color.parseColor("#333333"))
            tvIsWatch.setOnClickListener { watchOrg() }
        }

    }

    private fun chat() {

        // Blocks chatting with yourself when the logged-in user's id equals the owner. Otherwise
        // the owner id, if present, is passed to NeteaseUtil.chatSingle.
        if (AppConf.user?.id == bean?.owner) {
            ToastUtil.showToast("自己不能跟自己聊天")
            return
        }
        bean?.owner?.let { NeteaseUtil.chatSingle(this, it) }

    }

    // 点击加入
    private fun linkToJoin() {

        // Owners cannot apply to their own organization. The join page receives the route id, not
        // bean's id.
        if (AppConf.user?.id == bean?.owner) {
            ToastUtil.showToast("你不能向自己创建的组织发送申请")
            return
        }
        ARouter.getInstance()
            .build("/member/module/join/organization")
            .withString("id", id)
            .navigation()
    }

    //点击关注
    private fun watchOrg() {
        // The local flag changes only on success, so a failed request leaves the button as it was
        // and shows the message.
        execute(memberService.watchOrg(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    bean?.isWatch = true
                    setWatch()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)

                }
            })
    }

    //取消关注
    private fun cancelWatch() {
        // Mirrors watchOrg: the flag is cleared and the button rebound only after the server
        // accepts.
        execute(memberService.cancelWatchOrg(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    bean?.isWatch = false
                    setWatch()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)

                }
            })
    }

    // 去个人主页
    private fun linkToUserInfo() {
        // Passes the owner id, which is null if the info has not loaded yet.
        ARouter.getInstance()
            .build("/member/module/user/profile/delegate")
            .withString("memberId", bean?.owner)
            .navigation()
    }

    // 二维码分享页
    private fun linkToOrgInfoCode() {
        // Hands the share page the name and logo already loaded, so they are null before the info
        // request completes.
        ARouter.getInstance()
            .build("/member/module/org/info/code")
            .withString("orgId", id)
            .withString("name", bean?.name)
            .withString("logo", bean?.logo)
            .navigation()
    }


    //获取组织勋章列表
    private fun getOrgMedalList() {
        execute(
            memberService.getOrgMedal(id),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    // The response body is a bare JSON array of medals, parsed straight into
                    // MedalListBean items.
                    data?.let {
                        val datas = moshiJson().adapter<List<MedalListBean>>(
                            Types.newParameterizedType(
                                MutableList::class.java,
                                MedalListBean::class.java
                            )
                        ).fromJson(it)
                        val moreListAdapter: MemberUserMedalListAdapter =
                            MemberUserMedalListAdapter(R.layout.item_user_prview_medal_delegate, datas)
                        rvOrgMedal.adapter = moreListAdapter
                        // The medals are laid out in a horizontal row.
                        rvOrgMedal.layoutManager =
                            LinearLayoutManager(this@OrganizationDetailsDelegate, LinearLayoutManager.HORIZONTAL, false)

                        moreListAdapter.setOnItemChildClickListener { adapter, _, position ->
                            val bean: MedalListBean =
                                adapter.data[position] as MedalListBean
                            // Opens the medal details using the medal's pid, not its position or
                            // list index.
                            ARouter.getInstance()
                                .build("/profile/module/org/medal/details")
                                .withString("id", bean.pid)
                                .navigation()
                        }
                    }
                }
            }
        )
    }

    //点击去组织勋章列表
    private fun linkToOrgMedal() {
        // Only the owner may open the full medal list; everyone else gets a no-permission toast.
        // If both ids are null, the check also passes.
        if (bean?.owner == AppConf.user?.id) {
            ARouter.getInstance()
                .build("/profile/module/org/medal")
                .withString("orgId", id)
                .withString("owner", bean?.owner)
                .navigation()
        } else {
            ToastUtil.showToast("您没有查看权限")
        }

    }

    // The offset is 0 when the bar is fully expanded and grows negative as it collapses. The
    // toolbar's black alpha rises linearly over the first half of the scroll range, then stays
    // opaque.
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Example: with a total range of 400, scrollRange is 200. An offset of -50 gives alpha 255
        // × 50/200 = 63, and any offset past 200 gives 255.
        val scrollRange = appBarLayout.totalScrollRange / 2
        val offset = Math.abs(verticalOffset)
        if (offset <= scrollRange) {
            // If the total range is 0 or 1, scrollRange is 0, the 0/0 float division gives NaN,
            // and toInt turns that into alpha 0.
            val i = (255 * (offset.toFloat() / scrollRange)).toInt()
            toolbar.setBackgroundColor(Color.argb(i, 0, 0, 0))
        } else {
            toolbar.setBackgroundColor(Color.argb(255, 0, 0, 0))
        }
    }

}
