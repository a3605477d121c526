/*
 * Binds each ImageBean to a square grid cell for the post-content screen. Cells are sized so three
 * fit across the screen width minus 100dp. The bean's flags choose between an add-image button and
 * the picked image. The image url is loaded with Glide, and the tappable child views are
 * registered so the adapter's child-click listener can handle them.
 */
package com.dallaria.modulefound.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.DimenUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.ImageBean

/**
 *    Desc   : 发起内容，图片上传适配器
 */

class UploadImageAdapter(layoutResId: Int, data: List<ImageBean>)
    : BaseQuickAdapter<ImageBean, BaseViewHolder>(layoutResId, data) {


    //一共显示三个（根据屏幕的宽度）
    private var width: Int? = (DimenUtil.getScreenWidth() - DimenUtil.dip2px(AppConf.getApplication(), 100f)) / 3

    override fun convert(helper: BaseViewHolder, item: ImageBean) {
        //获取最外层的布局
        val viewById = helper.getView<View>(R.id.ll_wrap_show)
        // The cast gives access to setMargins; when the view's params are not margin params, a new
        // object is built from them instead.
        val marginLayoutParams = viewById.layoutParams as? ViewGroup.MarginLayoutParams
                ?: ViewGroup.MarginLayoutParams(viewById.layoutParams)


        //重新计算View的Margin
        val margin = DimenUtil.dip2px(AppConf.getApplication(), 5f)
        // The left margin is 24 raw pixels, while the right and bottom margins are 5dp converted
        // to pixels.
        marginLayoutParams.setMargins(24, 0, margin, margin)

        //重新设置View的属性
        width?.let{
            // Width is computed once, when the adapter is built: on a 1080px screen at density 3,
            // (1080 - 300) / 3 gives 260px per side.
            viewById.layoutParams.height = it
            viewById.layoutParams.width = it
        }

        //获取图片选择的按钮
        val ivSelectImage = helper.getView<AppCompatImageView>(R.id.iv_select_image)
        //获取图片的父布局
        val rlImage = helper.getView<RelativeLayout>(R.id.rl_image)

        // This is the same id as viewById above, so visibility changes here apply to the resized
        // outer cell.
        val llWrapShow = helper.getView<LinearLayoutCompat>(R.id.ll_wrap_show)


        // show = true marks the add-image placeholder slot; false marks a slot holding a chosen
        // image.
        if (item.show) {
            //显示【选择图片的按钮】
            ivSelectImage.visibility = View.VISIBLE
            // 隐藏放置图片的父布局,以及添加图片方式布局
            rlImage.visibility = View.GONE
            llWrapShow.visibility = View.GONE

        } else {
            //隐藏选择按钮
            ivSelectImage.visibility = View.GONE
            // 显示放置图片的父布局,以及添加图片方式布局
            rlImage.visibility = View.VISIBLE
            // 图片选择方式
            llWrapShow.visibility = View.VISIBLE
        }

        // This check runs after the show branch and overwrites llWrapShow's visibility, so methond
        // alone decides it. With the defaults (show = false, methond = true) the cell stays
        // visible.
        if (item.methond) {
            // 图片选择方式
            llWrapShow.visibility = View.VISIBLE
        } else {
            // 图片选择方式
            llWrapShow.visibility = View.GONE
        }

        //开始加载远程的图片
        GlideApp.with(mContext)
                .load(item.url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.iv_image))


        //绑定删除和选择图片的按钮
        helper.addOnClickListener(R.id.iv_select_image)
        // Taps on these ids go to the child-click listener set on this adapter, which receives the
        // item's position.
        helper.addOnClickListener(R.id.iv_found_delete)
        helper.addOnClickListener(R.id.iv_image)

    }


}
