/*
 * Binds one circle post per row: relative posting time, text, author, the users who starred it,
 * the like icon, an optional linked activity or task card with labels, the avatar, a nested
 * picture grid and a nested comment list. The nested ImageAdapter and MemberFoundCommentsList are
 * rebuilt on every bind. Their child clicks either open a full-screen picture preview through
 * checkImage or post EventBus reply events carrying this row's layout position. Clicks on the
 * avatar, like and comment icons are reported through this adapter's own child-click listener.
 */
package com.dallaria.modulefound.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.previewlibrary.GPreviewBuilder
import com.dallaria.corelibrary.entity.UserViewInfo
import com.dallaria.corelibrary.utils.RecentTime
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.CommentListBean
import com.dallaria.modulefound.data.protocal.MyFoundCricleBean
import com.dallaria.modulefound.eventMsg.FoundReplyAnginEventMsg
import com.dallaria.modulefound.eventMsg.FoundReplyEventMsg
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class MyFoundCircleAdapter

constructor(layoutResId: Int, data: List<MyFoundCricleBean>?, private var activity: Activity) : BaseQuickAdapter<MyFoundCricleBean, BaseViewHolder>(layoutResId, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MyFoundCricleBean) {
        // 将字符串时间转化为Date类型
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.createTime)
        // createTime is read with the yyyy-MM-dd HH:mm:ss pattern, and tvTimerLong is only set
        // when parsing yields a date.
        if (time != null) {
            //输出时间
            val timeStr = RecentTime.getTimeFormatText(time)
            helper.setText(R.id.tvTimerLong, timeStr)
        }
        helper.setText(R.id.tvContent, item.content)
        helper.setText(R.id.tvUserName, item.username)
        // An empty starUsers list hides the like strip; otherwise each name is followed by 、, so
        // users A and B give "A、B、".
        if (item.starUsers?.size == 0) {
            val leaveWrap: LinearLayoutCompat = helper.getView(R.id.llWrapGiveLike)
            leaveWrap.visibility = View.GONE
        } else {
            var str = ""
            for (b in item.starUsers!!) {
                str += b.username + "、"
            }
            helper.setText(R.id.tvStarUserName, str)
            val leaveWrap: LinearLayoutCompat = helper.getView(R.id.llWrapGiveLike)
            leaveWrap.visibility = View.VISIBLE
        }
        val imLike: ImageView = helper.getView(R.id.ivGiveLike)
        // isStar selects my_give_like, otherwise give_like.
        val likeImageId = if (item.isStar) R.mipmap.my_give_like else R.mipmap.give_like
        GlideApp.with(mContext)
                .load(likeImageId)
                .centerCrop()
                .into(imLike)
        if (item.activityInfo != null) {
            val clWrapTask: RelativeLayout = helper.getView(R.id.rlWrapTask)
            clWrapTask.visibility = View.VISIBLE
            var iconId: Int
            // Only the ACVTIVITY category code picks the activity icon; any other category shows
            // the task icon.
            iconId = if (item.activityInfo.category == CatConst.CategoryType.ACVTIVITY.code) R.mipmap.details_icon_activity else R.mipmap.details_icon_task

            val ivTask: ImageView = helper.getView(R.id.ivTaskIcon)
            GlideApp.with(mContext)
                    .load(iconId)
                    .centerCrop()
                    .into(ivTask)
            helper.setText(R.id.tvTaskTitle, item.activityInfo.title)
            val wrapLabel: LinearLayoutCompat = helper.getView(R.id.llWrapLabel)
            // Rows are recycled, so labels from a previously bound post are cleared before this
            // post's labels are added.
            wrapLabel.removeAllViews()
            //label
            if (item.activityInfo.labelName != null) {
                for (e in item.activityInfo.labelName) {
                    // Inflating with a null root drops the label layout's own root layout params,
                    // so the container applies its defaults.
                    val layoutLabel: View = mLayoutInflater.inflate(R.layout.item_task_label, null)
                    // 初始化视图
                    val tvLabelDesc: AppCompatTextView = layoutLabel.findViewById(R.id.tv_label_desc)
                    tvLabelDesc.setText(e)
                    wrapLabel.addView(layoutLabel)
                }
            }
            helper.addOnClickListener(R.id.rlWrapTask)
        } else {
            val clWrapTask: RelativeLayout = helper.getView(R.id.rlWrapTask)
            clWrapTask.visibility = View.GONE
        }
        GlideApp.with(mContext)
                .load(item.avatar)
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.rivUserAvatar))

        if (item.pics != null) {
            // split keeps empty segments, so "a,,b" yields three entries; ImageAdapter leaves the
            // empty one unbound and checkImage removes it.
            val pics: List<String> = item.pics.split(",")
            val imAdapter = ImageAdapter(R.layout.item_found_image, pics)
            val rlImage: RecyclerView = helper.getView(R.id.rclImage)
            rlImage.isNestedScrollingEnabled = false
            rlImage.adapter = imAdapter
            // FlexboxLayoutManager wraps the fixed-size thumbnails onto new lines as space runs
            // out.
            rlImage.layoutManager = FlexboxLayoutManager(mContext)
            imAdapter.setOnItemChildClickListener { adapter, view, position -> checkImage(pics, position) }
        } else {
            // Clearing the adapter removes pictures left over from a recycled row.
            helper.getView<RecyclerView>(R.id.rclImage).adapter = null
        }
        //comments
        val rclList: RecyclerView = helper.getView(R.id.rvCommentsList)
        val listAdd = MemberFoundCommentsList(R.layout.item_circle_comments_list, item.commentList)
        rclList.isNestedScrollingEnabled = false
        rclList.adapter = listAdd
        rclList.layoutManager = LinearLayoutManager(activity)
        // 获取当前item的position
        val position = helper.layoutPosition
        // The click lambda captures the outer row's layout position at bind time and sends it with
        // the comment ids, so the receiver can locate the post.
        listAdd.setOnItemChildClickListener { adapter, view, index ->
            val bean: CommentListBean = adapter.data[index] as CommentListBean
            if (view.id == R.id.tvUserName) {
                // 回复评论人
                var foundReplyEventMsg: FoundReplyEventMsg = FoundReplyEventMsg.getIntsance(bean.uid, bean.username, "回复评论人", view, bean.fcmid, position, bean.id)
                EventBus.getDefault().post(foundReplyEventMsg)
            }
            if (view.id == R.id.tvToUserName) {
                //回复回复人
                var foundReplyAnginEventMsg: FoundReplyAnginEventMsg = FoundReplyAnginEventMsg.getInstance(bean.toUserId!!, bean.toUsername!!, "回复回复人", view, bean.fcmid, position)
                EventBus.getDefault().post(foundReplyAnginEventMsg)
            }
        }
        //按钮绑定
        helper.addOnClickListener(R.id.rivUserAvatar)
        helper.addOnClickListener(R.id.ivGiveLike)
        helper.addOnClickListener(R.id.ivComments)
    }

    /**
     * 查看图片
     * */
    private fun checkImage(pics: List<String>, position: Int) {
        // Example: for pics ["a", "", "b"] and tapped position 2, linShiPics is ["a", "b"] and two
        // preview entries are built; the current index becomes 1, pointing at "b".
        val urls: MutableList<UserViewInfo> = mutableListOf()
        val linShiPics: MutableList<String> = mutableListOf()
        for (p in pics) {
            if (p != "") {
                linShiPics.add(p)
            }
        }
        for (p in linShiPics) {
            // Each entry gets an empty Rect as its bounds instead of the thumbnail's position on
            // screen.
            val gpBounds = Rect()
            val gpInfo = UserViewInfo(p)
            gpInfo.bounds = gpBounds
            urls.add(gpInfo)
        }
        // setCurrentIndex takes position converted to an index into linShiPics, the list without
        // empty strings.
        GPreviewBuilder.from(activity)
                .setData(urls)
                .setCurrentIndex(pics.take(position).count { it != "" })
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }
}
