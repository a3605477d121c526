/*
 * Fragment for the user center. On each start it builds a fixed three-entry menu, fetches the user
 * profile through HomeService, saves it locally with the current token and fills the header views.
 * The header has two layouts, chosen by whether the profile has an org: one shows the org name,
 * type label and switch controls, the other shows a create/join prompt with a yellow background
 * and dark text. Menu entries and header clicks open other pages through ARouter paths, passing
 * the profile id or org id when known. userProfileBean is shared by the network callback, the
 * binding code and the click handlers, and it stays null until the first successful response.
 */
package com.dallaria.modulehome.pages.main.member

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.bugly.crashreport.CrashReport
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.app.Configurator
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.utils.glide.GlideRequest
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.adapter.MemberMenuAdapter
import com.dallaria.modulehome.data.protocal.MenuBean
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

/**
 * 用户中心页面
 */
class MemberDelegate : BaseImmersionFragment(), View.OnClickListener {

    /**
     * Replaced on every lazyInit call, and the new adapter is attached to rvMenuList each time.
     */
    private var memberMenuAdapter: MemberMenuAdapter? = null
    /**
     * Only initData's success callback sets this, so click handlers that run before the first
     * response pass null ids.
     */
    private var userProfileBean: UserProfileBean? = null

    private var rvMenuList: RecyclerView? = null
    private var viewBackground: View? = null

    /**
     * Each initData call sends a new getUserInfo request through this instance.
     */
    private val homeService: HomeService = HomeServiceImpl()

    override fun setLayout(): Int {
        return R.layout.home_module_member
    }

    /**
     * Views are looked up through the fragment's view, so this must run after the view exists;
     * onStart and loadData both call it at that point.
     */
    override fun initView() {
        rvMenuList = view?.findViewById(R.id.rl_member_menu)
        viewBackground = view?.findViewById(R.id.view_background)


        view?.findViewById<RelativeLayout>(R.id.rl_member_to_user)?.setOnClickListener(this)

        // requireView throws when there is no view; that, a missing id or a null background all
        // land in the catch and are reported to Bugly instead of crashing the page.
        try {
            requireView().findViewById<LinearLayoutCompat>(R.id.cl_wrap_create).setOnClickListener(this)
            val iTvOrg = requireView().findViewById<AppCompatTextView>(R.id.tv_now_org)
            val bgDrawable = iTvOrg.background
            // Drawable alpha runs from 0 to 255, so 40 leaves the badge background about 16%
            // opaque.
            bgDrawable.alpha = 40
        } catch (e: java.lang.Exception) {
            CrashReport.postCatchedException(e)
        }
    }


    override fun onStart() {
        super.onStart()
        // The full setup runs on every start, so coming back to this page fetches the profile
        // again and rebuilds the menu.
        lazyInit()
    }

    /**
     * The order matters: initView must set rvMenuList before initTab attaches the adapter, and
     * initData's callback later looks up header views by id.
     */
    fun lazyInit() {
        initView()
        initTab()
        initData()
        if (Configurator.getInstance() == null) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Does the same as lazyInit except that it keeps the current menu adapter instead of
     * rebuilding it.
     */
    override fun loadData() {
        initView()
        initData()
        if (Configurator.getInstance() == null) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        /**
         * Returns a new fragment on every call; no instance is cached.
         */
        fun getInstance(): MemberDelegate {
            return MemberDelegate()
        }
    }

    /**
     * Ids 1 to 3 are the keys that linkToPages switches on, so changing an id here without
     * changing that switch leaves the entry doing nothing.
     */
    private fun initTab() {
        val memberBeans = LinkedList<MenuBean>()
        memberBeans.add(
            MenuBean(
                1,
                R.mipmap.my_money,
                "我的钱包",
                "",
                R.mipmap.nav_btn_back
            )
        )

        memberBeans.add(
            MenuBean(
                2,
                R.mipmap.erweima,
                "我的二维码",
                "",
                R.mipmap.nav_btn_back
            )
        )

        memberBeans.add(
            MenuBean(
                3,
                R.mipmap.member_setting,
                "设置",
                "",
                R.mipmap.nav_btn_back
            )
        )


        initMenuData(memberBeans)
    }


    private fun initMenuData(beans: LinkedList<MenuBean>) {
        memberMenuAdapter = MemberMenuAdapter(R.layout.item_member_menu, beans)
        memberMenuAdapter?.closeLoadAnimation()
        rvMenuList?.adapter = memberMenuAdapter
        rvMenuList?.layoutManager = LinearLayoutManager(activity)
        // Looks up the clicked entry by its adapter position and passes it to linkToPages.
        memberMenuAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as MenuBean

            linkToPages(item)
        }
    }


    private fun linkToPages(bean: MenuBean) {
        // Any id other than 1, 2 or 3 falls through and opens nothing.
        when (bean.id) {
            1 -> linkAccount()
            2 -> linkToMyCode()
            3 -> linkToSetting()
        }
    }

    /**
     * The request is asynchronous; parsing, saving and binding happen only in onSuccess.
     */
    private fun initData() {
        execute(homeService!!.getUserInfo(), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                // If Moshi returns null, bingUserData skips all binding.
                userProfileBean =
                    moshiJson().adapter(UserProfileBean::class.java).fromJson(data)
                try {
                    // Saving runs first, so a view lookup failure in bingUserData cannot stop the
                    // profile from being stored; an exception in either step is reported to Bugly
                    // and ends the callback.
                    setUserData()
                    bingUserData()
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
                // Only the FAIL code sends the user to the login page; any other error ends with
                // the toast.
                if (code == HttpCode.FAIL.code) {
                    ARouter.getInstance().build("/member/login").navigation()
                }
            }
        })
    }

    /**
     * Every lookup uses requireView, which throws if the response arrives after the view is gone;
     * initData's catch absorbs that.
     */
    private fun bingUserData() {
        if (userProfileBean != null) {
            val tvName = requireView().findViewById<AppCompatTextView>(R.id.tv_member_nickname)
            tvName.text = userProfileBean!!.username
            val tvId = requireView().findViewById<AppCompatTextView>(R.id.tv_member_id)
            // For an id of 42 the label reads "ID:42".
            tvId.text = "ID:" + userProfileBean!!.id

            try {
                // When the avatar fails to load, Glide shows R.mipmap.err; only exceptions thrown
                // while building the request, such as a missing context or view, reach this catch.
                val requestBuilder: GlideRequest<Drawable> =
                    GlideApp.with(mContext).load(userProfileBean!!.avatar)
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.err).dontAnimate().centerCrop()
                requestBuilder.into(requireView().findViewById<View>(R.id.iv_member_avatar) as RoundedImageView)
            } catch (e: java.lang.Exception) {
                LogUtils.e("用户中心context对象空")
            }

            val org = userProfileBean?.org
            // The two header states are exclusive. With an org, the plus icon is hidden and the
            // current-org badge and switch controls are shown. Without one, it is the other way
            // round.
            if (org != null) {
                val tvOrgName = requireView().findViewById<AppCompatTextView>(R.id.tv_organization_name)
                tvOrgName.text = org.name

                val ivImageJia = requireView().findViewById<AppCompatImageView>(R.id.ivImageJia)
                ivImageJia.visibility = View.GONE
                val nowOrg = requireView().findViewById<AppCompatTextView>(R.id.tv_now_org)
                nowOrg.visibility = View.VISIBLE
                val ivSwichOrg = requireView().findViewById<AppCompatImageView>(R.id.iv_switch_org)
                ivSwichOrg.visibility = View.VISIBLE
                val nowSwitchOrg = requireView().findViewById<AppCompatTextView>(R.id.tv_switch_org)
                nowSwitchOrg.visibility = View.VISIBLE

                val tv_organization_type = requireView().findViewById<TextView>(R.id.tv_type)
                // org.type is compared with five known codes in turn; any other value, including
                // the company code itself, gets the company label.
                tv_organization_type.text = if (org.type == CatConst.TissueTypes.association.code) {
                    CatConst.TissueTypes.association.msg
                } else if (org.type == CatConst.TissueTypes.club.code) {
                    CatConst.TissueTypes.club.msg
                } else if (org.type == CatConst.TissueTypes.commerce.code) {
                    CatConst.TissueTypes.commerce.msg
                } else if (org.type == CatConst.TissueTypes.communite.code) {
                    CatConst.TissueTypes.communite.msg
                } else if (org.type == CatConst.TissueTypes.community.code) {
                    CatConst.TissueTypes.community.msg
                } else {
                    CatConst.TissueTypes.company.msg
                }
            } else {
                val tvOrgName = requireView().findViewById<AppCompatTextView>(R.id.tv_organization_name)
                tvOrgName.text = "创建/加入组织"
                val ivImageJia = requireView().findViewById<AppCompatImageView>(R.id.ivImageJia)
                GlideApp.with(mContext).load(R.mipmap.group_icon_upavatars)
                    .centerCrop().into(ivImageJia)

                val ivImageJia1 = requireView().findViewById<AppCompatImageView>(R.id.ivImageJia)
                ivImageJia1.visibility = View.VISIBLE
                val tv_now_org = requireView().findViewById<AppCompatTextView>(R.id.tv_now_org)
                tv_now_org.visibility = View.GONE
                val ivSwichOrg = requireView().findViewById<AppCompatImageView>(R.id.iv_switch_org)
                ivSwichOrg.visibility = View.GONE
                val nowSwitchOrg = requireView().findViewById<AppCompatTextView>(R.id.tv_switch_org)
                nowSwitchOrg.visibility = View.GONE

                // Only the no-org state sets the background and text colours; the org branch does
                // not touch them.
                viewBackground?.setBackgroundResource(R.mipmap.member_bg_yellow)
                val tvName = requireView().findViewById<AppCompatTextView>(R.id.tv_member_nickname)
                tvName.setTextColor(Color.parseColor("#333333"))
                val tvId = requireView().findViewById<AppCompatTextView>(R.id.tv_member_id)
                tvId.setTextColor(Color.parseColor("#333333"))
            }
        }
    }


    /**
     * The in-memory token is copied into the profile before it is serialised with fastjson, so the
     * saved user data carries the current session token.
     */
    private fun setUserData() {
        userProfileBean?.token = AppConf.token
        UserDataUtils.saveUserData(JSON.toJSONString(userProfileBean))
    }

    private fun linkAccount() {
        ARouter.getInstance().build("/member/module/wallet/main").navigation()
    }


    private fun linkToSetting() {
        ARouter.getInstance().build("/member/user/settings").navigation()
    }


    private fun linkToMyCode() {
        ARouter.getInstance().build("/home/module/user/code").navigation()
    }

    /**
     * Both header areas use this fragment as their click listener; clicks on any other view id are
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_member_to_user -> linkToUserInfo()
            R.id.cl_wrap_create -> linkToCreate()
        }
    }

    private fun linkToUserInfo() {
        // memberId is null if no profile has loaded yet.
        val toUser = ARouter.getInstance().build("/member/module/user/profile/delegate").withString("memberId", userProfileBean?.id)
        toUser.navigation()

    }


    /**
     * 跳转到组织切换
     */
    private fun linkToCreate() {
        // Passes the current org's id, or null when the user has no org; both header states open
        // this same page.
        val linkToSwitchPage = ARouter.getInstance().build("/member/module/switch/organization").withString("id", userProfileBean?.org?.id)
        linkToSwitchPage.navigation()
    }


    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }


}
