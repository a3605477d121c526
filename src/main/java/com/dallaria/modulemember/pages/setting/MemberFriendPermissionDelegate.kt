/*
 * Shows two privacy switches for the member in memberId and keeps them in step with the server.
 * onCreate loads the layout, wires the back button, then fetches the settings; the JSON reply is
 * parsed with Moshi and sets both switches before their listeners are attached. Each toggle opens
 * a confirmation dialog. Confirming sends 0 or 1 through memberService. Success keeps the new
 * position, while an error, the negative button or a cancel puts the switch back without firing
 * its listener. If the fetch never succeeds, no listeners are attached.
 */
package com.dallaria.modulemember.pages.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.data.protocal.MemberUserPrivacyBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import kotlinx.android.synthetic.main.member_friend_permission.*

@Route(path = "/member/module/friend/permission")
class MemberFriendPermissionDelegate : KtBaseActivity() {
    // Defaults to an empty string, which is then passed as-is to every service call below.
    @Autowired
    @JvmField
    var memberId: String = ""

    private val memberService: MemberService = MemberServiceImpl()
    // Stays null until the first fetch succeeds.
    private var bean: MemberUserPrivacyBean? = null
    // 0 is sent when a switch is turned on; FIRST (1) is sent when it is turned off, and a stored
    // 1 shows a switch as off.
    private val SECOND: Int = 0
    private val FIRST: Int = 1
    // The layout must be set before initView, because the synthetic view properties look up views
    // in it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_friend_permission)
        initView()
        initData()
    }

    private fun initView() {
        // Only the left button acts; it closes the screen.
        topBarFriendBack.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }

    private fun initData() {
        val disposable = memberService.getFriendPrivacy(memberId)
        execute(disposable, object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    // Moshi throws on malformed JSON. A literal "null" body yields null, and
                    // setData then shows both switches on.
                    bean = moshiJson().adapter(MemberUserPrivacyBean::class.java).fromJson(it)
                    setData(bean)
                }
            }
        })
    }

    // A value equal to FIRST shows the switch as off; anything else, including no value, as on
    private fun setData(bean: MemberUserPrivacyBean?) {
        // The listeners are attached only after these initial states, so setting them here opens
        // no dialog.
        if (bean?.watch == FIRST) {
            switchFriendWatch.setCheckedNoEvent(false)
        } else {
            switchFriendWatch.setCheckedNoEvent(true)
        }
        if (bean?.shield == FIRST) {
            switchShield.setCheckedNoEvent(false)
        } else {
            switchShield.setCheckedNoEvent(true)
        }
        // Watch on calls allowCheckFriend, which sends SECOND (0); off calls refusedCheckFound,
        // which sends FIRST (1). This matches the read above, where 1 means off.
        switchFriendWatch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                allowCheckFriend()
            } else {
                refusedCheckFound()
            }

        }
        // Shield on sends 0 and off sends FIRST (1), the same mapping as the watch switch.
        switchShield.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                wacthDontFriendFound()
            } else {
                watchFriendFound()
            }
        }
    }

    // Runs with the switch already on. Confirming sends SECOND; every path that is not a success
    // turns it back off without an event, so no second dialog opens.
    private fun allowCheckFriend() {
        val alert = AlertDialog.Builder(this).setTitle("").setMessage("不允许他查看我动态").setPositiveButton("确定", { _, _ ->
            val disposable = memberService.allowFriendWatch(memberId, SECOND)
            execute(disposable, object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    switchFriendWatch.setCheckedNoEvent(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    // The base error handling runs first, then the switch is reverted and the
                    // message is toasted.
                    super.onErr(code, message)
                    switchFriendWatch.setCheckedNoEvent(false)
                    ToastUtil.showToast(message)
                }
            })
        })
                . setNegativeButton("取消", { _, _ ->
                    switchFriendWatch.setCheckedNoEvent(false)
                })
                .setOnCancelListener {
                    switchFriendWatch.setCheckedNoEvent(false)
                }
        alert.show()
    }

    // The mirror case runs with the switch already off. Confirming sends FIRST, and failure or
    // dismissal turns it back on.
    private fun refusedCheckFound() {
        AlertDialog.Builder(this).setTitle("").setMessage("允许他查看我动态").setPositiveButton("确定") { _, _ ->
            val disposable = memberService.allowFriendWatch(memberId, FIRST)
            execute(disposable, object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    switchFriendWatch.setCheckedNoEvent(false)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    switchFriendWatch.setCheckedNoEvent(true)
                    ToastUtil.showToast(message)
                }
            })
        }
                .setNegativeButton("取消", { _, _ ->
                    switchFriendWatch.setCheckedNoEvent(true)

                })
                .setOnCancelListener {
                    switchFriendWatch.setCheckedNoEvent(true)
                }
                .show()
    }

    // Runs with the shield switch on. The literal 0 here is the same value as SECOND.
    private fun wacthDontFriendFound() {
        AlertDialog.Builder(this).setTitle("").setMessage("不看他动态").setPositiveButton("确定") { _, _ ->
            val disposable = memberService.shieldWatchFriend(memberId, 0)
            execute(disposable, object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    switchShield.setCheckedNoEvent(true)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    switchShield.setCheckedNoEvent(false)
                    ToastUtil.showToast(message)
                }
            })
        }
                .setNegativeButton("取消", { _, _ ->
                    switchShield.setCheckedNoEvent(false)

                })
                .setOnCancelListener {
                    switchShield.setCheckedNoEvent(false)
                }
                .show()
    }

    // Runs with the shield switch off. Confirming sends FIRST; an error, the negative button or a
    // cancel restores it to on.
    private fun watchFriendFound() {
        AlertDialog.Builder(this).setTitle("").setMessage("查看他的动态").setPositiveButton("确定") { _, _ ->
            val disposable = memberService.shieldWatchFriend(memberId, FIRST)
            execute(disposable, object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) {
                    switchShield.setCheckedNoEvent(false)
                }

                override fun onErr(code: Int?, message: String?) {
                    super.onErr(code, message)
                    switchShield.setCheckedNoEvent(true)
                    ToastUtil.showToast(message)
                }
            })
        }
                .setNegativeButton("取消", { _, _ ->
                    switchShield.setCheckedNoEvent(true)

                })
                .setOnCancelListener {
                    // A cancel, such as a back press or a touch outside the dialog, reverts the
                    // switch just as the negative button does.
                    switchShield.setCheckedNoEvent(true)
                }
                .show()
    }


}
