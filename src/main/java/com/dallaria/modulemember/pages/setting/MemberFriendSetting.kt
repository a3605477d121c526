/*
 * Shows the settings for one friend, identified by memberId, and runs each action against
 * MemberService using that id. Friend info (alias, phone, group) and the blacklist state are
 * fetched separately, and their results are written into the views. The user can then edit the
 * note, call or copy the phone number, toggle the blacklist, delete the friend, change the group,
 * set permissions or file a report. Server results update the blacklist switch through
 * setCheckedNoEvent, so they never fire its change listener again. Friend info is fetched again in
 * onStart, so changes made on the note or group screens show up when the user comes back.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.kyleduo.switchbutton.SwitchButton
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.base.FriendRelationShipBetween
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.FriendInfoBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 *@desc  好友设置相关
 */
@Route(path = "/member/friend/setting")
class MemberFriendSetting : KtBaseActivity() {
    private var memberService: MemberService = MemberServiceImpl()

    @JvmField
    var memberId: String = ""

    //关于黑名单字段
    private var isBlack: Boolean = false
    /**
     * Window of the phone dialog; showPhoneDialog takes it again after show() and styles it.
     */
    private var window: Window? = null
    /**
     * One dialog, created in onCreate and reused for every phone popup; its layout and listeners
     * are applied again on each show.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Last parsed friend info; stays null until initData succeeds, and in that case the note
     * screen gets null alias and phone and the group screen does not open.
     */
    private var bean: FriendInfoBean? = null

    /**
     * Runs after onCreate and again on every return to this activity, so the friend info is
     * reloaded each time.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_friend_setting)
        // Created before initView so the non-null assertions in showPhoneDialog hold once any
        // click can reach it.
        alertDialog = AlertDialog.Builder(this).create()
        window = alertDialog?.window
        //初始化view
        initView()
        //查询是否是黑名单
        isBlackList()
    }

    private fun initView() {
        val topBar = findViewById<TopBar>(R.id.topBarBack)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        val relativeLayout: RelativeLayout = findViewById(R.id.linkToFriendName)
        relativeLayout.setOnClickListener {
            ARouter.getInstance().build("/member/module/editor/note")
                .withString("memberId", memberId)
                .withString("friendAlias", bean?.friendAlias)
                .withString("phone", bean?.phone)
                .navigation()
        }
        val rlPhone: RelativeLayout = findViewById(R.id.rl_lay_phone)
        rlPhone.setOnClickListener {
            //打开拨打点击框
            showPhoneDialog()
        }
        //勾选黑名单
        val checkOutOk: SwitchButton = findViewById(R.id.sib_checkout)
        // Only user toggles reach this listener. Switching on only opens a confirmation dialog,
        // and that dialog's handlers decide the final state. Switching off sends the removal
        // request at once, with no confirmation.
        checkOutOk.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                addBlackList()
            } else {
                //取消屏蔽
                removeBlackList()

            }
        }
        // 删除好友
        val tvDeleteFriend: AppCompatTextView = findViewById(R.id.tv_delete_friend)
        tvDeleteFriend.setOnClickListener {
            // The check happens on the client, so no delete request is sent when
            // FriendRelationShipBetween does not list memberId as a friend.
            if (!FriendRelationShipBetween.isMyFriend(memberId)) {
                ToastUtil.showToast("对方还不是您的好友")
                return@setOnClickListener
            }
            //删除好友
            deleteFriend()
        }
        val rlGroupWrap: RelativeLayout = findViewById(R.id.rl_group_wrap)
        rlGroupWrap.setOnClickListener {
            //跳转到修改分组
            linkToFriendGroup()
        }
        //设置权限
        val rlWrapFriendPermission: RelativeLayout = findViewById(R.id.rlWrapFriendPermission)
        rlWrapFriendPermission.setOnClickListener {
            linkToFriendPermission()
        }
        //设置举报
        val rlWrapReport: RelativeLayout = findViewById(R.id.rlWrapReport)
        rlWrapReport.setOnClickListener {
            //跳转到举报页面
            linkToReort()
        }
    }

    private fun initData() {
        execute(memberService.friendInfo(memberId), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    // The body is a JSON string parsed with Moshi. If parsing yields null, setData
                    // still runs and clears the three text views.
                    bean = moshiJson().adapter(FriendInfoBean::class.java).fromJson(data)
                    setData(bean)
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }

    /**
     * Fills the alias, phone and group views. callPhone and copyPhone later read the phone back
     * from the phone view, not from bean.
     */
    private fun setData(bean: FriendInfoBean?) {
        //头部
        val headContent: AppCompatTextView = findViewById(R.id.tv_friend_allis)
        headContent.text = bean?.friendAlias
        //电话
        val backPhoneNum: AppCompatTextView = findViewById(R.id.iv_back_phone)
        backPhoneNum.text = bean?.phone
        // groupName
        val relativeLayout: AppCompatTextView = findViewById(R.id.tv_friend_group_name)
        relativeLayout.text = bean?.groupName
    }


    //添加到黑名单
    private fun addBlackList() {
        // Every outcome sets the switch explicitly without firing an event: success turns it on; a
        // failed request, the cancel button or a dismissal turns it off.
        AlertDialog.Builder(this)
            .setTitle("拉黑好友")
            .setMessage("您确定拉黑好友吗？")
            .setPositiveButton("确定") { _, _ ->
                execute(memberService.addBlackList(memberId), object : BaseStringObserver<String?>() {
                    override fun onSuccess(data: String?, msg: String?) {
                        ToastUtil.showToast("您已成功拉黑他啦！")
                        findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(true)
                    }

                    override fun onErr(code: Int?, message: String?) {
                        super.onErr(code, message)
                        ToastUtil.showToast("拉黑不成功!")
                        findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(false)
                    }
                })
            }.setNegativeButton("取消") { _, _ ->
                findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(false)
            }.setOnCancelListener {
                // Handles the back press or a tap outside, which close the dialog without either
                // button.
                findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(false)
            }.show()

    }
    //从黑名单移除
    private fun removeBlackList() {
        // Runs without a confirmation step. If the request fails, the switch is set back on,
        // because the user had already turned it off.
        execute(memberService.removeBlackList(memberId), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("您已成功移除她了")
                findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(false)

            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast("移除不成功")
                findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(true)
            }
        })
    }

    //删除好友
    private fun deleteFriend() {
        // On success the activity closes, because this friend's settings no longer apply.
        execute(memberService.removeFriend(memberId), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }


    //打开弹出层--拨打电话
    private fun showPhoneDialog() {
        // The dialog is shown before its window content is replaced; the custom layout and
        // listeners are then set up again on every call.
        alertDialog!!.show()
        window = alertDialog?.window
        alertDialog!!.setCanceledOnTouchOutside(true) //设置点击屏幕外Dialog消失
        if (window != null) {
            window?.setContentView(R.layout.base_show_dialog) //设置弹出框加载的布局
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            // A color value of 0 is fully transparent, so only the custom layout is visible.
            window?.setBackgroundDrawable(ColorDrawable(0))
            val lp = window!!.attributes
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // This assignment replaces all existing window flags with dim-behind alone; a
            // dimAmount of 0.5 darkens the screen behind the panel by half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.5f
            window?.attributes = lp
            //关闭弹框
            val close: AppCompatImageView? = window?.findViewById(R.id.iv_close_down)
            close?.setOnClickListener { alertDialog?.dismiss() }
            val rlCallPhone: RelativeLayout? = window?.findViewById(R.id.rl_call_phone)
            rlCallPhone?.setOnClickListener {
                //拨打电话
                callPhone()
            }
            val rlCopyPhone: RelativeLayout? = window?.findViewById(R.id.rl_copy_phone)
            rlCopyPhone?.setOnClickListener {
                //复制
                copyPhone()
            }
        }
    }

    //拨打电话
    private fun callPhone() {
        // The number comes from the view filled by setData, so an empty view, meaning the info has
        // not loaded, makes this return without doing anything.
        val view: AppCompatTextView = findViewById(R.id.iv_back_phone)
        val callPh: String = view.text.toString()
        if (callPh.isEmpty()) return
        // 直接进入打电话界面. Without the call permission, the dialer opens with the number instead.
        val canCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        startActivityForResult(
            Intent(
                if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL,
                Uri.parse("tel:$callPh")
            ), 0
        )
    }

    //复制电话号码
    private fun copyPhone() {
        val view: AppCompatTextView = findViewById(R.id.iv_back_phone)
        val callPh: String = view.text.toString()
        if (callPh.isEmpty()) return
        // Unlike callPhone, a successful copy also closes the phone dialog.
        CommonUtil.setClipboard(this, callPh)
        alertDialog?.dismiss()
        ToastUtil.showToast("复制成功")
    }

    //查询是不是黑名单
    private fun isBlackList() {
        // Expects a JSON object with a boolean "isBlack". An error reply goes only to
        // BaseStringObserver's default handling, so the switch keeps its layout default.
        execute(memberService.isBlackList(memberId), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                if (data != null) {
                    val json = JSON.parseObject(data)
                    //是否是黑名单
                    isBlack = json.getBoolean("isBlack")
                    // Written without an event, so loading the state does not open the
                    // confirmation dialog or send a removal request.
                    findViewById<SwitchButton>(R.id.sib_checkout).setCheckedNoEvent(isBlack)
                }
            }
        })
    }

    /**
     * 连接到分组
     */
    private fun linkToFriendGroup() {
        // The group screen receives the friend's current group and this member's id. Nothing
        // opens until the friend info has loaded.
        val groupId = bean?.groupId ?: return
        // The group id comes from the loaded bean. The return above it ensures this screen opens
        // only after the info has loaded.
        ARouter.getInstance().build("/member/module/friend/group")
            .withInt("groupId", groupId)
            .withString("memberId", memberId)
            .navigation()
    }

    /**
     * 设置权限
     */
    private fun linkToFriendPermission() {
        // Only memberId is passed; the permission screen gets nothing else from this screen.
        ARouter.getInstance().build("/member/module/friend/permission")
            .withString("memberId", memberId)
            .navigation()
    }

    /**
     * 跳转到举报
     */
    private fun linkToReort() {
        //跳转到举报页面(到举报列表)
        ARouter.getInstance().build("/task/module/report/type/list")
            .withInt("categoryId", CatConst.ComplaintType.synthesize.code)
            .withString("activityId", memberId)
            .navigation()
    }

}
