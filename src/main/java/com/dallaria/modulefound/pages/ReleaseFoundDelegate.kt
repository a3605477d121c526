/*
 * Screen for writing a post: the user types text, picks up to nine images, can link a task, and
 * then submits. Picked images come back through onActivityResult to updateImage, which uploads
 * each file to OSS and passes the returned url to showUpImage. urlList, handed to the adapter,
 * keeps uploaded images in front and an add tile last. A task choice also returns through
 * onActivityResult under SELECT_TASK and sets taskId. sendFound gathers the text, the image urls
 * and taskId into a map, calls createFound, and on success posts SendFoundEventMsg and closes the
 * screen.
 */
package com.dallaria.modulefound.pages

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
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
import com.dallaria.modulefound.R
import com.dallaria.modulefound.adapter.UploadImageAdapter
import com.dallaria.modulefound.data.protocal.ImageBean
import com.dallaria.modulefound.eventMsg.SendFoundEventMsg
import com.dallaria.modulefound.service.FoundService
import com.dallaria.modulefound.service.impl.FoundServiceImpl

import kotlinx.android.synthetic.main.release_found_delegate.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

/**
 * @描述 发布动态
 */

@Route(path = "/found/module/release/dynamic")
class ReleaseFoundDelegate:KtBaseActivity(){

    /**
     * Supplies createFound, the request that sendFound submits.
     */
    private val foundService : FoundService = FoundServiceImpl()

    /**
     * Request code for the task picker; onActivityResult matches it together with result code 1.
     */
    private var SELECT_TASK:Int = 0

    private var mAdpter: UploadImageAdapter? = null

    private var ossService : AliOssService? = null

    /**
     * Backing list for the image grid: uploaded images at the front, with the add tile that
     * initWidght seeds kept at the end.
     */
    private var urlList = ArrayList<ImageBean>()

    /**
     * JvmField exposes plain fields, so the Autowired injector can assign taskId and taskName
     * directly from Intent extras.
     */
    @JvmField
    var taskId :String? = ""
    @JvmField
    var taskName :String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.release_found_delegate)

        ossService = AliOssService(this)

        initView()

        initWidght()

        loadTask()

    }


    private fun loadTask() {
        // The preselected task name is shown only when both the id and the name are non-empty.
        if (!TextUtils.isEmpty(taskName)&&!TextUtils.isEmpty(taskId)){
            tvTaskName.text = taskName
        }
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun rightClick() {
                sendFound()
            }

            override fun leftClick() {
                finish()
            }
        })
        top_bar_back.setRightBackground(R.drawable.item_background_basis_yellow)
        top_bar_back.setRightSize(this,56,28)

        rlLinkToTask.setOnClickListener{
            linkToAssociated()
        }

    }

    private fun initWidght() {
        // Seeds the list with a single tile whose show flag is true; this is the add button, and
        // later images are inserted in front of it.
        val bean = ImageBean()
        urlList.clear()
        urlList.add(0,bean)
        bean.show = true

        mAdpter = UploadImageAdapter(R.layout.item_update_image,urlList)

        rvUploadImg.layoutManager = GridLayoutManager(this,3)
        rvUploadImg.adapter = mAdpter
        // Vertical scrolling is turned off, so the grid lays out every tile inside the page.
        rvUploadImg.layoutManager = object : FlexboxLayoutManager(this){
            override fun canScrollVertically() = false
        }

        mAdpter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_select_image){
                openPhoto()
            }
            if (view.id == R.id.iv_found_delete){
                deleteImage(adapter,view,position)
            }
            if (view.id == R.id.iv_image){
                val userInfoList = ArrayList<UserViewInfo>()
                val imagesList = ArrayList<String>()
                // Only entries with a non-empty url are previewed. Because uploads are inserted at
                // index 0 and the add tile stays last, the clicked adapter position matches the
                // image's index in imagesList.
                for (mBean in urlList){
                    if (mBean.url != "") imagesList.add(mBean.url)
                }

                for (src in imagesList) {
                    val info = UserViewInfo(src)
                    val bounds = Rect()
                    info.bounds = bounds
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
     *@content 选中图片
     * */
    private fun openPhoto(){
        // Opens a gallery that allows one to nine images with compression; the result arrives in
        // onActivityResult under request code 2.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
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

    /**
     * 上传图片
     * **/
    private fun updateImage(filePath: String) {

        // Both callbacks are moved to the UI thread, because showUpImage and the toast touch views
        // and the adapter.
        ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)
                ?.beginUpload(filePath, {
                    runOnUiThread {
                        showUpImage(it)
                    }
                }, {
                    runOnUiThread {
                        ToastUtil.showToast("图片上传失败")
                    }
                })
    }

    fun showUpImage(url: String) {
        val bean = ImageBean()
        // A new bean goes to the front only while the list holds one to nine entries. For example,
        // the add tile alone gives size 1, and the first upload makes it size 2.
        if (urlList.size <= 9 && !(urlList.size == 0)) {
            urlList.add(0,bean)
            bean.url = url
        }

        // 超过9张时隐藏末尾的添加按钮
        if (urlList.size > 9) {
            ToastUtil.showToast("一次性最大只能上传9张图片")
            // With nine images plus the add tile the size reaches 10, so the last item, the add
            // tile, has show and methond cleared and is written back into the adapter.
            val xBean = mAdpter?.data?.get(urlList.size-1)
            xBean?.show = false
            xBean?.methond = false
            if (xBean != null) {
                mAdpter?.setData(urlList.size-1,xBean)
            }
        }
        // show ends up false for every bean created here, whether it was inserted or not.
        bean.show = false

        mAdpter?.replaceData(urlList)


    }

    /**
     *@content 删除图片
     * */
    private fun deleteImage(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The add tile sits at the last index, urlList.size-1. After the removal its show and
        // methond flags are set back to true, undoing what showUpImage cleared at nine images.
        mAdpter?.remove(position)

        // 删除后重新显示末尾的添加按钮
        val bean = mAdpter?.data?.get(urlList.size-1)
        bean?.show = true
        bean?.methond = true
        if (bean != null) {
            mAdpter?.setData(urlList.size-1,bean)
        }
    }

    /**
     * 关联任务
     * */
    private fun linkToAssociated() {
        // Starts the task picker and waits for a result under SELECT_TASK.
        ARouter.getInstance()
                .build("/found/module/task/associated")
                .navigation(this,SELECT_TASK)
    }

    private fun sendFound() {
        // The trimmed text must be non-empty; otherwise a toast is shown and nothing is sent.
        val content = etFoundContent.text.toString().trim()
        if (content.isEmpty()) {
            toast("请输入动态内容")
            return
        }

        val imagesList = ArrayList<String>()

        // Only non-empty urls are sent as pictures.
        for (mBean in urlList){
            if (mBean.url != "") imagesList.add(mBean.url)
        }

        // activityId is added only when a task is linked, and pics only when at least one url
        // exists, so a text-only post sends just content.
        val params = mutableMapOf<String,Any>().apply {
            if (!TextUtils.isEmpty(taskId)) put("activityId", taskId!!)
            put("content", content)
            if (!imagesList.isNullOrEmpty()) {
                put("pics", imagesList)
            }
        }

        // On success it posts SendFoundEventMsg on the default EventBus, toasts and closes the
        // screen. On error the base handling runs first, and then the server message is toasted.
        execute (foundService.createFound(params),object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                EventBus.getDefault().post(SendFoundEventMsg.getInstance("发布动态成功"))
                toast("操作成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })


    }

    /**
     * 回调
     * **/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery result: each selected file is uploaded on its own, using the cropped path if
        // there is one, then the compressed path, then the original.
        if (requestCode == 2 && null != data) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                val path = if (media.isCut) {
                    media.cutPath
                } else if (media.isCompressed) {
                    media.compressPath
                } else {
                    media.path
                }
                updateImage(path)
            }
        }


        // Task picker result: it needs result code 1 and a taskId extra, since the !! throws
        // NullPointerException when that extra is missing; the task name is shown as returned.
        if (requestCode == SELECT_TASK && resultCode == 1 && null != data) {
            data.extras?.apply {
                taskId = getString("taskId")!!
                tvTaskName.text = getString("taskName")
            }
        }


    }

}
