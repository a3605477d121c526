/*
 * Activity behind the route "/home/module/team/info" for creating a team. The user picks one
 * avatar image, which is uploaded to OSS and its URL kept in imageUrl. The user then enters a name
 * and chooses members in the NIM contact selector. onActivityResult tells the two flows apart by
 * request code: 2 for the gallery and REQUEST_CODE_NORMAL for contacts. When members come back,
 * TeamCreateHelper gets the members, teamName and imageUrl. If the upload has not finished by
 * then, imageUrl is still "".
 */
package com.dallaria.modulehome.pages.main.message.team

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.base.TeamCreateHelper
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulehome.R
import kotlinx.android.synthetic.main.home_module_taam_info.*

@Route(path = "/home/module/team/info")
class MessageTeamInfoDelegate  : KtBaseActivity() {
    // Differs from the gallery's code 2, so onActivityResult can route each result.
    private val REQUEST_CODE_NORMAL = 1
    private var ossService: AliOssService? = null
    // Stays empty until an upload succeeds, and is passed as it is to team creation.
    private var imageUrl = ""
    // Set when the submit button is pressed and read later when the contact selector returns.
    private var teamName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_taam_info)
        ossService = AliOssService(this)
        initView()
    }
    private fun initView() {
        top_bar_back_team.setOnTopbarClickListenter(object: TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })
        riv_select_photo.setOnClickListener {
            openPhoto()
        }
        tv_team_submit.setOnClickListener {
            createAdvancedTeam()
        }
    }

    private fun createAdvancedTeam() {
        // Trimming makes a name of only spaces count as empty. For example, "  " becomes "", so a
        // toast shows and no selector opens.
        teamName = et_team_name.text.toString().trim()
        if (teamName == "") {
            ToastUtil.showToast("群呢称不能为空")
            return
        }
        // The selection is limited to 1 to 200 members, and an empty selection is not allowed.
        val option: ContactSelectActivity.Option? = TeamHelper.getCreateContactSelectOption(null, 200)
        option?.maxSelectNum = 200
        option?.minSelectNum = 1
        option?.allowSelectEmpty = false
        option?.title = "创建群聊"
        NimUIKit.startContactSelector(this, option, REQUEST_CODE_NORMAL)
    }

    private fun openPhoto() {
        // Exactly one image can be chosen. The result returns through onActivityResult with
        // request code 2.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true) // 是否可预览图片
            .isZoomAnim(true)
            .compress(true)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true)
            .isDragFrame(false)
            .forResult(2)
    }
    private fun updateUserAvatar(filePath: String) {
        // If ossService or the client is null, nothing happens and no toast is shown.
        ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)?.run {
            // The upload callbacks are handled through runOnUiThread so the views are touched on
            // the main thread. A failed upload only shows a toast.
            beginUpload(filePath,{result ->
                runOnUiThread {
                    showUpImage(result)
                }
            },{
                runOnUiThread {
                    ToastUtil.showToast("图片上传失败")
                }
            })
        }
    }
    internal fun showUpImage(url: String){
        // imageUrl is stored before the lifecycle check, so the URL is kept even while finishing.
        // The Glide load is skipped then, because it targets this activity.
        riv_team_avatar.visibility = View.VISIBLE
        imageUrl = url
        if (isFinishing || isDestroyed) return
        GlideApp.with(this).load(url).centerCrop().into(riv_team_avatar)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled whatever the resultCode, as long as data is not null.
        if (requestCode == 2) {
            if(data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media: LocalMedia in selectList){
                    // Prefers the cropped path, then the compressed one, then the original. For
                    // example, a compressed image that was not cropped uploads compressPath.
                    val path = if (media.isCut) {
                        media.cutPath
                    } else if (media.isCompressed) {
                        media.compressPath
                    } else media.path
                    // Each selected item starts its own upload. With maxSelectNum 1, that is at
                    // most one.
                    updateUserAvatar(path)
                }
            }
        }
        // Acts only on RESULT_OK with at least one member ID. The activity closes after handing
        // creation off.
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
            val selected: ArrayList<String>? = data?.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA)
            if (selected != null && !selected.isEmpty()) {
                TeamCreateHelper.createAdvancedTeam(this, selected, teamName,imageUrl)
                finish()
            }
        }
    }
}
