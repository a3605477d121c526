/*
 * Lets the user edit an introduction text, attach images and return both to the caller. urlList
 * feeds UploadImageAdapter in a three-column grid and starts with one placeholder entry whose show
 * flag is true. Tapping the select view opens the gallery picker with request code 2.
 * onActivityResult uploads each picked file through AliOssService, and each returned URL is
 * inserted at the front of urlList by showUpImage on the UI thread. Tapping an image opens a
 * full-screen preview, and saving returns the trimmed text plus a comma-joined URL string with
 * result code 1.
 */
package com.dallaria.moduletask.pages.task.release.introduce

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.UploadImageAdapter
import com.dallaria.moduletask.data.protocal.ImageBean

class TaskIntroduceImageDelegate : KtBaseActivity() {

    private var mAdpter: UploadImageAdapter? = null
    /**
     * Entries with a non-empty url are uploaded images; the preview and save paths skip all other
     * entries.
     */
    private var urlList = ArrayList<ImageBean>()
    private var ossService: AliOssService? = null

    /**
     * Exposed as a plain Java field so `TaskIntroduceImageDelegate$$ARouter$$Autowired` can assign
     * it.
     */
    @JvmField
    var introduce: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_moduke_instroduce_delegate)
        // Created before any pick can happen, so uploads started from onActivityResult find a
        // service.
        ossService = AliOssService(this)
        initView()
        initWidght()
    }

    private fun initView() {
        // 回退
        findViewById<TopBar>(R.id.top_bar_back_instroduce).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        findViewById<AppCompatEditText>(R.id.et_task_instaroduce_desc).setText(introduce)
        // 保存
        findViewById<AppCompatTextView>(R.id.tv_task_save_desc).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                saveTaskDesc()
            }
        })
    }

    private fun initWidght() {
        val photo = ImageBean()
        photo.show = true
        // Clearing first means a repeated call starts again from the single placeholder.
        urlList.clear()
        urlList.add(0,photo)
        mAdpter = UploadImageAdapter(R.layout.item_up_image, urlList)
        findViewById<RecyclerView>(R.id.rcl_image_up).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rcl_image_up).adapter = mAdpter
        // One listener serves every child view; the clicked view's id selects add, delete or
        // preview.
        mAdpter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // 增加图片
                if (view.id == R.id.iv_select_image) {
                    openPhoto()
                }
                // 删除图片
                if (view.id == R.id.iv_found_delete) {
                    deleteImage(adapter, view, position)
                }
                //查看大图
                if (view.id == R.id.iv_image) {
                    // Only entries with a url are previewed, so the placeholder is left out of the
                    // list.
                    val userList = java.util.ArrayList<UserViewInfo>()
                    val bigDataList = java.util.ArrayList<String>()
                    for (item in urlList) {
                        if (item.url != "") {
                            bigDataList.add(item.url)
                        }
                    }
                    for (item in bigDataList) {
                        val bounds = Rect()
                        val mInfo = UserViewInfo(item)
                        mInfo.bounds = bounds
                        userList.add(mInfo)
                    }
                    // The tapped grid position is used directly as the start index into userList.
                    GPreviewBuilder.from(this@TaskIntroduceImageDelegate)
                        .setData(userList)
                        .setCurrentIndex(position)
                        .setSingleFling(true)//是否在黑屏区域点击返回
                        .setType(GPreviewBuilder.IndicatorType.Number)//指示器类型
                        .start()
                }
            }
        })
    }

    private fun openPhoto() {
        // The picked files come back in onActivityResult under request code 2.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选
            .previewImage(true) // 是否可预览图片
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .compress(true) // 是否压缩
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true) //同步true或异步false 压缩 默认同步
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(2)
    }

    private fun updateUserAvatar(filePath: String){
        // A client for AliOssConfig.IMAGE_PATH is set up for each file; if ossService is null,
        // nothing is uploaded and no message appears.
        val service = ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)
        // Both callbacks switch to the UI thread before they touch urlList or show a toast.
        service?.beginUpload(filePath, { pathUrl ->
            runOnUiThread {
                showUpImage(pathUrl)
            }
        }) {
            runOnUiThread {
                ToastUtil.showToast("图片上传失败，请重试")
            }
        }
    }

    /**
     * 上传完成图片后在list集合里增加图片或者替换图片
     */
    internal fun showUpImage(url: String) {
        // Example: with only the placeholder (size 1), the new entry goes to index 0 and the size
        // becomes 2, so the placeholder stays last. With 8 images (size 9), the insert makes size
        // 10 and the next block hides the placeholder. If the size is already 10, the url is not
        // added.
        val photo = ImageBean()
        //判断item总数是否大于九，是的话删除recycleview的item那个+号
        if (urlList.size <= 9 && urlList.size != 0) {
            //增加图片
            urlList.add(0, photo)
            // Setting url after insertion still works because the list holds this same object.
            photo.url = url
        }
        if (urlList.size > 9) {
            //图片不能超过9张
            ToastUtil.showToast("一次性最大只能上传9张图片")
            // After the insert the last index is the placeholder; clearing show and methond hides
            // the add tile in the adapter's data.
            val pos  = urlList.size - 1
            val bean =  mAdpter?.data?.get(pos)
            bean?.show = false
            bean?.methond = false
            if (bean != null) {
                mAdpter?.setData(pos,bean)
            }
        }
        // A newly uploaded entry is never drawn as the add tile.
        photo.show = false
        // 刷新适配器
        mAdpter?.replaceData(urlList)
    }

    /**
     * 删除图片
     */
    private fun deleteImage(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        mAdpter?.remove(position)
        // After removal, the entry at the last index gets show and methond set back to true, which
        // restores the add tile if nine images had hidden it.
        val bean = mAdpter?.data?.get(urlList.size - 1)
        bean?.show = true
        bean?.methond = true
        if (bean != null) {
            mAdpter?.setData(urlList.size - 1, bean)
        }
    }

    /**
     * 数据保存
     */
    private fun saveTaskDesc() {
        // Whitespace-only text trims to empty and is rejected, as on the plain-text screen.
        val desc = findViewById<AppCompatEditText>(R.id.et_task_instaroduce_desc).text?.toString()?.trim()
        if (desc == "") {
            ToastUtil.showToast("请填写活动介绍")
            return
        }
        // Example: URLs a and b plus the placeholder build "a,b," and the trailing comma is then
        // cut to give "a,b". With no URLs, picStr stays empty.
        val bigDataList = java.util.ArrayList<String>()
        for (item in urlList) {
            if (item.url != "") {
                bigDataList.add(item.url)
            }
        }
        var picStr: String = ""
        if (bigDataList.size != 0) {
            for (item in bigDataList) {
                picStr = picStr + item + ","
            }
        }
        if (picStr != "") {
            picStr =   picStr.substring(0, picStr.length - 1)
        }
        // The launching intent carries "introduce" and "pics" back, along with any extras it
        // already had.
        var intent = intent
        var bundle = Bundle()
        bundle.putString("introduce",desc)
        bundle.putString("pics",picStr)
        intent.putExtras(bundle)
        this.setResult(1, intent)
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //上传图片结果回调
        if (requestCode == 2 && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Each file is uploaded on its own, so URLs are inserted as their uploads finish, each
            // at the front.
            for (i in 0 until selectList.size) {
                val localMedia = selectList[i]
                // 裁剪了，取裁剪路径
                if (localMedia.isCut) {
                    val path = localMedia.cutPath
                    updateUserAvatar(path)
                } else if (localMedia.isCompressed) {
                    //压缩了，取压缩路径
                    val path = localMedia.compressPath
                    updateUserAvatar(path)
                } else {
                    //原图
                    val path = localMedia.path
                    updateUserAvatar(path)
                }
            }
        }
    }
}
