/*
 * Collects ID-card photos, plus an optional student-card or business-licence photo, for a new
 * organization and submits them with the details already held in bean. Tapping an image view
 * records its slot (1–4) and opens the picture selector. Each chosen file is uploaded through
 * AliOssService; on success its URL goes into urlList, tagged with that slot, and is shown in the
 * matching view. Submitting takes the latest URL for each slot, requires slots 1–3, builds the
 * request map, and on success posts a finish event, opens organization management for the returned
 * id and closes.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.FinishActivityEventMsg
import com.dallaria.modulemember.data.protocal.ImageBean
import com.dallaria.modulemember.data.protocal.OrganizationDetailsBean
import com.dallaria.modulemember.data.protocal.OrganizationListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import kotlinx.android.synthetic.main.member_module_submit_from.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/member/module/submit/organization")
class SubmitOrganizationDelegate : KtBaseActivity(), View.OnClickListener {
    private var ossService: AliOssService? = null
    /**
     * Holds the image slot (1–4) the user last opened. updateUserAvatar reads it when an upload
     * starts and hands it to showUpImage.
     */
    private var requestCode: Int = 0
    /**
     * Entries are only appended, so a slot uploaded twice has two entries, and subMitFrom keeps
     * the last one for each status.
     */
    private var urlList = arrayListOf<ImageBean>()
    /**
     * Copied from bean in setData; "1" sends the slot-4 photo as otherAttachmentPic instead of
     * businessLicensePic.
     */
    private var typeId: String = ""
    private var oragizationType: Int? = null
    private val memberService: MemberService = MemberServiceImpl()
    private var orgBean: OrganizationListBean? = null

    /**
     * Must be assigned before onCreate reaches initView, because setData reads it at once; an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var bean: OrganizationDetailsBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_submit_from)
        // Created before any picker can open, so updateUserAvatar finds it set.
        ossService = AliOssService(this)
        initView()

    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }

        })
        iv_card_positive.setOnClickListener(this)
        iv_card_reverse.setOnClickListener(this)
        iv_card_handheld.setOnClickListener(this)
        iv_student_image.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        // Runs after the listeners are attached; it is the first reader of bean.
        setData()
    }

    /**
     * 设置数据
     */
    private fun setData() {
        typeId = bean.typeId
        oragizationType = bean.oragizationType
        tv_student_name.visibility = View.VISIBLE
        iv_student_image.visibility = View.VISIBLE
        // There are three outcomes. typeId "1" with the school type asks for a student card. "1"
        // with the social type hides slot 4 entirely. Every other case, including "1" with another
        // type, asks for a business licence.
        if (typeId == "1" && oragizationType == CatConst.OrganizationType.schoolOrganizationType.code) {
            tv_student_name.text = "学生证上传"
            GlideApp
                .with(this)
                .load(R.mipmap.aut_btn_student)
                .centerCrop()
                .into(iv_student_image)
        } else if (typeId == "1" && oragizationType == CatConst.OrganizationType.socialOrganizationType.code) {
            tv_student_name.visibility = View.GONE
            iv_student_image.visibility = View.GONE
        } else {
            tv_student_name.text = "营业执照"
            GlideApp
                .with(this)
                .load(R.mipmap.aut_btn_businese)
                .centerCrop()
                .into(iv_student_image)
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.iv_card_positive -> {
                requestCode = 1
                openPhoto(requestCode)
            }
            R.id.iv_card_reverse -> {
                requestCode = 2
                openPhoto(requestCode)
            }
            R.id.iv_card_handheld -> {
                requestCode = 3
                openPhoto(requestCode)

            }
            R.id.iv_student_image -> {
                requestCode = 4
                openPhoto(requestCode)
            }
            R.id.tvSubmit -> {
                subMitFrom()
            }
        }
    }

    /**
     * 打开相册，选择图片
     * @param requestCode  请求码
     */
    private fun openPhoto(requestCode: Int) {
        // Allows exactly one image (min and max are both 1), compresses files above the minimum
        // size of 100, and passes the slot as the request code of the result.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(2)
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
            // Each item prefers the cropped path, then the compressed path, then the original, and
            // each one starts its own upload.
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (i in selectList.indices) {
                val media = selectList[i]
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

    private fun updateUserAvatar(filePath: String) {
        // If there is no OSS service or client, nothing is uploaded. A failed upload shows a
        // toast, and the slot and urlList stay unchanged.
        val target = requestCode
        // Both callbacks switch to the UI thread before they touch views or show a toast.
        ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)?.let {
            it.beginUpload(filePath, {
                runOnUiThread { showUpImage(it, target) }
            }, {
                runOnUiThread { ToastUtil.showToast("图片上传失败") }
            })
        }
    }

    /**
     * 上传成功，显示图片
     */
    fun showUpImage(url: String, slot: Int) {
        val beanPhoto = ImageBean()
        beanPhoto.url = url
        // The slot the upload started for, not the one opened since.
        beanPhoto.status = slot
        // The URL is recorded before the finishing check, so it is kept even when the view can no
        // longer be updated.
        urlList.add(beanPhoto)
        // Glide refuses to start a load for a destroyed activity, so the image is not shown once
        // the screen is closing.
        if (isFinishing || isDestroyed) return
        GlideApp
            .with(this)
            .load(url)
            .centerCrop()
            .into(
                when (slot) {
                    // Slots map to views here; 4 and any other value land on iv_student_image.
                    1 -> iv_card_positive
                    2 -> iv_card_reverse
                    3 -> iv_card_handheld
                    else -> iv_student_image
                }
            )
    }

    /**
     * 提交表单
     */
    private fun subMitFrom() {
        // Returns early on a repeated quick tap, as judged by CommonUtil.isFastClick.
        if (CommonUtil.isFastClick()) return
        var positivePath: String? = ""
        var reversePath: String? = ""
        var handheldPath: String? = ""
        var businesePath: String? = ""
        var studentPath: String? = ""
        // Later entries override earlier ones. For example, if slot 1 was uploaded as A and then
        // as B, positivePath ends as B.
        urlList.forEach {
            if (it.status == 1) {
                positivePath = it.url
            }
            if (it.status == 2) {
                reversePath = it.url
            }

            if (it.status == 3) {
                handheldPath = it.url
            }
            // Slot 4 fills studentPath when typeId is "1" and businesePath otherwise; the other
            // field stays "".
            if (it.status == 4 && "1" == typeId)
                studentPath = it.url
            if (it.status == 4 && "1" != typeId) {
                businesePath = it.url
            }
        }
        // Only the three ID photos are required. A missing slot-4 photo is still sent, as "".
        if (positivePath == "" || reversePath == "" || handheldPath == "") {
            ToastUtil.showToast("请上传证件")
            return
        }
        val map = mutableMapOf<String, Any?>()
        map["address"] = bean.areaDetails
        map["businessLicensePic"] = businesePath
        // city, region and province must be numeric strings, or toInt throws NumberFormatException
        // before the request is made.
        map["citycode"] = bean.city.toInt()
        map["district"] = bean.region.toInt()
        map["handIdCardPic"] = handheldPath
        map["idCard"] = bean.headCardNumber
        map["idCardFrontPic"] = positivePath
        map["idCardReversePic"] = reversePath
        map["institutionName"] = bean.schoolName
        map["labels"] = bean.label
        map["logo"] = bean.imageUrl
        map["name"] = bean.oragnizationName
        map["head"] = bean.heandName
        map["province"] = bean.province.toInt()
        map["otherAttachmentPic"] = studentPath
        map["type"] = bean.typeId
        map["reviewAudit"] = bean.reviewAudit
        execute(memberService.creataOrganization(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("创建组织成功")
                // The event is posted for any screen subscribed to FinishActivityEventMsg, before
                // navigation and finish.
                EventBus.getDefault().post(FinishActivityEventMsg.getInstance("创建组织成功"))
                // With a null body there is no navigation, but the screen still finishes.
                data?.let {
                    orgBean = moshiJson().adapter(OrganizationListBean::class.java).fromJson(it)
                    // If parsing yields null, the id extra is null.
                    ARouter.getInstance().build("/profile/module/organization/management").withString("id", orgBean?.id).navigation()
                }
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Shows the server message after the base observer's own error handling.
                ToastUtil.showToast(message)
            }
        })

    }
}
