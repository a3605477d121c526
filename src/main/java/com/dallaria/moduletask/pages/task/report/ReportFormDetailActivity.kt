/*
 * Lets the user write a report or suggestion, attach pictures and send it. The picture grid is
 * backed by urlList, whose last entry is an add tile with no url. Picking from the gallery returns
 * to onActivityResult. Each chosen file is uploaded through the OSS service, and each returned url
 * is inserted at the front by showUpImage. submit checks the text, collects the uploaded urls and
 * the intent-supplied ids, and posts them through taskService. The three @JvmField ids are
 * assigned from the launching intent by the separate injector.
 */
package com.dallaria.moduletask.pages.task.report

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.previewlibrary.GPreviewBuilder
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.UploadImageAdapter
import com.dallaria.moduletask.data.protocal.ImageBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

import kotlinx.android.synthetic.main.report_form_detail_activity.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

/**
 * 举报反馈建议提交
 */
@Route(path = "/task/module/report/form", group = "moduletask")
class ReportFormDetailActivity : KtBaseActivity() {

    /**
     * Kept as a plain field so the intent injector can assign it. It is sent as contactId whenever
     * it is non-null.
     */
    @JvmField
    var activityId: String? = "" //举报Id 类型对应  contactId
    /**
     * Sent as type. Its initial 0 is also the injector's fallback when the intent lacks the extra.
     */
    @JvmField
    var reportType: Int? = 0 // 举报类型

    /**
     * Sent as category. Like reportType, its starting value is the injector's default.
     */
    @JvmField
    var categoryId: Int? = 0 // 举报分类id

    private val taskService: TaskService = TaskServiceImpl()

    private var mAdpter: UploadImageAdapter? = null
    /**
     * Backing list for mAdpter. Uploaded pictures sit in front, and the add tile, which holds no
     * url, is the last entry.
     */
    private var urlList = arrayListOf<ImageBean>()
    /**
     * Caps both the gallery selection count and the list-size checks in showUpImage.
     */
    val maxCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_form_detail_activity)

        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        initWidght()

        tvSubmitForm.setOnClickListener {
            submit()
        }
    }

    /**
     * Resets the list to a single visible add tile and binds it to a three-column grid. Child
     * clicks are routed by view id to pick, delete or preview.
     */
    private fun initWidght() {
        val bean = ImageBean()
        urlList.clear()
        urlList.add(0, bean)
        bean.show = true
        mAdpter = UploadImageAdapter(R.layout.item_up_image, urlList)
        rcl_image_up.layoutManager = GridLayoutManager(this, 3)
        rcl_image_up.adapter = mAdpter
        mAdpter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_select_image) {
                openPhoto()
            }
            if (view.id == R.id.iv_found_delete) {
                deleteImage(adapter, view, position)
            }

            if (view.id == R.id.iv_image) {
                val userInfoList: MutableList<UserViewInfo> = arrayListOf()
                val imageList: MutableList<String> = arrayListOf()
                // Only entries with a url go into the preview, which skips the add tile. Because
                // pictures come before the add tile, position matches the index in imageList.
                for (mutableListe in urlList) {
                    if (mutableListe.url != "") {
                        imageList.add(mutableListe.url)
                    }
                }
                for (imageUrl in imageList) {
                    val rect = Rect()
                    val info = UserViewInfo(imageUrl).apply {
                        bounds = rect
                    }
                    userInfoList.add(info)
                }
                GPreviewBuilder.from(this)
                    .setData(userInfoList)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start()
            }
        }
    }

    /**
     * 打开相册
     */
    private fun openPhoto() {
        // Lets the user pick 1 to maxCount images. The result comes back to onActivityResult under
        // request code 2, so forResult below and that branch must agree.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)//  .theme()与.setPictureStyle() 二选一
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(maxCount)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)//单选 多选
            .previewImage(true)//是否可预览图片
            .isZoomAnim(true)//图片选择过程中缩放动画
            .compress(true)//是否压缩
            .minimumCompressSize(100)//小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isDragFrame(false)//在视频编辑页面是否可拖动边框
            .forResult(2)//结果回调onActivityResult code
    }

    /**
     * Uploads one local file. Both callbacks post to the UI thread before touching the grid or
     * showing a toast. On success the url is added to the grid. On failure only a toast appears.
     * If initOSSClient yields null, nothing is uploaded.
     */
    private fun updateUserAvatar(filePath: String) {
        val aliOssService = AliOssService(this)
        aliOssService.initOSSClient(AliOssConfig.IMAGE_PATH)
            ?.beginUpload(filePath, { avatarUrl ->
                runOnUiThread {
                    showUpImage(avatarUrl)
                }
            }, {
                runOnUiThread {
                    ToastUtil.showToast("图片上传失败，请重试")
                }
            })
    }
    //显示上传的图片

    fun showUpImage(avatarUrl: String) {
        val bean = ImageBean()
        // A picture is inserted only while the size is at most maxCount. With maxCount 3, sizes 1,
        // 2 and 3 each gain a picture at index 0, so the third upload brings the size to 4.
        if (urlList.size <= maxCount && urlList.size != 0) {
            urlList.add(0, bean)
            bean.url = avatarUrl
        }
        // Once the size exceeds maxCount, the last entry (the add tile) gets show and methond
        // cleared and is rebound. At size 4 that entry is index 3. Later uploads skip the insert
        // above and reach only this branch.
        if (urlList.size > maxCount) {
            ToastUtil.showToast("一次性最大只能上传9张图片")
            val i = urlList.size - 1
            val imageBean = mAdpter?.data?.get(i)
            imageBean?.show = false
            imageBean?.methond = false
            imageBean?.let { mAdpter?.setData(i, it) }
        }
        bean.show = false
        // Rebinds the whole grid from urlList after any insert or hide.
        mAdpter?.replaceData(urlList)
    }

    //删除图片
    private fun deleteImage(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // After the removal, the last entry is treated as the add tile and shown again. For
        // example, three pictures with a hidden tile become two pictures with a visible tile.
        mAdpter?.remove(position)
        val imageBean = mAdpter?.data?.get(urlList.size - 1)
        imageBean?.show = true
        imageBean?.methond = true
        imageBean?.let { mAdpter?.setData(urlList.size - 1, it) }
    }

    /*
   * 上传举报内容
   * */
    private fun submit() {
        // The text must be 5 to 200 characters long. Otherwise a toast appears and nothing is
        // sent.
        val description = etDescription.getText().toString()
        if (description.length < 5 || description.length > 200) {
            toast("请输入 1 ~ 200 字举报或建议")
            return
        }
        // The add tile holds no url: only uploaded pictures are sent.
        val pictures = urlList.map { url ->
            url.url
        }.filter { it.isNotEmpty() }

        // Each id goes into the map only when it is non-null.
        val params = mutableMapOf<String, Any?>()
        reportType?.let {
            params["type"] = it
        }
        activityId?.let {
            params["contactId"] = it
        }
        categoryId?.let {
            params["category"] = it
        }
        params["content"] = description
        // The pic key is left out entirely when no picture was uploaded.
        if (pictures.isNotEmpty()) {
            params["pic"] = pictures
        }

        taskService.addComplaintRecord(params)
            .execute(object : BaseStringObserver<String>() {
                // Both dialog buttons close the screen, so a successful send always ends the form.
                override fun onSuccess(data: String, msg: String) {
                    alert("消息已收到，感谢您的反馈。") {
                        positiveButton("确认") {
                            finish()
                        }
                        negativeButton("取消") {
                            finish()
                        }
                    }.show()
                }

                // The server message is shown after the base handling, and the form stays open so
                // the user can try again.
                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }

    /**
     * 结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 2 is the request code passed to forResult in openPhoto.
            2 -> {

                // A null result intent is ignored.
                data?.let {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 例如 LocalMedia 里面返回多种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    selectList.indices.map {
                        val media = selectList[it]
                        // The cropped path is used first, then the compressed one, then the
                        // original. Each picture is uploaded separately and is added when its own
                        // success callback runs.
                        if (media.isCut) {
                            updateUserAvatar(media.cutPath)
                        } else if (media.isCompressed) {
                            updateUserAvatar(media.compressPath)
                        } else {
                            updateUserAvatar(media.path)
                        }
                    }
                }
            }
        }
    }
}
