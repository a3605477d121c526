/*
 * Shows a verification-code screen for a phone number passed in by route: it requests a code on
 * open and signs the user in once the code input is complete. A successful code request starts a
 * Timer. Its task posts a runnable to the UI thread each second, and that runnable reads and
 * writes timer, timerLong and isSend on this activity, so those fields are state shared with the
 * countdown classes. Sign-in sends the code and phone number to register, parses the reply into
 * UserProfileBean, saves it, and hands any saved entity to RegisterHelper.
 */
package com.dallaria.modulehome.pages.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.entity.UserProfileBean
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.corelibrary.widget.VerificationCodeView
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.delegates.BaseActivity
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import java.util.Timer

@Route(path = "/member/auth/code")
@SuppressLint("CheckResult")
class HomeAuthCode: BaseActivity() {
    /**
     * Set from the "phoneNumber" intent extra by HomeAuthCode$$ARouter$$Autowired; initView reads
     * it, so it must be set before that point.
     */
    @Autowired
    lateinit var phoneNumber: String
    @Autowired
    lateinit var type: String
    /**
     * Holds the last code reported complete by VerificationCodeView.
     */
    private var codeNumber = ""
    var timer: Timer?=null
    /**
     * Seconds left on the countdown; the tick shows it and then decrements it, and it is reset to
     * 60 when the countdown ends.
     */
    var timerLong =60
    /**
     * Gates resending: false while counting down, true after a failed request or when the
     * countdown ends. It starts false, so a tap before either of those does nothing.
     */
    var isSend = false
    private var bean : UserProfileBean?=null
    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_auth_code)
        initView()
        // The first code request is sent on open, without waiting for a tap.
        getAuthCode()
    }

    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun rightClick() {
            }
            override fun leftClick() {
                finish()
            }
        })

        // Splits an 11-digit number into 3-4-4 groups; for example 13800138000 shows as "+86 138
        // 0013 8000".
        findViewById<AppCompatTextView>(R.id.tv_user_phone).text = "+86 ${phoneNumber.substring(0,3)} ${phoneNumber.substring(3,7)} ${phoneNumber.substring(7,11)}"

        findViewById<AppCompatTextView>(R.id.tv_code_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isSend){
                    getAuthCode()
                }

            }
        })
        val tv_code = findViewById<VerificationCodeView>(R.id.tv_ver_code)
        tv_code.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View, content: String) {
                codeNumber = content + ""
                sign()
            }

            override fun onTextChange(view: View, content: String) {}
        })
    }

    /**
     * 获取验证码网络请求
     */
    private fun getAuthCode(){
        // On success the server message is shown and the countdown starts. On error resend is
        // re-enabled so the user can tap to retry.
        execute(homeService.getCode(phoneNumber), object : BaseStringObserver<String>(){
            override fun onSuccess(data: String, msg: String) {
                ToastUtil.showToast(msg)
                countdown()
            }

            override fun onErr(errCode: Int?, errDesc: String?) {
                super.onErr(errCode, errDesc)
                ToastUtil.showToast(errDesc)
                isSend = true
            }
        })
    }

    //定时器方法
    private fun countdown(){
        try {
            // Cancelling the old timer first keeps two tasks from both decrementing timerLong.
            timer?.cancel()
        }catch (ex:Exception){
        }
        timer = Timer()
        val task = HomeAuthCodeCountdownTask(this@HomeAuthCode)

        // Zero delay makes the first tick show the full count at once, then one tick per 1000 ms.
        timer?.schedule(task,0,1000)
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise keep touching this activity's views after it is
        // destroyed.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }




    private fun sign(){
        CommonUtil.colseKeyboard(this)
        onClickSignIn()
    }
    
     /**
     * 点击登录
     */
    private fun onClickSignIn(){
        // Only a code of exactly four characters is sent; anything else gets a toast and no
        // request.
        if (codeNumber.length !=4) {
            ToastUtil.showToast("验证码格式不正确")
            return
        }
        showLoading()
        execute(homeService.register(codeNumber,phoneNumber), object : BaseStringObserver<String>(){
            override fun onSuccess(data: String, msg: String) {
                // delayStop runs on both the success and error paths after showLoading above.
                delayStop()
                bean = moshiJson().adapter(UserProfileBean::class.java).fromJson(data)
                saveUserData(JSON.toJSONString(bean))
            }

            override fun onErr(errCode: Int?, errDesc: String?) {
                super.onErr(errCode, errDesc)
                ToastUtil.showToast(errDesc)
                delayStop()
            }
        })
    }

    /**
     * 保存用户数据
     */
    private fun saveUserData(s:String){
        // RegisterHelper is only called when saveUserData returns a non-null entity.
        val entity = UserDataUtils.saveUserData(s)
       entity?.let {
           RegisterHelper.registerNetease(it,this)
       }
    }


}
