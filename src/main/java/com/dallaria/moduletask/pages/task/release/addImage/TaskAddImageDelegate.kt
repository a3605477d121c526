/*
 * Lets the user pick up to nine gallery images, uploads each one through AliOssService, and
 * returns the uploaded URLs. Picked files arrive in onActivityResult and go one by one to
 * updateUserAvatar. Each successful upload reaches showUpImage, which inserts the URL at the front
 * of urlList, ahead of the entry made in initWidght. The top bar's right button packs every
 * non-empty URL into the result and finishes.
 */
package com.dallaria.moduletask.pages.task.release.addImage

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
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
import kotlinx.android.synthetic.main.task_add_image_delegate.*

@Route(path = "/task/module/add/image", group = "moduletask")
class TaskAddImageDelegate :KtBaseActivity(){

    // Entries with URLs come first, newest at index 0; the entry made in initWidght stays last
    // because every insert goes to index 0.
    private var urlList = arrayListOf<ImageBean>()

    private var mAdpter : UploadImageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.task_add_image_delegate)

        //oss
        ossService = AliOssService(this)
        initView()
        initWidght()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun rightClick() {
                val stringList = arrayListOf<String>()
                urlList?.forEach {
                    if (it.url != ""){
                        stringList.add(it.url!!)
                    }
                }

                // With nothing uploaded the screen stays open and only shows a prompt.
                if(stringList.isEmpty()){
                    ToastUtil.showToast("请上传图片")
                    return
                }

                // The launching intent is reused as the result, so its own extras go back along
                // with "imageList".
                val taskaddimagedelegate = intent
                val bundle = Bundle()
                bundle.putStringArrayList("imageList",stringList)
                taskaddimagedelegate.putExtras(bundle)
                // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must
                // test for 1.
                setResult(1,taskaddimagedelegate)//将设置的值返回
                finish()
            }
            // No result is set here, so the caller receives RESULT_CANCELED.
            override fun leftClick() {
                finish()
            }
        })
        top_bar_back.setRightSize(this, 56, 28)
        top_bar_back.setRightBackground(R.drawable.item_add_friend_background)
    }

    private fun initWidght() {
        var int = ImageBean()
        urlList?.clear()
        urlList?.add(0,int)
        // show is set after insertion; it still applies because the list holds this same object.
        int.show = true
        mAdpter = UploadImageAdapter(R.layout.item_up_image,urlList)
        rl_add_image.layoutManager = GridLayoutManager(this,3)
        rl_add_image.adapter = mAdpter
        mAdpter?.setOnItemChildClickListener { adapter, view, position ->

            if(view.id === R.id.iv_select_image){
                openPhoto()
            }
            if(view.id === R.id.iv_found_delete){
                deleteImage(adapter, view, position)
            }

            if(view.id === R.id.iv_image){
                val imageInfo = arrayListOf<UserViewInfo>()
                val image = arrayListOf<String>()
                urlList?.forEach {
                    if (it.url != ""){
                        image.add(it.url!!)
                    }
                }

                for (url in image) {
                    val bounds = Rect()
                    val info = UserViewInfo(url)
                    info.bounds = bounds
                    imageInfo.add(info)
                }
                // position doubles as the preview index, which lines up because URL entries fill
                // the indexes ahead of the last entry: with [B, A, last] a tap at 1 previews A.
                GPreviewBuilder.from(this).setData(imageInfo).setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start()
            }

        }
    }

    private var ossService: AliOssService? = null

    private fun openPhoto() {
        // Request code 2 routes the picked files to onActivityResult; up to nine images can come
        // back, possibly compressed.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())         //glide加载方式
            .loadImageEngine(GlideEngine.createGlideEngine())           //glide加载方式
            .maxSelectNum(9) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(4) // 每行显示个数
            .selectionMode(2)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .isZoomAnim(true) // 图片选择缩放效果
            .compress(true)// 是否压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(2)

    }
    // Does nothing while ossService is null; the outcome arrives through the two callbacks, not a
    // return value.
    private fun updateUserAvatar(filePath: String) {

        ossService?.apply {
            var sss = ossService?.initOSSClient(AliOssConfig.IMAGE_PATH)
            // runOnUiThread keeps the adapter update and the failure toast on the main thread,
            // whichever thread the upload calls back on.
            sss?.beginUpload(filePath, { url ->
            runOnUiThread{
                showUpImage(url)
            }
        },{ runOnUiThread{ ToastUtil.showToast("图片上传失败") } })


        }

    }

    // Trace from [last] (size 1): the ninth success finds size 9 and inserts to reach 10, so the
    // limit toast fires and the entry at index 9 gets show and methond false; a tenth success
    // finds size 10 and is not inserted.
    internal fun showUpImage(url :String){
        var img = ImageBean()
        if(urlList?.size!! <= 9){
            // With size 0 the URL is dropped.
            if(urlList?.size!! == 0){

            }else{
                urlList?.add(0,img)
                img.url = url
            }
        }
        if(urlList?.size!! > 9){
            ToastUtil.showToast("一次性最大只能上传9张图片")
            var itemNumber = urlList.size - 1
            var Adpterdata = mAdpter?.data
            var item = if((mAdpter != null) && (Adpterdata != null)) {
                Adpterdata?.get(itemNumber)
            }else{
                null
            }
            item?.show = false
            item?.methond = false
            item?.let {
                mAdpter?.setData(itemNumber,it)
            }
        }

        img.show = false
        mAdpter?.replaceData(urlList)

    }


    // Sets show and methond back to true on the last entry, undoing what showUpImage does at the
    // limit; that index comes from urlList but is read from the adapter's data, so both must have
    // equal length after remove.
    private fun deleteImage(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        mAdpter?.remove(position)


        var Adpterdata = mAdpter?.data
        var item = if((mAdpter != null) && (Adpterdata != null)) {
            Adpterdata?.get(urlList?.size!! -1)
        }else{
            null
        }

        item?.show = true
        item?.methond = true
        item?.let {
            mAdpter?.setData(urlList.size-1,it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            2 ->{
                if(data != null){
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    selectList.forEach {
                        // Each file uploads from its cropped path, or else its compressed path, or
                        // else the original, as a separate upload.
                        if (it.isCut){ //裁剪
                            var filePath = it.cutPath
                            updateUserAvatar(filePath)

                        }else if (it.isCompressed){//压缩
                            var filePath = it.compressPath
                            updateUserAvatar(filePath)
                        }else{//原图
                            var filePath = it.path
                            updateUserAvatar(filePath)
                        }


                    }
                }
            }
            else ->{

            }
        }
    }
}
