/*
 * Profile center screen: a fragment that shows a banner, a collapsible panel listing the user's
 * organizations, and a header that is either in "my application" mode or in the mode of a chosen
 * organization. initView wires the clicks and starts two independent requests, one for the banner
 * images and one for the organization list. Tapping a row asks the server to switch organization,
 * then reloads the list and puts the header into organization mode. The isOrganization flag and
 * the last parsed listBean are shared state that linkToService reads to decide where to navigate.
 */
package com.dallaria.module.profile.pages

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.tencent.bugly.crashreport.CrashReport
import com.dallaria.corelibrary.ui.UMExpandLayout
import com.dallaria.corelibrary.ui.banner.BannerCreator
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.delegates.BaseImmersionFragment
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.module.profile.R
import com.dallaria.module.profile.adapter.ProfileOrganizationAdapter
import com.dallaria.module.profile.data.protocal.BannerListBean
import com.dallaria.module.profile.data.protocal.OrganizationListBean
import com.dallaria.module.profile.data.protocal.ProfileOrganizationListBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

class ProfileCenterDelegate : BaseImmersionFragment() {



    /**
     * False until an organization switch succeeds, and set back by onClickMyApplication;
     * linkToService uses it to choose its route.
     */
    private var isOrganization = false

    private val profileService : ProfileService= ProfileServiceImpl()

    /**
     * Last parsed organization response; null until the first successful parse, and the source of
     * the current organization id used by linkToService.
     */
    var listBean: ProfileOrganizationListBean? = null

    /**
     * Stays null when the server returns an empty list, so the RecyclerView shows no rows.
     */
    var adapter: ProfileOrganizationAdapter? = null

    /**
     * Assigned in initView before getBanner runs, because the banner callback hands it to
     * BannerCreator.
     */
    private var convenientBanner: ConvenientBanner<String>? = null
    override fun setLayout(): Int = R.layout.proflie_module_delegate



    /**
     * Order matters here: the panel starts collapsed, the banner view is looked up before
     * getBanner, and loadData only touches views once its response arrives.
     */
    override fun initView() {
        //初始化折叠view状态
        view!!.findViewById<UMExpandLayout>(R.id.ume_layout).initExpand(false)
        // The "open" arrow matches the collapsed start state; switchFolding swaps it between the
        // open and back images on each toggle.
        GlideApp.with(this)
            .load(R.mipmap.group_btn_open)
            .centerCrop()
            .into(view!!.findViewById<AppCompatImageView>(R.id.iv_folding))
        loadData()
        // 初始化banner
        convenientBanner = fvbi<ConvenientBanner<String>>(R.id.convenientBanner)

        view!!.findViewById<LinearLayoutCompat>(R.id.ll_wrap_folding).setOnClickListener {
            switchFolding()
        }

        view!!.findViewById<View>(R.id.view_close).setOnClickListener {
            switchFolding()
        }

        view!!.findViewById<LinearLayoutCompat>(R.id.ll_look_service).setOnClickListener {
            linkToService()
        }

        view!!.findViewById<LinearLayoutCompat>(R.id.ll_wrap_application).setOnClickListener {
            onClickMyApplication()
        }
        // Called after convenientBanner is assigned so initPhotoAdapter never receives the field
        // before lookup.
        getBanner()

    }
    /**
     * 获取banner
     */
    private fun getBanner(){
        profileService
            .getBanner(1)
            .execute(object : BaseStringObserver<String>() {

                override fun onSuccess(data: String?, msg: String?) {
                    data?.let {
                        // Moshi needs this parameterized List type to parse a JSON array into
                        // List<BannerListBean>.
                        val type = Types.newParameterizedType(List::class.java, BannerListBean::class.java)

                        val adpter: JsonAdapter<List<BannerListBean>> = moshiJson().adapter(type)
                        val listBean = adpter.fromJson(data)

                        // Collects one picture URL per banner entry in server order; three entries
                        // give a three-image banner.
                        val arrList = arrayListOf<String>()
                        listBean?.let { list ->
                            list.forEach {
                                arrList.add(it.pic!!)
                            }
                            // Runs whenever parsing returns a list, including an empty one; a null
                            // parse result skips banner setup.
                            initPhotoAdapter(arrList)
                        }

                    }

                }
            })
    }

    /**
     * 初始化banner
     */
    private fun initPhotoAdapter(photoList: ArrayList<String>) {
        // The click and page-change listeners are left empty, so the banner only displays and
        // cycles images.
        BannerCreator.setBanner(convenientBanner, mContext, photoList, true,
            intArrayOf(R.drawable.slider_dot_gray,R.drawable.slider_dot_focus),5000, OnItemClickListener {
                //点击图片发生的事情
            }, object : OnPageChangeListener{
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

                }

                override fun onScrolled(
                    recyclerView: RecyclerView?,
                    dx: Int,
                    dy: Int
                ) {

                }

                override fun onPageSelected(index: Int) {

                }

            })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * The whole response is parsed as one ProfileOrganizationListBean object, unlike the banner's
     * JSON array.
     */
    override fun loadData() {
        profileService
            .getOrganizationList()
            .execute(object : BaseStringObserver<String>() {

                override fun onSuccess(data: String?, msg: String?) {
                    try {
                        data.isNullOrBlank()
                        if (data != null) {
                            listBean = moshiJson().adapter(ProfileOrganizationListBean::class.java).fromJson(data)


                            // A null list makes this throw, and the catch below reports it. An
                            // empty list clears the adapter, so no organizations from an earlier
                            // load stay shown.
                            if(listBean?.list?.isNotEmpty()!!){
                                adapter = ProfileOrganizationAdapter(R.layout.item_organization_list, listBean?.list)
                            } else {
                                adapter = null
                            }

                            // The adapter and a fresh LinearLayoutManager are set again on every
                            // load, replacing those of any earlier load.
                            view!!.findViewById<RecyclerView>(R.id.rcl_organization_list).adapter = adapter
                            view!!.findViewById<RecyclerView>(R.id.rcl_organization_list).layoutManager = LinearLayoutManager(
                                mContext)
                            // BaseQuickAdapter's child-click listener fires for clicks on child
                            // views of a row, not for taps on the row itself.
                            adapter?.setOnItemChildClickListener { adapter, view, position ->

                                onClickItem(adapter,view,position)
                            }


                        }
                    } catch (e: Exception) {
                        // Parse errors and the null-list case are reported to Bugly and swallowed,
                        // leaving the screen as it was.
                        CrashReport.postCatchedException(e)
                    }

                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                }
            })
    }

    /**
     * 点击折叠按钮，如果展开，折叠UMExpandLayout
     */
    private fun switchFolding(){
        //判断UMExpandLayout是否展开
        if (view!!.findViewById<UMExpandLayout>(R.id.ume_layout).isExpand) {
            //展开，折叠
            view!!.findViewById<UMExpandLayout>(R.id.ume_layout).collapse()
            GlideApp.with(this)
                .load(R.mipmap.group_btn_open)
                .centerCrop()
                .into(view!!.findViewById<AppCompatImageView>(R.id.iv_folding))
        } else {
            //折叠，展开
            view!!.findViewById<UMExpandLayout>(R.id.ume_layout).expand()
            GlideApp.with(this)
                .load(R.mipmap.group_btn_back)
                .centerCrop()
                .into(view!!.findViewById<AppCompatImageView>(R.id.iv_folding))
        }
    }

    /**
     * 点击组织回调
     */
    private fun setData( bean :OrganizationListBean){
        // Organization mode: the header shows the organization name and a management icon, and the
        // service button then opens member management.
        isOrganization = true
        view!!.findViewById<AppCompatTextView>(R.id.tv_my_application).text = bean.name
        view!!.findViewById<TextView>(R.id.tv_organization_text).text = "组织管理"
        GlideApp.with(mContext)
            .load(R.mipmap.org_btn_administer)
            .centerCrop()
            .into(view!!.findViewById<AppCompatImageView>(R.id.iv_organization_image))

        // Toggles the panel, so a panel that is open when a choice is made is closed.
        switchFolding()
    }

    /**
     * 点击我的应用时回调
     */
    private fun onClickMyApplication(){
        // Restores the default header texts and icon and sends the service button back to the
        // friend activity.
        isOrganization = false
        view!!.findViewById<AppCompatTextView>(R.id.tv_my_application).text = "我的应用"
        view!!.findViewById<TextView>(R.id.tv_organization_text).text = "好友动态"

        GlideApp.with(mContext)
            .load(R.mipmap.friend_found_icon)
            .centerCrop()
            .into(view!!.findViewById<AppCompatImageView>(R.id.iv_organization_image))
        switchFolding()
    }

    /**
     * 切换到所点击的组织
     */
    fun onClickItem(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ){
        // Throws ClassCastException unless the item at position is an OrganizationListBean.
        var bean =adapter?.data?.get(position) as OrganizationListBean
        profileService
            .switchOrg(bean.id)
            .execute(object : BaseStringObserver<String>() {

                override fun onSuccess(data: String?, msg: String?) {
                    // The list is reloaded so the server's new current organization is reflected,
                    // while setData updates the header right away from the tapped bean without
                    // waiting for that reload.
                    loadData()
                    setData(bean)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    // Shows the server message after the base class has handled the error; the
                    // header and mode stay unchanged.
                    ToastUtil.showToast(message)
                }
            })
    }



    private fun linkToService(){
        // The id passed to member management comes from the most recent parsed list, which the
        // reload started by onClickItem replaces only when its response arrives.
        if(isOrganization){
            ARouter.getInstance().build("/profile/module/member/management")
                .withString("id",listBean?.currentOrgInfo?.id)
                .navigation()
        }else{
            ARouter.getInstance().build("/found/module/friend/activity")
                .navigation()
        }
    }




}
