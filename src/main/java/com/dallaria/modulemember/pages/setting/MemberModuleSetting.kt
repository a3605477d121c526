/*
 * Shows a member settings screen, registered under an ARouter path. It lists fixed menu rows in a
 * RecyclerView and opens other routed pages, a cache-clearing prompt, a logout prompt or an
 * agreement dialog. Row taps go through linkToPages, which picks a handler by each bean's id, so
 * ids matter and list order does not. The beans list backs the adapter and is also edited by
 * clearCache. The agreement dialog is built once in onCreate and reused by showAgreementDialog, so
 * it must exist before the wrap view is clicked.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.ActionBar
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.util.DataCleanManager
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberSettingAdapter
import com.dallaria.modulemember.data.protocal.MemberMenuBean

@Route(path = "/member/user/settings")
class MemberModuleSetting: BaseActivity() {

    /**
     * Nullable only until initAdapter assigns it; clearCache calls it through a safe call.
     */
    private var adapter: MemberSettingAdapter? = null
    /**
     * Same list the adapter displays; clearCache edits an entry in it and then notifies the
     * adapter.
     */
    private val beans = arrayListOf<MemberMenuBean>()
    companion object {
        // This is reassigned on every onCreate, so it refers to the most recently created
        // instance, and is cleared when that instance is destroyed.
        var mActivity: Activity? = null
    }
    private var DIALOG:AlertDialog? = null //立即进入协议框
    private var windows: Window? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_setting)
        // Set before the views are built so code reading the companion field during setup already
        // sees this instance.
        mActivity = this
        initView()
        initAdapter()
        // Created here after the click listeners are attached, but before the user can tap the
        // agreement row, so the forced unwraps in showAgreementDialog find a dialog.
        DIALOG = AlertDialog.Builder(this).create()
        windows = DIALOG?.window

    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }

            override fun rightClick() { }
        })
        findViewById<AppCompatTextView>(R.id.tv_login_out).setOnClickListener {
            // Logout runs only after the user confirms, and the prompt cannot be dismissed by back
            // or an outside tap.
            android.app.AlertDialog.Builder(this)
                .setMessage("确定退出登录？")
                .setPositiveButton("确定退出"
                ) { dialog, which ->
                    try{
                    RegisterHelper.loginOut()
                    // If loginOut throws, finish is skipped and the error is only logged, so the
                    // user stays on this screen.
                    finish()
                    } catch (e: Exception) {
                        LogUtils.e(e.message)
                    }
                }
                .setNegativeButton("点错了"
                ) { dialog, which -> }
                .setCancelable(false)
                .show()
        }
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_agreement).setOnClickListener {
            showAgreementDialog()
        }
    }

    private fun initAdapter() {
        // Read once at creation; the row text only changes again when clearCache refreshes it.
        val cacheStr = DataCleanManager.getTotalCacheSize(this)
        val versionCode = CommonUtil.getVersionCode(this)
        beans.add(MemberMenuBean(7, "个人资料设置", R.mipmap.nav_btn_back_right, ""))
        beans.add(MemberMenuBean(1, "账号与绑定", R.mipmap.nav_btn_back_right, ""))
        beans.add(MemberMenuBean(2, "修改密码", R.mipmap.nav_btn_back_right, "去修改"))
        beans.add(MemberMenuBean(3, "隐私", R.mipmap.nav_btn_back_right, ""))
        // This row has no icon, and id 4 has no branch in linkToPages, so tapping it does nothing.
        beans.add(MemberMenuBean(4, "关于优易信", null, "v$versionCode"))
        beans.add(MemberMenuBean(5, "举报与反馈", R.mipmap.nav_btn_back_right, ""))
        try {
          // Added last, so the cache row is at index 6 of the 7 beans, which clearCache relies on.
          beans.add(MemberMenuBean(6, "清除缓存", R.mipmap.nav_btn_back_right, cacheStr))
        } catch (e: Exception) {
        }
        adapter = MemberSettingAdapter(R.layout.member_module_setting_menu, beans)
        findViewById<RecyclerView>(R.id.rl_setting_menu).adapter = adapter
        findViewById<RecyclerView>(R.id.rl_setting_menu).layoutManager = LinearLayoutManager(this)
        // Only child-view clicks are handled, and the row's bean is taken from the adapter's own
        // data at that position.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            linkToPages(adapter.data[position] as MemberMenuBean)

        }
    }

    private fun linkToPages(bean: MemberMenuBean) {
        // Ids follow the beans built in initAdapter, and any unmatched id falls to the empty
        // branch.
        when(bean.id) {
            1 -> linkToBing()
            2 -> linkToChange()
            3 -> linkToPrivacy()
            5 -> reportLink()
            6 -> clearCache()
            7 -> linkToUserInfo()
            else -> { }
        }
    }

    private fun clearCache() {
        android.app.AlertDialog.Builder(this)
            .setPositiveButton("确定清除"
            ) { dialog, which ->
                DataCleanManager.clearAllCache(this)
                // Assumes the cache row is the last bean. With 7 beans this is index 6, which
                // holds id 6.
                val index = beans.size-1
                var indexBean = beans[index]
                try {
                    // Recomputes the size after clearing and updates the same bean object in place
                    // before handing it back to the adapter.
                    indexBean.rightText = DataCleanManager.getTotalCacheSize(this)
                    adapter?.setData(index, indexBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton("点错了"
            ) { dialog, which -> }
            .setCancelable(false)
            .setMessage("确认要清除缓存吗？")
            .show()
    }

    private fun linkToBing() {
        ARouter.getInstance().build("/member/user/account")
            .navigation()
    }
    private fun linkToChange() {
        ARouter.getInstance().build("/member/rest/password")
            .navigation()
    }
    private fun linkToUserInfo(){
        ARouter.getInstance().build("/member/user/info")
            .navigation()
    }
    private fun linkToPrivacy() {
        ARouter.getInstance().build("/member/module/check/privacy")
            .navigation()
    }


    private fun showAgreementDialog() {
        // show comes first so the AlertDialog's own content is installed before the window's
        // content is replaced below. Each call replaces the content again and rebinds the
        // listeners to the new views.
        DIALOG!!.show()
        windows = DIALOG!!.window
        DIALOG!!.setCancelable(false)
        DIALOG!!.setCanceledOnTouchOutside(false)
        windows?.also { window ->
            window.setContentView(R.layout.dialog_agreement_delegate)
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = ActionBar.LayoutParams.WRAP_CONTENT
            params.height = ActionBar.LayoutParams.WRAP_CONTENT
            // Assigning the flags field replaces all window flags with only FLAG_DIM_BEHIND. The
            // dim level is then set to 0.5 on the 0 to 1 scale.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.5f
            window.attributes = params
            window.findViewById<View?>(R.id.tv_home_argeen)?.setOnClickListener {
                ARouter.getInstance().build("/home/module/user/agreement").navigation()
            }
            window.findViewById<View?>(R.id.tv_argeen)?.setOnClickListener {
                ARouter.getInstance().build("/home/module/agreement")
                    .navigation()
            }
            window.findViewById<View?>(R.id.tv_home_know)?.setOnClickListener {
                // Only this button closes the dialog, because back and outside touches are turned
                // off above.
                DIALOG!!.dismiss()
            }
        }
    }
    private fun reportLink() {
        ARouter.getInstance().build("/task/module/report/type/list")
            .withInt("categoryId", CatConst.ComplaintType.synthesize.code)
            .navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops an older instance being destroyed from clearing a newer one
        // that has already replaced it.
        if (mActivity === this) mActivity = null
    }
}
