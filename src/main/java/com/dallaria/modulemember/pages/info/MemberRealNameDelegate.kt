/*
 * Lets the user pick one gallery image for either of two card image views, upload it through
 * AliOssService, and then load the uploaded URL into the view that was tapped. The requestCode
 * field ties these steps together: a tap sets it to 1 or 2 and opens the picker, and
 * onActivityResult passes the chosen file path to updateUserAvatar. In the upload callback, the
 * target captured at upload start is put back into requestCode while showUpImage runs, so the
 * image lands in the view that started that upload. A failed upload shows a toast.
 */
package com.dallaria.modulemember.pages.info

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulemember.R

class MemberRealNameDelegate: KtBaseActivity() {

    /**
     * Assigned in onCreate; every call goes through ?., so while it is null no upload starts and
     * no callback fires.
     */
    private var ossService: AliOssService? = null
    /**
     * Holds the last tapped view: 1 means iv_card_positive and any other value means
     * iv_card_reverse. It is also the picker's request code, and showUpImage reads it to choose
     * its target.
     */
    private var requestCode = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_real_name)
        ossService = AliOssService(this)
        initView()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }
            override fun rightClick() {}
        })
        findViewById<AppCompatImageView>(R.id.iv_card_positive).setOnClickListener {
            requestCode = 1
            openPhoto(requestCode)
        }
        findViewById<AppCompatImageView>(R.id.iv_card_reverse).setOnClickListener {
            requestCode = 2
            openPhoto(requestCode)
        }
    }

    /**
     * Minimum and maximum selection are both 1, so exactly one image comes back, even though the
     * multiple-selection mode makes the result arrive as a list.
     */
    private fun openPhoto(requestCode: Int){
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
            .forResult(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCode && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data!!)
            // Each selected item triggers one upload, using the cropped path first, then the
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
    }

    private fun updateUserAvatar(filePath: String){
        // Example: tap the positive card (1) and pick an image, so target is 1; before the upload
        // ends, tap the reverse card (requestCode becomes 2). The callback sets 1, loads into
        // iv_card_positive, then restores 2.
        val target = requestCode
        val oss = ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)
        oss?.beginUpload(filePath, {
            // The success and failure handlers both post to the main thread, because they touch
            // views or show toasts.
            runOnUiThread {
                val current = requestCode
                requestCode = target
                showUpImage(it)
                requestCode = current
            }
        }, {
            runOnUiThread {
                ToastUtil.showToast("图片上传失败")
            }
        })
    }

    /**
     * The target view is chosen from requestCode at call time; updateUserAvatar sets it to the value from upload start.
     */
    fun showUpImage(url: String) {
        GlideApp.with(this)
            .load(url)
            .centerCrop()
            .into(if (requestCode==1) findViewById<AppCompatImageView>(R.id.iv_card_positive) else findViewById<AppCompatImageView>(R.id.iv_card_reverse))
    }
}
