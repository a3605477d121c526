/*
 * Shows one dynamic post with its day, month and text, plus a nested flex grid of its images built
 * by ImageAdapter. Tapping an image opens a numbered full-screen preview through GPreviewBuilder,
 * started from the activity passed to the constructor.
 */
package com.dallaria.modulemember.adapter

import android.app.Activity
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.previewlibrary.GPreviewBuilder
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.DynamicListBean

/**
 * @Description: 发现动态适配器
 */
class MemberFoundDynamicAdapter(layoutResId: Int, data: List<DynamicListBean>?, activity: Activity) : BaseQuickAdapter<DynamicListBean, BaseViewHolder>(layoutResId, data) {

    private var activity: Activity? = null

    init {
        this.activity = activity
    }

    override fun convert(helper: BaseViewHolder, item: DynamicListBean) {
        // createTime must be non-null and split on '-' into at least three parts, or the !!, index
        // or substring calls throw. For a value shaped yyyy-MM-dd HH:mm:ss, the third part begins
        // with the two-digit day and the second part is the month.
        val data = item.createTime?.split("-")
        helper.setText(R.id.tvDay, data!![2].substring(0,2))
        helper.setText(R.id.tvMoth, data[1]+"月")
        helper.setText(R.id.tvContent, item.content)

        val data2 = item.pics?.split(",")

        // A new ImageAdapter is built on every bind. The listener below is set only when pics is non-null.
        val imageAdapter = data2?.let { ImageAdapter(R.layout.item_image, it as MutableList<String>) }

        val rcImage = helper.getView<RecyclerView>(R.id.rclImage)
        rcImage.isNestedScrollingEnabled = false
        // A null pics leaves the adapter null, which clears any images left in a recycled row.
        rcImage.adapter = imageAdapter
        rcImage.layoutManager = FlexboxLayoutManager(mContext)

        imageAdapter?.setOnItemChildClickListener { _, _, position ->
            checkImage(data2, position)
        }

        helper.addOnClickListener(R.id.tvContent)

    }

    /**
     * Empty URLs are dropped from the preview list, so the tapped position is converted by
     * counting the non-empty entries before it. For pics "u1,,u2", a tap at position 2 gives index
     * 1, which is u2 in the filtered list.
     */
    private fun checkImage(data2: List<String>?, position: Int) {
        // 组装需要浏览的图片集合
        val users: MutableList<UserViewInfo> = ArrayList()
        //处理图片地址为空的情况
        val list2 : MutableList<String> = ArrayList()
        data2?.forEach {
            if (it != ""){
                list2.add(it)
            }
        }
        list2.forEach { //遍历所有图片，添加到users
            val rect = Rect()
            val info = UserViewInfo(it)
            info.setBounds(rect)
            users.add(info) //添加到users
        }
        //将图片列表、当前选中图片的下标，传递给图片预览窗口，并启动图片预览窗口
        GPreviewBuilder.from(activity)
                .setData(users)
                .setCurrentIndex(data2.orEmpty().take(position).count { it != "" })
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()//启动

    }

}
