/*
 * Shows one organization member's profile and lets the viewer message them, befriend them, remove
 * them, set an alias, or open the department and role editors. The member id arrives in id_2
 * through ARouter injection. onCreate wires the click handlers once, and onStart fetches the
 * member again each time the screen becomes visible, so edits made on the routed screens appear on
 * return. The parsed bean is the shared state that every action reads. After it loads,
 * initMyCurrent fetches the viewer's own role in the member's organization (pid) and shows or
 * hides the admin-only rows.
 */
package com.dallaria.module.profile.pages.member

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.NeteaseUtil
import com.dallaria.module.profile.R
import com.dallaria.module.profile.data.protocal.OrganizationMemberInfoBean
import com.dallaria.module.profile.data.protocal.ProfileCurrentRoleBean
import com.dallaria.module.profile.service.ProfileService
import com.dallaria.module.profile.service.impl.ProfileServiceImpl

/**
 * Reached through ARouter at this path; the companion injector fills id_2 and type from the "id"
 * and "type" intent extras.
 */
@Route(path = "/profile/module/member/user/info", group = "moduleprofile")
class ProfileMemberUserInfoDelegate : KtBaseActivity() {
    /**
     * Member id sent to getMemberInfo; initData unwraps it with !!, so the screen must be opened
     * with an "id" extra or onStart throws.
     */
    @JvmField
    var id_2: String? = ""

    @JvmField
    var type: String? = ""
    val profileService: ProfileService = ProfileServiceImpl()
    /**
     * Last parsed member record: null until the first getMemberInfo succeeds and replaced on every
     * reload, so handlers always read the latest copy.
     */
    var bean: OrganizationMemberInfoBean? = null
    /**
     * The viewer's own role flags in the member's organization, read only to set row visibility.
     */
    private var currentBean: ProfileCurrentRoleBean? = null

    /**
     * Loading here rather than in onCreate repeats the fetch whenever the activity returns to the
     * foreground, including after the department or role screens close.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_module_member_user_info)
        initView()
    }

    /**
     * Listeners only capture methods; each handler reads bean when tapped, so taps before the data
     * loads see a null bean.
     */
    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back_user).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        findViewById<AppCompatTextView>(R.id.tv_add_user).setOnClickListener {
            sendMessage()
        }
        findViewById<AppCompatTextView>(R.id.tv_add_friend).setOnClickListener {
            addFriend()
        }
        findViewById<LinearLayoutCompat>(R.id.tv_del_member).setOnClickListener {
            delMember()
        }
        findViewById<RelativeLayout>(R.id.rlUpdateUserName).setOnClickListener {
            dialog()
        }
        findViewById<RelativeLayout>(R.id.rlWrapDep).setOnClickListener {
            setUserDep()
        }
        findViewById<RelativeLayout>(R.id.rlWrapRoles).setOnClickListener {
            setUserRoles()
        }
    }

    /**
     * The response body is a JSON string parsed with Moshi; a success with null data leaves bean
     * and the views untouched, and initMyCurrent runs only after setData because it needs
     * bean.pid.
     */
    private fun initData() {
        execute(
            profileService.getMemberInfo(id_2!!),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    data?.run {
                        bean =
                            moshiJson().adapter(OrganizationMemberInfoBean::class.java).fromJson(data)
                        setData(bean)
                        initMyCurrent()
                    }
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }

    /**
     * Each name list is joined with a comma after every entry, e.g. depNames ["Sales","Ops"]
     * becomes "Sales,Ops," shown as "部门:Sales,Ops," and in tvDepName; positionNames feed the 职位
     * label and tvRoleName the same way. A null bean or list leaves both strings empty.
     */
    private fun setData(bean: OrganizationMemberInfoBean?) {
        GlideApp.with(this).load(bean?.avatar).centerCrop()
            .into(findViewById<RoundedImageView>(R.id.riv_user_avatar))
        findViewById<AppCompatTextView>(R.id.tv_user_name).text = bean?.username
        var depNameStr = ""
        var positionName = ""
        bean?.depNames?.forEach {
            positionName = "$positionName$it,"
        }
        bean?.positionNames?.forEach {
            depNameStr = "$depNameStr$it,"
        }
        findViewById<AppCompatTextView>(R.id.tv_dep_member_name).text = "部门:$positionName"
        findViewById<AppCompatTextView>(R.id.tv_dep_position_name).text = "职位:$depNameStr"
        // The member's note is the alias edited through dialog().
        findViewById<AppCompatTextView>(R.id.tvUserName).text = bean?.note
        findViewById<AppCompatTextView>(R.id.tvDepName).text = "$positionName"
        findViewById<AppCompatTextView>(R.id.tvRoleName).text = "$depNameStr"

    }

    /**
     * 按当前用户在组织中的角色显示可操作项
     */
    private fun initMyCurrent() {
        bean?.run {
            this.pid?.let {
                // The role lookup is keyed by the member's organization id, and no request is made
                // when pid is null.
                execute(profileService.myCurrentRole(it),
                    object : BaseStringObserver<String>() {
                        override fun onSuccess(data: String?, msg: String?) {
                            data?.run {
                                currentBean =
                                    moshiJson().adapter(ProfileCurrentRoleBean::class.java)
                                        .fromJson(data)
                                currentBean?.run {
                                    // Only owners and super admins get the alias, department and
                                    // role rows. The flags are unwrapped with !!, so the response
                                    // must carry isOwner and isSupperAdmin; isSupperAdmin is read
                                    // only when isOwner is false.
                                    if (this.isOwner!! || this.isSupperAdmin!!) {
                                        findViewById<RelativeLayout>(R.id.rlUpdateUserName).visibility =
                                            View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rlWrapDep).visibility =
                                            View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rlWrapRoles).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<RelativeLayout>(R.id.rlUpdateUserName).visibility =
                                            View.GONE
                                        findViewById<RelativeLayout>(R.id.rlWrapDep).visibility =
                                            View.GONE
                                        findViewById<RelativeLayout>(R.id.rlWrapRoles).visibility =
                                            View.GONE
                                    }
                                    // Removal is also granted to department admins, so a
                                    // department admin sees the delete button but not the edit
                                    // rows.
                                    if (this.isOwner!! || this.isSupperAdmin!! || this.isDepAdmin!!) {
                                        findViewById<LinearLayoutCompat>(R.id.tv_del_member).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<LinearLayoutCompat>(R.id.tv_del_member).visibility =
                                            View.GONE
                                    }
                                }
                            }
                        }
                    })
            }
        }

    }

    /**
     * 发消息
     */
    private fun sendMessage() {
        // Compares the logged-in user's id with the member's id; when they match, the chat is
        // refused with a toast.
        if (AppConf.user?.id == bean?.memberId) {
            ToastUtil.showToast("自己不能与自己聊天")
            return
        }
        bean?.memberId?.let {
            NeteaseUtil.chatSingle(this@ProfileMemberUserInfoDelegate, it)
        }
    }

    /**
     * 添加好友
     */
    private fun addFriend() {
        // Hands memberId as the account and username as the display name to the
        // friend-verification route.
        ARouter.getInstance().build("/home/module/send/friend/verifyType")
            .withString("account", bean?.memberId)
            .withString("userName", bean?.username)
            .navigation()
    }

    /**
     * 删除成员
     */
    private fun delMember() {
        // Removal happens only after confirmation and uses bean.id, the membership record id also
        // passed as orgMemberId elsewhere, not memberId; on success the screen closes.
        AlertDialog.Builder(this@ProfileMemberUserInfoDelegate).setMessage("确定该删除成员吗？")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                bean?.id?.let {
                    execute(
                        profileService.kickedOutMember(it),
                        object : BaseStringObserver<String>() {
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
            })//点击事件
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }

    /**
     * The department change is saved on the routed screen; this screen shows the result through
     * the onStart reload.
     */
    private fun setUserDep() {
        ARouter.getInstance().build("/profile/module/update/dep/delegate")
            .withString("orgId", bean?.pid)
            .withString("orgMemberId", bean?.id)
            .navigation()
    }

    private fun setUserRoles() {
        // Passes the member's current roleIds together with the organization id and membership id.
        ARouter.getInstance().build("/profile/module/dep/list/delegate")
            .withString("orgId", bean?.pid)
            .withString("roles", bean?.roleIds)
            .withString("orgMemberId", bean?.id)
            .navigation()
    }

    private fun dialog() {
        val inflate = layoutInflater.inflate(R.layout.item_dialog_input, null)
        val inputAlias = inflate.findViewById<AppCompatEditText>(R.id.etAlias)
        // The current alias is shown only as a hint, so the field starts empty and the user types
        // the whole new alias.
        if (bean?.note == null) {
            inputAlias.hint = "请输入备注名"
        } else {
            inputAlias.hint = bean?.note
        }
        AlertDialog.Builder(this@ProfileMemberUserInfoDelegate).setTitle("修改备注名")
            .setView(inflate).setMessage("")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                var addMsg = inputAlias.text.toString()
                // Input is trimmed, so whitespace-only text is rejected with a toast; the dialog
                // still closes, as AlertDialog buttons dismiss on click.
                addMsg = addMsg.trim()
                if (addMsg.length <= 0) {
                    ToastUtil.showToast("备注名不能为空")
                    return@OnClickListener
                }
                updateUserName(addMsg)
            })//点击事件
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }

    /**
     * Requires bean with pid and id, which are unwrapped with !!. On success it calls initData so
     * the new note replaces the old one on screen.
     */
    private fun updateUserName(content: String?) {
        val map = mutableMapOf<String, Any>()
        map.put("alias", content ?: "")
        map.put("orgId", bean?.pid!!)
        map.put("targetMemberId", bean?.id!!)
        execute(profileService.updateUserAlias(map),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    initData()
                    ToastUtil.showToast("操作成功")
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    ToastUtil.showToast(message)
                }
            })
    }
}
