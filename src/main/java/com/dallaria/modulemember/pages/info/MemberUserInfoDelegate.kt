/*
 * Shows one member's profile, chosen by memberId, with a two-tab pager below a collapsing header.
 * onCreate builds the clicks and the pager. onStart reloads the profile and the medal row every
 * time the screen becomes visible. setData fills the header and picks an edit button or a follow
 * toggle by comparing the logged-in user's id with the loaded id; it then posts memberId on the
 * EventBus. Changing the cover runs updatePhoto, then openPhoto, then onActivityResult with
 * request code 2, then updateUserAvatar, which uploads to OSS, then userAvatar, which saves
 * backgroundImg and calls initData to refresh.
 */
package com.dallaria.modulemember.pages.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.uikit.api.NimUIKit
import com.previewlibrary.GPreviewBuilder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.ui.rating.RatingShow
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.base.FriendRelationShipBetween
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.pages.reward.RewardDialog
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberUserMedalListAdapter
import com.dallaria.modulemember.base.MemberFoundIdEventMsg
import com.dallaria.modulemember.data.protocal.MedalListBean
import com.dallaria.modulemember.data.protocal.UserPreviewBean
import com.dallaria.modulemember.pages.found.MemberFoundDynamic
import com.dallaria.modulemember.pages.found.MemberUserFoundActivity
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import dmax.dialog.SpotsDialog
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * Registered under this route so other screens can open it through ARouter; memberId must already
 * hold the target id before onCreate runs, because initView compares it straight away.
 */
@Route(path = "/member/module/user/profile/delegate")
class MemberUserInfoDelegate : KtBaseActivity(), AppBarLayout.OnOffsetChangedListener {
    // 用户id
    @JvmField
    var memberId: String = ""
    /**
     * Every profile, follow, reward, medal and background request on this screen goes through this
     * one instance.
     */
    val memberService: MemberService = MemberServiceImpl()
    // 用户数据
    private var userBean: UserPreviewBean? = null
    // 装载用户动态的容器
    private var mViewPager: ViewPager? = null
    // 装载动态和发现的容器
    private var mTabLayout: SlidingTabLayout? = null
    /**
     * Reloading here, not in onCreate, means that coming back from the edit-profile, medal or
     * friend-setting screens shows fresh data without extra wiring.
     */
    override fun onStart() {
        super.onStart()
        initData()
        getUserMedal()
    }

    /**
     * Created in onCreate and used only by updateUserAvatar for the cover upload.
     */
    private var ossService: AliOssService? = null
    /**
     * One dialog is reused across cover changes: updatePhoto shows it, its cancel button dismisses
     * it, and userAvatar dismisses it after a successful save.
     */
    private var DIALOG: AlertDialog? = null
    /**
     * Order matters: setContentView must come before initView's findViewById calls, and initView
     * assigns mViewPager and mTabLayout, which initViewPager then reads through safe calls that
     * would otherwise skip silently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_info_delegate)
        initView()
        initViewPager()
        ossService = AliOssService(this)
        DIALOG = AlertDialog.Builder(this).create()
    }

    /**
     * Wires every header click to its handler; several pairs of views (count and label, medal text
     * and arrow) share one handler so either one can be tapped.
     */
    private fun initView() {
        findViewById<AppCompatImageView>(R.id.itv_back_up).setOnClickListener {
            finish()
        }
        findViewById<AppBarLayout>(R.id.abl_header).addOnOffsetChangedListener(this)
        findViewById<AppCompatImageView>(R.id.iv_add_more).setOnClickListener {
            linkToUpdateFriend()
        }

        findViewById<LinearLayoutCompat>(R.id.ll_add_friend).setOnClickListener {
            linkToAddFriend()
        }
        findViewById<LinearLayoutCompat>(R.id.ll_wrap_we_chat).setOnClickListener {
            weChat()
        }
        findViewById<AppCompatTextView>(R.id.tvFansCount).setOnClickListener {
            linkToFansList()
        }

        findViewById<AppCompatTextView>(R.id.tvFansContext).setOnClickListener {
            linkToFansList()
        }
        findViewById<AppCompatTextView>(R.id.tvFollowContent).setOnClickListener {
            linkToFollowList()
        }
        findViewById<AppCompatTextView>(R.id.tvWatchCount).setOnClickListener {
            linkToFollowList()
        }
        findViewById<RoundedImageView>(R.id.riv_user_avatar).setOnClickListener {
            setAvatar()
        }
        findViewById<AppCompatTextView>(R.id.tvMedalText).setOnClickListener {
            linkToMedal()
        }
        findViewById<AppCompatImageView>(R.id.ivMedalBack).setOnClickListener {
            linkToMedal()
        }
        findViewById<AppCompatImageView>(R.id.rivSkillCover).setOnClickListener {
            updatePhoto()
        }
        findViewById<LinearLayoutCompat>(R.id.ll_my_panel_reward).setOnClickListener {
            rewardAction()
        }
        mViewPager = findViewById(R.id.task_view_pager)
        mTabLayout = findViewById(R.id.tl_tab_task)
        // 判断 如果是自己的动态就隐藏 关系属性
        if (memberId == NimUIKit.getAccount()) {
            // The more icon leads to blacklist or delete settings, so it is hidden when memberId
            // is the signed-in NIM account; linkToUpdateFriend also rejects self as a second
            // guard.
            findViewById<AppCompatImageView>(R.id.iv_add_more).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.iv_add_more).visibility = View.VISIBLE
        }


    }

    /**
     * A null response body leaves userBean and the views as they were; otherwise the JSON is
     * parsed into UserPreviewBean, cached for later handlers such as setAvatar and
     * linkToAddFriend, and rendered.
     */
    private fun initData() {
        execute(memberService.getUserPreview(memberId),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    if (data != null) {
                        userBean = moshiJson().adapter(UserPreviewBean::class.java).fromJson(data)
                        setData(userBean)
                    }
                }
            })

    }

    /**
     * Every view update sits in one try block whose exceptions are dropped, so the first failure
     * ends the remaining updates without notice; for example a null isFollow on another user's
     * profile stops at the !! before the follow button gets its listener.
     */
    private fun setData(userBean: UserPreviewBean?) {
        try {
            findViewById<AppCompatTextView>(R.id.tv_user_name).text = userBean?.username
            findViewById<AppCompatTextView>(R.id.tv_member_id).text = "用户ID:" + userBean?.id
            // Kotlin's toString on a null value gives the text "null"; a fansCount of 12 is shown
            // as "12  | ", with the separator placed before the next count.
            findViewById<AppCompatTextView>(R.id.tvFansCount).text =
                userBean?.fansCount.toString() + "  | "
            findViewById<AppCompatTextView>(R.id.tvWatchCount).text =
                userBean?.watchCount.toString() + "  | "
            findViewById<AppCompatTextView>(R.id.tvStarCount).text = userBean?.starCount.toString()
            // A missing score is drawn as zero stars instead of being passed to RatingShow as
            // null.
            if (userBean?.score == null) {
                findViewById<RatingShow>(R.id.ratingScore).setView(0f)
            } else {
                findViewById<RatingShow>(R.id.ratingScore).setView(userBean.score)
            }
            // Only an exact empty string gets the placeholder; a null slogan goes through toString
            // and is shown as "null".
            if (userBean?.slogan == "") {
                findViewById<AppCompatTextView>(R.id.tvSignature).text = "该用户还未编辑签名..."
            } else {
                findViewById<AppCompatTextView>(R.id.tvSignature).text = userBean?.slogan.toString()
            }
            findViewById<AppCompatTextView>(R.id.tvUserLevel).text = userBean?.level.toString()
            GlideApp.with(this@MemberUserInfoDelegate)
                .load(userBean?.avatar)
                .centerCrop()
                .into(findViewById(R.id.riv_user_avatar))
            // The cover is the background image blurred with radius 25 and sampling 1; without
            // one, the avatar is blurred and used so that the header is never left empty.
            if (userBean?.backgroundImg != null) {
                GlideApp.with(this@MemberUserInfoDelegate)
                    .load(userBean.backgroundImg)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 1)))
                    .into(findViewById(R.id.rivSkillCover))
            } else {
                GlideApp.with(this@MemberUserInfoDelegate)
                    .load(userBean?.avatar)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 1)))
                    .into(findViewById(R.id.rivSkillCover))
            }
            // Viewing yourself hides the bottom action panel and turns the follow button into an
            // edit-profile link; this compares against AppConf.user, whereas initView compares
            // against the NIM account.
            val user = AppConf.user
            if (user?.id == userBean?.id) {
                findViewById<LinearLayoutCompat>(R.id.ll_my_panel_bottom).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tvFollow).text = "编辑资料"
                findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setOnClickListener {
                    ARouter.getInstance().build("/member/user/info").navigation()
                }
                findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setBackgroundResource(R.drawable.item_background_focus)
            } else {
                findViewById<LinearLayoutCompat>(R.id.ll_my_panel_bottom).visibility = View.VISIBLE
                // The button's text, colour and click target are all chosen from isFollow, and
                // both branches end in a request whose success handler calls initData, so the next
                // render shows the opposite state.
                if (userBean?.isFollow!!) {
                    findViewById<AppCompatTextView>(R.id.tvFollow).text = "已关注"
                    findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setBackgroundResource(R.drawable.item_background_focus)
                    findViewById<AppCompatTextView>(R.id.tvFollow).setTextColor(
                        Color.parseColor(
                            "#ffffff"
                        )
                    )
                    findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setOnClickListener {
                        cancelFollowUser()
                    }
                } else {
                    findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setBackgroundResource(R.drawable.item_background_basis_yellow)
                    findViewById<AppCompatTextView>(R.id.tvFollow).text = "关注"
                    findViewById<AppCompatTextView>(R.id.tvFollow).setTextColor(
                        Color.parseColor(
                            "#333333"
                        )
                    )
                    findViewById<LinearLayoutCompat>(R.id.llWrapFollow).setOnClickListener {
                        followUser()
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            // The event carrying memberId is posted 100 ms later on the calling thread's looper
            // instead of straight away.
            Handler().postDelayed({
                EventBus.getDefault().post(MemberFoundIdEventMsg.getInstance(memberId))
            }, 100)
        } catch (e: Exception) {
        }
    }

    /**
     * The dialog reports an anonymous flag and an amount, which are sent with memberId as toUser;
     * showLoading is paired with delayStop on both success and error so the loading view always
     * ends.
     */
    private fun rewardAction() {
        val dialog = RewardDialog().setListener(object : RewardDialog.CallBackListener {
            override fun call(anonymous: Boolean, reward: Int) {
                showLoading()
                val map = mutableMapOf<String, Any>(
                    "amount" to reward,
                    "anonymous" to anonymous,
                    "toUser" to memberId
                )
                execute(memberService.rewardUser(map), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        delayStop()
                        ToastUtil.showToast("打赏用户成功")
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        delayStop()
                        message?.let { toast(it) }

                    }
                })
            }
        })
        dialog.show(this.supportFragmentManager, "activity_reward")
    }

    /**
     * Builds a preview list from the avatar alone, so it holds zero or one entry; each entry gets
     * an empty Rect as its start bounds, and the preview opens at index 0.
     */
    private fun setAvatar() {
        val list = arrayListOf<String>()
        val viewList = ArrayList<UserViewInfo>()
        userBean?.avatar?.let { list.add(it) }
        for (url in list) {
            val rect = Rect()
            val info = UserViewInfo(url)
            info.setBounds(rect)
            viewList.add(info)
        }
        GPreviewBuilder.from(this)
            .setData(viewList)
            .setCurrentIndex(0)
            .setSingleFling(true)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()
    }

    /**
     * Page order has to match mTitles: index 0 is the dynamics fragment under "动态" and index 1 is
     * the found fragment under "发现".
     */
    private val mFragment = ArrayList<Fragment>()
    private val mTitles = arrayOf("动态", "发现")
    /**
     * Clearing mFragment first means that a second call rebuilds exactly two pages instead of
     * appending more; an offscreen limit of 2 keeps both pages alive while you switch.
     */
    private fun initViewPager() {
        mFragment.clear()
        mFragment.add(MemberFoundDynamic.getInstance())
        mFragment.add(MemberUserFoundActivity.getInstance())

        mViewPager?.adapter = MyPagerAdapter(supportFragmentManager)
        mTabLayout?.setViewPager(mViewPager, mTitles)
        mTabLayout?.currentTab = 0
        mTabLayout?.setTabSpaceEqual(false)
        mViewPager?.offscreenPageLimit = 2
        mTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            // Besides switching the page, this calls the selected fragment's onStart directly, so
            // a tab tap reruns its start logic even when the fragment is already attached.
            override fun onTabSelect(position: Int) {
                mViewPager?.currentItem = position
                mFragment[position].onStart()
            }

            override fun onTabReselect(position: Int) {
            }
        })

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the other
     * page stops at STARTED.
     */
    inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = mFragment.size
        override fun getPageTitle(position: Int) = mTitles[position]
        override fun getItem(position: Int) = mFragment[position]
    }

    // 关注用户
    private fun followUser() {
        // On success initData reloads the profile, which flips the button to "已关注" and rebinds it
        // to cancelFollowUser; failures only show the server message.
        execute(memberService.followUser(memberId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                ToastUtil.showToast("操作成功")

                initData()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    // 取消关注
    private fun cancelFollowUser() {
        // The mirror of followUser: success reloads the profile so the button returns to "关注" and
        // is bound to followUser again.
        execute(memberService.cancelFollowUser(memberId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                ToastUtil.showToast("操作成功")

                initData()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * Both guards return early with a toast: you cannot manage yourself, and the settings page
     * opens only when FriendRelationShipBetween reports memberId as a friend.
     */
    private fun linkToUpdateFriend() {
        if (memberId == NimUIKit.getAccount()) {
            ToastUtil.showToast("不能拉黑或者删除自己")
            return
        }
        if (FriendRelationShipBetween.isMyFriend(memberId).not()) {
            ToastUtil.showToast("对方不是您的好友")
            return
        }
        ARouter.getInstance().build("/member/friend/setting")
            .withString("memberId", memberId)
            .navigation()
    }

    // 跳转 添加好友
    private fun linkToAddFriend() {
        // userName comes from the cached userBean, so it is null if the profile has not loaded yet
        // when this is tapped.
        ARouter.getInstance().build("/home/module/send/friend/verifyType")
            .withString("account", memberId)
            .withString("userName", userBean?.username)
            .navigation()
    }

    private fun weChat() {
        NeteaseUtil.chatSingle(this, memberId)
    }

    // 跳转到 粉丝页面
    private fun linkToFansList() {
        ARouter.getInstance().build("/member/module/fans/delegate")
            .withString("memberId", memberId)
            .navigation()
    }

    // 跳转 到 跟随页面
    private fun linkToFollowList() {
        ARouter.getInstance().build("/member/module/follow/list/delegate")
            .withString("memberId", memberId)
            .navigation()
    }

    // 跳转到 我的勋章界面，只能查看自己的
    private fun linkToMedal() {
        // Medal details open only when memberId equals the logged-in user's id; for anyone else
        // the tap just shows a toast.
        if (memberId == AppConf.user?.id) {
            ARouter.getInstance().build("/member/module/medal/delegate")
                .withString("memberId", memberId)
                .navigation()
        } else {
            ToastUtil.showToast("您不能查看")
        }
    }

    //获取指定用户勋章
    private fun getUserMedal() {
        // Because this runs from onStart, each visit builds a new adapter from the parsed list and
        // installs it in a horizontal RecyclerView, so the row always shows the latest medals.
        execute(memberService.getUserInfoMedal(memberId), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // Moshi needs a parameterized type, List of MedalListBean, to parse a JSON
                    // array; a plain class token cannot describe the element type.
                    val listData = moshiJson().adapter<List<MedalListBean>>(
                        Types.newParameterizedType(
                            MutableList::class.java,
                            MedalListBean::class.java
                        )
                    )
                        .fromJson(data)
                    val adapter =
                        MemberUserMedalListAdapter(R.layout.item_user_prview_medal_delegate, listData)
                    findViewById<RecyclerView>(R.id.rvUserInfoMedal).adapter = adapter
                    findViewById<RecyclerView>(R.id.rvUserInfoMedal).layoutManager =
                        LinearLayoutManager(
                            this@MemberUserInfoDelegate, LinearLayoutManager.HORIZONTAL,
                            false
                        )
                    // The tapped medal's pid is passed as the id for the details route; this
                    // handles child-view clicks, not whole-row clicks.
                    adapter.setOnItemChildClickListener { adapter, _, position ->
                        val item = adapter.data[position] as MedalListBean
                        ARouter.getInstance().build("/member/module/medal/details")
                            .withString("id", item.pid)
                            .navigation()
                    }
                }
            }
        })
    }


    // 更换个人资料 背景
    private fun updatePhoto() {
        // Only the profile owner may change the cover; for other users the tap on the cover image
        // does nothing.
        if (memberId != AppConf.user?.id) return
        DIALOG?.show()
        val window = DIALOG?.window
        // The window is set up after show() because AlertDialog installs its own content when
        // first shown; the custom layout then fills the width at the bottom, with a transparent
        // background and the screen behind dimmed to half.
        DIALOG?.setCanceledOnTouchOutside(true)
        window?.setContentView(R.layout.item_show_photo_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.anim_panel_up_from_bottom)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp?.dimAmount = 0.5f
        window?.attributes = lp
        window?.findViewById<AppCompatTextView>(R.id.tvDialogCancel)?.setOnClickListener {
            DIALOG?.dismiss()
        }
        window?.findViewById<AppCompatTextView>(R.id.tvDialogSubmit)?.setOnClickListener {
            openPhoto()
        }
    }

    // 打开相册
    private fun openPhoto() {
        // The request code 2 must match the branch in onActivityResult; exactly one image may be
        // chosen, and images smaller than the minimumCompressSize of 100 are left uncompressed.
        PictureSelector.create(this@MemberUserInfoDelegate)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .previewImage(true)
            .isZoomAnim(true)
            .compress(true)
            .minimumCompressSize(100)
            .synOrAsy(true)
            .isDragFrame(false)
            .forResult(2)
    }

    // 上传到阿里云(个人信息封面上传)
    private fun updateUserAvatar(filePath: String) {
        // A non-cancelable spinner blocks the screen during the upload; the OSS callbacks switch
        // to the UI thread via runOnUiThread before they touch dialogs or call userAvatar.
        val dialog = SpotsDialog.Builder()
            .setContext(this)
            .setMessage("图片正在上传中")
            .setCancelable(false)
            .build() as AlertDialog
        if (!dialog.isShowing)
            dialog.show()
        // On success, the returned object path is saved to the profile before the spinner is
        // closed; on failure only a toast is shown and the photo dialog stays open.
        ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)?.beginUpload(
            filePath,
            ossCallBack = { path ->
                runOnUiThread {
                    userAvatar(path)
                    dialog.dismiss()
                }
            }, fail = {
                runOnUiThread {
                    dialog.dismiss()
                    ToastUtil.showToast("图片上传失败")
                }
            })
    }

    //用户信息编辑
    fun userAvatar(avatar: String) {
        // Despite the name, this saves the uploaded path as backgroundImg; on success initData
        // reloads so setData draws the new blurred cover, and the photo dialog is closed.
        val map = mutableMapOf<String, Any?>()
        map["backgroundImg"] = avatar
        execute(memberService.updateUserPrivacy(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                initData()
                DIALOG?.dismiss()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 from openPhoto is handled; for each selected image, the cropped path
        // is preferred, then the compressed path, then the original.
        when (requestCode) {
            2 -> {
                data?.let {
                    val selectList = PictureSelector.obtainMultipleResult(it)
                    selectList.forEach { media ->
                        when {
                            media.isCut -> updateUserAvatar(media.cutPath)
                            media.isCompressed -> updateUserAvatar(media.compressPath)
                            else -> updateUserAvatar(media.path)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades the toolbar from clear to opaque white over the first half of the scroll range: with
     * totalScrollRange 400, an offset of -100 gives scale 100/200 = 0.5 and alpha 127, and any
     * offset past 200 is fully opaque.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val offset = Math.abs(verticalOffset)
        val totalScrollRange = appBarLayout!!.totalScrollRange
        if (offset <= totalScrollRange / 2) {
            val scale = offset.toFloat() / (totalScrollRange / 2).toFloat()
            val alpha = (255 * scale).toInt()
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.argb(
                    alpha,
                    255,
                    255, 255
                )
            )
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.argb(255, 255, 255, 255))
        }
    }
}
