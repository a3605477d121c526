/*
 * An account screen that shows the user's phone number and lets them bind or unbind WeChat and
 * Alipay. onCreate inflates the layout and wires the click handlers once. onStart re-queries both
 * binding states from MemberService each time the screen becomes visible. Each bind button reads
 * the wxIsBind or aliIsBind flag to choose between a confirm-then-unbind dialog and a third-party
 * sign-in followed by a bind request. Every successful server reply ends in renderWxBind or
 * renderAliBind, which update both the flag and the labels, so each flag matches the last rendered
 * state.
 */
package com.dallaria.modulemember.pages.binding

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.entity.WeixinUser
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultEnum
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayResultListener
import com.dallaria.ktbaselibrary.utils.aliPay.AliPayTool
import com.dallaria.ktbaselibrary.weChat.AppWeChat
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatSignInCallback
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl
import org.jetbrains.anko.alert

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * without a class reference.
 */
@Route(path = "/member/user/account")
class MemberAccountDelegate : BaseActivity() {
    val memberService:MemberService = MemberServiceImpl()
    /**
     * Both flags start false, so a tap on either button before the onStart queries return takes
     * the bind path rather than the unbind path.
     */
    private var wxIsBind = false
    private var aliIsBind =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_bingding)
        initView()

    }
    /**
     * Because the refresh runs here rather than in onCreate, both states are fetched again
     * whenever the activity returns to the foreground, not just on first creation.
     */
    override fun onStart() {
        super.onStart()
        wxState()
        aliState()
    }

    private fun  initView(){
        val topBar = findViewById<TopBar>(R.id.top_bar_account_back)
        topBar.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                this@MemberAccountDelegate.finish()
            }

            override fun rightClick() {
            }
        })
        // 更换手机号
        findViewById<RelativeLayout>(R.id.rl_change_phone).setOnClickListener {

            ARouter.getInstance().build("/member/change/phone").navigation()

        }

        // The mobile number is read from AppConf.user only here in onCreate; if the user is null,
        // a null text is passed to the view.
        findViewById<AppCompatTextView>(R.id.tv_member_setting_phone).setText(AppConf.user?.mobile)

         findViewById<AppCompatTextView>(R.id.btn_account_bind_wx).setOnClickListener {
                bindWxAction()
        }
         findViewById<AppCompatTextView>(R.id.btn_account_bind_ali).setOnClickListener {
            bindAliAction()
        }

    }

    /**
     * When wxIsBind is true, the user confirms and cleanWxBind is called. Otherwise a WeChat
     * sign-in starts, and its openId and unionid are sent to bindWxID.
     */
    private  fun bindWxAction(){
      if (wxIsBind){
          alert("确认要解除微信绑定吗？"){
              positiveButton( "确认"){
                  memberService.cleanWxBind().execute(object : BaseObserver<String>() {
                      override fun onSuccess(data: JSONObject, msg: String) {
                          renderWxBind(false)
                      }
                  })
              }
              negativeButton("取消"){}
          }.show()


      }else{
          AppWeChat.getInstance().onSignSuccess(object :IWeChatSignInCallback{
              override fun onSignInSuccess(userInfo: String) {
                  // The sign-in callback delivers the user as a JSON string, which is parsed into
                  // WeixinUser here to get the two IDs for the bind request.
                  val user = JSON.parseObject(userInfo, WeixinUser::class.java)
                  memberService.bindWxID(user.openId,user.unionid).execute(object : BaseObserver<String>() {
                      override fun onSuccess(data: JSONObject, msg: String) {
                          renderWxBind(true)
                      }
                  })

                  LogUtils.e(user.toString())        }
          }).signIn()
      }

    }

    /**
     * Follows the same pattern as bindWxAction, but AliPayTool is used only for its onLogin
     * callback. The pay-success and error callbacks are empty, so a failed login leaves the
     * displayed state unchanged.
     */
    private  fun bindAliAction(){
        if (aliIsBind){
            alert("确认要解除支付宝绑定吗？"){
                positiveButton( "确认"){
                    memberService.cleanAliBind().execute(object : BaseObserver<String>() {
                        override fun onSuccess(data: JSONObject, msg: String) {
                            renderAliBind(false)
                        }
                    })
                }
                negativeButton("取消"){}
            }.show()


        }else{
            AliPayTool(this).setListener(object : AliPayResultListener {
                override fun onPaySuccess(data: String) {
                }

                override fun onLogin(map: Map<String, String>?) {
                   // If the login map is null or has no user_id entry, no request is sent and the
                   // Alipay state stays unbound.
                   map?.get("user_id")?.let {
                       memberService.bindAliUserId(it).execute(object : BaseObserver<String>() {
                           override fun onSuccess(data: JSONObject, msg: String) {
                               renderAliBind(true)
                           }
                       })
                   }
                }

                override fun onError(err: AliPayResultEnum) {
                }
            }).login()
        }

    }

    //微信绑定状态
    private   fun wxState(){
         // Only onSuccess is overridden, so a failed query leaves the flag and labels as they
         // were. On success, the isBind field of the reply's data object is rendered.
         memberService.wxIsBind().execute(object : BaseObserver<String>() {
            override fun onSuccess(data: JSONObject, msg: String) {
                renderWxBind(data.getBoolean("isBind"))
             }
        })
    }

    private fun aliState(){
        memberService.aliIsBind().execute(object : BaseObserver<String>() {
            override fun onSuccess(data: JSONObject, msg: String) {
                renderAliBind(data.getBoolean("isBind"))
            }
        })
    }


    /**
     * This is the only place that writes wxIsBind, which keeps the flag that bindWxAction branches
     * on in step with the labels. For example, renderWxBind(true) sets the button to 解除绑定 (unbind)
     * and the status to 已绑定 (bound).
     */
    fun renderWxBind(isBind: Boolean) {
        this.wxIsBind = isBind
        if (isBind) {
            findViewById<AppCompatTextView>(R.id.btn_account_bind_wx).text = "解除绑定"
            findViewById<AppCompatTextView>(R.id.tv_bind_wx_status).text = "已绑定"

        } else {
            findViewById<AppCompatTextView>(R.id.btn_account_bind_wx).text = "绑定"
            findViewById<AppCompatTextView>(R.id.tv_bind_wx_status).text = "未绑定"
        }
    }
    /**
     * Alipay counterpart of renderWxBind; it writes aliIsBind and the two Alipay labels in the
     * same way.
     */
    fun renderAliBind(isBind: Boolean) {
        this.aliIsBind = isBind
        if (isBind) {
            findViewById<AppCompatTextView>(R.id.btn_account_bind_ali).text = "解除绑定"
            findViewById<AppCompatTextView>(R.id.tv_bind_ali_status).text = "已绑定"

        } else {
            findViewById<AppCompatTextView>(R.id.btn_account_bind_ali).text = "绑定"
            findViewById<AppCompatTextView>(R.id.tv_bind_ali_status).text = "未绑定"
        }
    }
}
