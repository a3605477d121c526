/*
 * Shows a friend-moments screen with a header for the logged-in user's profile, a list of moments
 * built by FriendFoundDelegateHandle, and a bottom input bar for comments and replies. Item clicks
 * and EventBus events write the target moment, list position and recipient into the activity's
 * fields, and set responseType. The send button reads responseType to pick one of three senders.
 * Each sender posts through addMomentsComments, then hides the input and reloads that moment's
 * comments with getCommentsAll. Like and unlike replace the tapped moment's starUsers and isStar
 * and redraw the list. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.dallaria.modulefound.pages

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.CommentListBean
import com.dallaria.modulefound.data.protocal.MyFoundCricleBean
import com.dallaria.modulefound.data.protocal.StarUsersBean
import com.dallaria.modulefound.data.protocal.UserInfoBean
import com.dallaria.modulefound.eventMsg.FoundReplyAnginEventMsg
import com.dallaria.modulefound.eventMsg.FoundReplyEventMsg
import com.dallaria.modulefound.eventMsg.SendFoundEventMsg
import com.dallaria.modulefound.pages.friendHandle.FriendFoundDelegateHandle
import com.dallaria.modulefound.service.FoundService
import com.dallaria.modulefound.service.impl.FoundServiceImpl

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.friend_found_delegate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    朋友的动态详情

 */
@Route(path = "/found/module/friend/activity")
class FriendFoundDelegate : KtBaseActivity(), AppBarLayout.OnOffsetChangedListener {

    // Found服务
    val foundService: FoundService = FoundServiceImpl()

    // Found处理类
    private var handle: FriendFoundDelegateHandle? = null

    /**
     * Profile parsed in getUserInfo and drawn by setData; stays null until that request succeeds
     * with a body.
     */
    private var userBean: UserInfoBean? = null

    /**
     * Moment from the last childClick; liking, unliking, plain comments and navigation from a row
     * all read it.
     */
    private var bean: MyFoundCricleBean? = null

    /**
     * Picks the sender on tvSendComments: 0 comments on bean, 1 replies from a FoundReplyEventMsg,
     * 2 replies from a FoundReplyAnginEventMsg. setSoftInputDown resets it to 0, and any other
     * value sends nothing.
     */
    private var responseType = 0

    /**
     * Adapter index whose commentList getCommentsAll replaces; while null, no row is updated.
     */
    private var positions: Int? = null

    /**
     * Author of the comment from the last FoundReplyEventMsg; if it matches the current user the
     * comment is offered for deletion, otherwise it is sent as toUserId by sendReplyDynamic.
     */
    private var uid = ""

    /**
     * Moment id from the last reply event, used by both reply senders and by the reload after a
     * deletion.
     */
    var fcmId = ""

    /**
     * Recipient taken from a FoundReplyAnginEventMsg and sent by sendReplyFoundAngin.
     */
    private var toUserId = ""

    /**
     * Created once in onCreate and reused by every deleteComments call, which rebuilds its window
     * content each time.
     */
    var DIALOG: AlertDialog? = null

    /**
     * The layout must be set before initView, because the synthetic view properties resolve
     * against it. The dialog exists before EventBus registration, so a reply event can already
     * open a deletion.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.friend_found_delegate)
        initView()
        getUserInfo()
        DIALOG = AlertDialog.Builder(this).create()
        // The check prevents a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initData()
    }


    /**
     * Wires the static views once; the list itself is wired in initData.
     */
    private fun initView() {
        ivSendIcon.setOnClickListener { linkToRelease() }
        ivBack.setOnClickListener { finish() }
        abl_header.addOnOffsetChangedListener(this)
        // 设置focus获取,软键盘隐藏
        rivFound.setOnTouchListener { _, _ ->
            if (llWrapSendInput.visibility == View.VISIBLE) {
                updateEditTextBodyVisible(View.GONE)
            }
            // Returning false leaves the touch unconsumed, so the list still receives it after the
            // input bar is hidden.
            false
        }
        //监听输入框，在不为空的时候可以发送信息
        etUserComments.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Changes only the button's look; empty text is rejected by the senders themselves.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    tvSendComments.setTextColor(Color.parseColor("#333333"))
                    tvSendComments.setBackgroundResource(R.drawable.item_background_basis_yellow)
                } else {
                    tvSendComments.setTextColor(Color.parseColor("#999999"))
                    tvSendComments.setBackgroundResource(R.drawable.item_send_background)
                }
            }
        })
        //绑定发送评论事件
        tvSendComments.setOnClickListener {
           // With responseType 0 the comment goes to bean's moment; 1 and 2 reuse fcmId and the
           // stored recipient.
           when (responseType) {
               0 -> sendDynamic()
               1 -> sendReplyDynamic()
               2 -> sendReplyFoundAngin()
           }
        }
        //进入用户个人界面
        riv_user_avatar.setOnClickListener {
            // Uses the header profile's id, which is null if the profile has not loaded yet.
            ARouter.getInstance().build("/member/module/user/profile/delegate")
                    .withString("memberId", userBean?.id)
                    .navigation()
        }
    }


    /**
     * adapter处理
     */
    private fun initData() {
        // Each call builds a new handle and listener and replaces the stored reference.
        // SendFoundEventMsg calls it again to rebuild the list.
        handle = FriendFoundDelegateHandle(refHeaderFound, rivFound, R.layout.item_my_circle, this)
        handle?.setListener(
                object : FriendFoundDelegateHandle.CallBackListener {
                    override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // bean is set before the view-id checks so every branch below acts on the
                        // tapped row.
                        bean = adapter.data[position] as MyFoundCricleBean
                        //用户头像
                        if (view.id == R.id.rivUserAvatar) {
                            linkToUserPriview()
                        }
                        //关联任务详情
                        if (view.id == R.id.rlWrapTask) {
                            linkToActivityDetails()
                        }
                        //点赞
                        if (view.id == R.id.ivGiveLike) {
                            // Chooses the request from the row's current isStar; a null isStar
                            // throws.
                            if(bean?.isStar!!) cancelGiveLike() else giveLike()
                        }
                        //评论
                        if (view.id == R.id.ivComments) {
                            responseType = 0
                            // Opens the bar for a plain comment; positions records the row so the
                            // reload after sending updates it.
                            showDialogInput(adapter, view, position)
                            positions = position
                        }
                    }

                    override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
                }
                )
    }


    /**
     * 跳转发布动态界面
     */
    private fun linkToRelease() {
        ARouter.getInstance().build("/found/module/release/dynamic").navigation()
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // Requires a logged-in user from AppConf, since a null user id throws here.
        execute(foundService.getFindUserInfo(AppConf.getUser()?.id!!), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data  != null) {
                    // A null body leaves userBean null and the header unfilled.
                    userBean = moshiJson().adapter(UserInfoBean::class.java).fromJson(data)
                    setData()
                }
            }
        })
    }

    /**
     * 数据绑定
     */
    private fun setData() {
        GlideApp.with(this)
                .load(userBean?.avatar)
                .centerCrop()
                .into(riv_user_avatar)
        tvUserName.text = userBean?.username
        // With no background image, the avatar is blurred as the cover instead;
        // BlurTransformation(25, 1) means radius 25 with no downsampling.
        if(userBean?.backgroundImg == null) {
            GlideApp.with(this)
                    .load(userBean?.avatar)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25,1)))
                    .into( rivSkillCover)
        } else {
            GlideApp.with(this)
                    .load(userBean?.backgroundImg)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 1)))
                    .into( rivSkillCover)
        }
        // Only an empty string shows the placeholder; a null slogan sets null text.
        tvSlogan.text = if (userBean?.slogan != "") userBean?.slogan else "该用户未编辑个性签名...."
    }


    /**
     * 用户个人详情
     */
    private fun linkToUserPriview() {
        // Opens the profile of the tapped moment's author, not the header user.
        ARouter.getInstance().build("/member/module/user/profile/delegate")
                .withString("memberId", bean?.uid)
                .navigation()
    }


    //关联任务详情
    private fun linkToActivityDetails() {
        // category为1时跳转活动详情
        if (bean?.activityInfo?.category == CatConst.CategoryType.ACVTIVITY.code) {
            ARouter.getInstance().build("/task/module/activity/details")
                    .withString("taskId", bean?.activityInfo?.id)
                    .navigation()
        } else {
            ARouter.getInstance().build("/task/module/task/details")
                    .withString("taskId",  bean?.activityInfo?.id)
                    .navigation()
        }
    }


    /**
     * 取消点赞
     */
    private fun cancelGiveLike() {
        // The response body holds the moment's new list of star users, which replaces starUsers.
        // isStar becomes false even when the body is null. notifyDataSetChanged then redraws every
        // row.
        execute(foundService.cancelStarMoments(bean?.id!!), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                if (data != null) {
                    bean?.starUsers = moshiJson().adapter<List<StarUsersBean>>(
                            Types.newParameterizedType(
                                    List::class.java, StarUsersBean::class.java
                            )
                    ).fromJson(data)
                }
                bean?.isStar = false
                handle?.mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    /**
     * 点赞列表处理
     */
    private fun giveLike() {
        // Mirrors cancelGiveLike: the returned star-user list replaces starUsers and isStar
        // becomes true.
        execute(foundService.starMoments(bean?.id!!), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {

                if (data != null) {
                    bean?.starUsers = moshiJson().adapter<List<StarUsersBean>>(
                            Types.newParameterizedType(
                                    List::class.java, StarUsersBean::class.java
                            )
                    ).fromJson(data)
                }
                bean?.isStar = true
                handle?.mAdapter?.notifyDataSetChanged()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    /**
     * 显示输入框,自动获取焦点
     */
    private fun showDialogInput(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clears and focuses the input and shows the keyboard, then scrolls the tapped view to
        // just above the bar.
        llWrapSendInput.visibility = View.VISIBLE
        etUserComments.requestFocus()
        etUserComments.setHint("评论一下")
        etUserComments.setText("")
        //键盘显示
        CommonUtil.showSoftInput(this)
        //找到条目的当前位置
        val mBottomY = getCoordinateY(view) + view.height
        view.postDelayed({
            val y: Int = getCoordinateY(llWrapSendInput) - 40
            rivFound.smoothScrollBy(0, mBottomY - y)
        }, 300)
    }

    /**
     * 监听动态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun replyClickEvent(eventMsg: FoundReplyEventMsg) {
        // Delivered on the main thread, so the handler can change views directly.
        dynamicResponse(eventMsg)
    }


    /**
     * 监听又回复事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun replyClickEventResponse(eventMsg: FoundReplyAnginEventMsg) {
        foundCommentsResponse(eventMsg)
    }

    /**
     * 刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: SendFoundEventMsg) {
        // Rebuilds the list handle when a new moment is published.
        initData()
    }


    /**
     * 回复动态的处理
     */
    private fun dynamicResponse(eventMsg: FoundReplyEventMsg) {
        // positions and fcmId are saved in both branches, so the reload after a deletion targets
        // the same row.
        val message = eventMsg.message
        uid = eventMsg.uid
        fcmId = eventMsg.id
        val cid = eventMsg.cid
        positions = eventMsg.position

        // When getUser() is null the comparison fails and the reply branch runs.
        if(uid == AppConf.getUser()?.id) {
            deleteComments(cid)
        } else {
            positions = eventMsg.position
            val userName = eventMsg.userName
            val view = eventMsg.view
            llWrapSendInput.visibility = View.VISIBLE
            etUserComments.requestFocus()
            etUserComments.setHint("回复$userName")
            etUserComments.setText("")
            // 显示软件盘
            CommonUtil.showSoftInput(this)
            //找到条目的当前位置
            val mBottomY = getCoordinateY(view) + view.height
            view.postDelayed({
                val y: Int = getCoordinateY(llWrapSendInput) -40
                rivFound.smoothScrollBy(0,mBottomY - y)
            }, 300)
            // Set last, so the next tap on send routes to sendReplyDynamic.
            responseType = 1
        }
    }

    /**
     * 回复评论的处理
     */
    private fun foundCommentsResponse(eventMsg: FoundReplyAnginEventMsg) {
        val message = eventMsg.message
        // Records the recipient and moment before opening the bar; the scroll works as in
        // showDialogInput.
        toUserId = eventMsg.toUserId
        fcmId = eventMsg.id
        positions = eventMsg.position
        val userName = eventMsg.toUserName
        val view = eventMsg.view
        llWrapSendInput.visibility = View.VISIBLE
        etUserComments.requestFocus()
        etUserComments.setHint("回复$userName")
        etUserComments.setText("")
        // 显示软件盘
        CommonUtil.showSoftInput(this)
        //找到条目的当前位置
        val mBottomY = getCoordinateY(view) + view.height
        view.postDelayed({
            val y: Int = getCoordinateY(llWrapSendInput)  - 40
            rivFound.smoothScrollBy(0, mBottomY - y)
        }, 300)
        // Routes the next send to sendReplyFoundAngin.
        responseType = 2
    }


    /**
     * 发送评论
     */
    private fun sendDynamic() {
        // Trimmed blank input returns early and leaves the bar open with responseType unchanged.
        val content = etUserComments.text.toString().trim()
        if (content.isEmpty()) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["content"] = content //评论内容
        // fcmid is the tapped moment's id; bean must be set by a prior childClick.
        map["fcmid"] = bean?.id!!  //动态id
        execute(foundService.addMomentsComments(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                setSoftInputDown()
                // Reloads comments for bean's moment into the row at positions, which childClick
                // set together with bean.
                getCommentsAll(bean?.id!!)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    /**
     * 回复动态
     */
    private fun sendReplyDynamic() {
        val content = etUserComments.text.toString().trim()
        if (content.isEmpty()) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["content"] = content  //回复评论的内容
        map["fcmid"] = fcmId  //动态id
        // Sending uid as toUserId marks this as a reply to that comment's author.
        map["toUserId"] = uid
        execute(foundService.addMomentsComments(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                setSoftInputDown()
                getCommentsAll(fcmId)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    //发送评论的回复
    private fun sendReplyFoundAngin() {
        val content = etUserComments.text.toString().trim()
        if (content.isEmpty()) {
            return
        }
        val map = mutableMapOf<String, Any>()
        map["content"] = content  //回复内容
        map["fcmid"] = fcmId  //动态id
        // Same request as sendReplyDynamic, but addressed to the recipient from the nested reply
        // event.
        map["toUserId"] = toUserId
        execute(foundService.addMomentsComments(map), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                setSoftInputDown()
                getCommentsAll(fcmId)
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    /**
     * 获取动态的评论数据
     */
    internal fun getCommentsAll(id: String) {
        // Replaces the commentList of the adapter item at positions; the caller must have set
        // positions to the row whose moment has this id. A null body leaves the list unchanged.
        execute(foundService.commentsListAll(id), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val bean = positions?.let { handle?.mAdapter?.data?.get(it) }
                    bean?.commentList = moshiJson().adapter<List<CommentListBean>>(
                            Types.newParameterizedType(List::class.java, CommentListBean::class.java)
                    ).fromJson(data)
                    handle?.mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }


    /**
     * 取消软键盘和输入框
     */
    private fun setSoftInputDown() {
        // Resetting responseType to 0 makes the next send a plain comment unless a new event sets
        // another type.
        CommonUtil.hideSoftInput(this)
        llWrapSendInput.visibility = View.GONE
        etUserComments.setText("")
        responseType = 0
    }

    /**
     * 删除自己评论
     */
    private fun deleteComments(cid: String) {
        // show() comes first, so the layout set on the window afterwards replaces the dialog's own
        // content.
        DIALOG?.show()
        val window = DIALOG?.window
        DIALOG?.setCanceledOnTouchOutside(true)
        window?.let {
            it.setContentView(R.layout.comments_dialog_log)
            //设置显示的位置
            it.setGravity(Gravity.CENTER)
            //动画
            it.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            //设置背景颜色为透明色
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND; dimAmount
            // 0.5 darkens the content behind by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.5f
            it.attributes = params

            val dialogContent: AppCompatTextView = it.findViewById(R.id.tvDialogContent)
            dialogContent.text = "确定删除这条评论？"
            //删除取消
            it.findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener {
                DIALOG?.dismiss()
            }
            //删除确定
            it.findViewById<AppCompatTextView>(R.id.tvConfirmDelete).setOnClickListener {
                execute(foundService.deleteComments(cid), object : BaseStringObserver<String>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("操作成功")
                        DIALOG?.dismiss()
                        // Reloads the moment from the triggering event, using the positions and
                        // fcmId stored in dynamicResponse.
                        getCommentsAll(fcmId)
                    }

                     override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast(message)
                    }
                })
            }
        }
    }

    /*
     * 获取view在屏幕上的Y坐标
     * */
    private fun getCoordinateY(view: View): Int {
        // getLocationOnScreen fills x at index 0 and y at index 1 for the view's top-left corner.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }



    /**
     * Only GONE and VISIBLE also toggle the keyboard; any other value just sets visibility.
     */
    private fun updateEditTextBodyVisible(visibility: Int) {
        llWrapSendInput.visibility = visibility
        if (View.VISIBLE == visibility) {
            llWrapSendInput.requestFocus()
            CommonUtil.showSoftInput(etUserComments.context, etUserComments)
        } else if (View.GONE == visibility) {
            CommonUtil.hideSoftInput(etUserComments.context, etUserComments)
        }
    }


    /**
     * 根据滑动距离设置标题栏透明度
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The toolbar fades in over the first half of the collapse. With totalScrollRange 400 the
        // half is 200, so offset 100 gives percent 0.5 and alpha 127, and beyond 200 it stays
        // opaque. When the integer half is 0, offset 0 gives 0f/0, which is NaN and converts to
        // alpha 0.
        val offset = Math.abs(verticalOffset)
        if (offset <= appBarLayout.totalScrollRange / 2) {
            val percent = offset.toFloat() / (appBarLayout.totalScrollRange / 2)
            val alpha = (255 * percent).toInt()
            toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        } else {
            toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255))
        }
    }


    /**
     * 拦截返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is consumed and the activity finishes without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Unregistering stops events from reaching views after the activity is gone.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }



}
