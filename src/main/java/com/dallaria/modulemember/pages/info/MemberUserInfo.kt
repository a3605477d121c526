/*
 * Profile screen at route /member/user/info that loads the user's data from memberService and
 * shows the name, the avatar and the area taken from AppConfig. Tapping a row opens the
 * name-change screen for a result, the avatar picker, or the signature screen. Avatar flow: the
 * picker returns with request code 2, onActivityResult passes the file to updateUserAvatar, the
 * OSS upload runs behind a blocking dialog, userAvatar sends the resulting URL to the server, and
 * initUserData reloads the profile. Coming back from the name-change screen (request code 1) also
 * reloads the profile.
 */
package com.dallaria.modulemember.pages.info

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import dmax.dialog.SpotsDialog

@Route(path = "/member/user/info")
class MemberUserInfo : BaseActivity() ,View.OnClickListener {

    private val memberService: MemberService = MemberServiceImpl()
    private var ossService: AliOssService? = null
    /**
     * Set from each successful getUserInfo response and null before the first one; the name and
     * avatar views are filled from it.
     */
    private var userProfileBean: UserProfileBean? = null
    /**
     * Value 1, used as the request code when opening the name-change screen, which keeps it apart
     * from the picker's code 2 in onActivityResult.
     */
    private val RESULT_OK: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_user_info)
        initView()
        // The service is assigned before any click can start an upload; initUserData fills views
        // that initView has already looked up.
        ossService = AliOssService(this)
        initUserData()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initView() {
       findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
           override fun leftClick() {
               finish()
           }
           override fun rightClick() {}
       })
        findViewById<AppCompatTextView>(R.id.tv_member_area).text = AppConfig.province + AppConfig.city
        findViewById<RelativeLayout>(R.id.rl_member_user_name).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_user_avatar).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_wrap_signature).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing.
        when (v?.id) {
            R.id.rl_member_user_name -> {
                linkToChangName()
            }
            R.id.rl_user_avatar -> {
                openPhoto()
            }
            R.id.rl_wrap_signature -> {
                linkToSignature()
            }
        }
    }

    /**
     * Exactly one image can be picked; request code 2 is the one onActivityResult checks for.
     */
    private fun openPhoto(){
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .isZoomAnim(true)
            .compress(true)
            .minimumCompressSize(100)
            .synOrAsy(true)
            .isDragFrame(false)
            .forResult(2)
    }

    private fun updateUserAvatar(filePath: String){
        // Each call builds a new dialog that cannot be cancelled, so the screen is blocked until
        // one of the upload callbacks dismisses it.
        val loadDialog = SpotsDialog.Builder()
            .setContext(this)
            .setMessage("图片正在上传中")
            .setCancelable(false)
            .build()
        if (!loadDialog.isShowing) loadDialog.show()
        val oss = ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)
        oss?.beginUpload(filePath, {
            runOnUiThread {
                // The dialog closes as soon as the server request starts; the avatar view changes
                // only after userAvatar succeeds and the profile reloads.
                userAvatar(it)
                loadDialog.dismiss()
            }
        }, {
            runOnUiThread {
                loadDialog.dismiss()
                ToastUtil.showToast("图片上传失败")
            }
        })
    }

    private fun linkToChangName(){
        ARouter.getInstance().build("/member/user/name/change").navigation(this, RESULT_OK)
    }

    /**
     * On success the avatar is not set locally; the whole profile is fetched again, so the view
     * shows what the server now returns.
     */
    fun userAvatar(avatar:String) {
        execute(
            memberService.updateUserAvatar(avatar),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    initUserData()
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                }
            })
    }

    private fun initUserData(){
        execute(memberService.getUserInfo(),object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                // The response string is parsed with Moshi into UserProfileBean. The avatar is
                // loaded with DiskCacheStrategy.ALL, which caches both the source and the
                // transformed image.
                userProfileBean = moshiJson().adapter(UserProfileBean::class.java).fromJson(data)
                findViewById<AppCompatTextView>(R.id.tv_member_name).text = userProfileBean?.username
                GlideApp.with(mContext).load(userProfileBean?.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(findViewById<RoundedImageView>(R.id.iv_member_avatar))
            }
        })
    }

    private fun linkToSignature() {
        ARouter.getInstance().build("/member/module/user/signature").navigation()
    }

    private fun linkToRealName() {
        ToastUtil.showToast("暂未开通此功能")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data!!)
            // Each selected item is uploaded once, using the cropped path first, then the
            // compressed path, then the original path.
            for (media in selectList) {
                if (media.isCut) {
                    val path = media.cutPath
                    updateUserAvatar(path)
                } else if (media.isCompressed) {
                    val path = media.compressPath
                    updateUserAvatar(path)
                } else {
                    val path = media.path
                    updateUserAvatar(path)
                }
            }
        }
        // This check is separate from the one above and ignores resultCode, so any return from the
        // name-change screen triggers a reload.
        if (requestCode == RESULT_OK){
            initUserData()
        }
    }
}
