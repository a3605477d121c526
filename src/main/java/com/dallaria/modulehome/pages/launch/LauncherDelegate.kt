/*
 * Runs the app's startup screen. On a fresh install, shown by the missing "First" flag in the
 * "FirstRun" preferences, it shows a consent dialog that cannot be dismissed. Accepting saves the
 * flag and continues; refusing closes the app. On later runs it goes straight on. On API 23 and
 * above that means asking for the runtime permissions still missing. Whether they are granted or
 * not, control reaches checkIsShowScroll and then authToken, which opens login or home and
 * finishes this activity. A one-second countdown timer also ends in checkIsShowScroll.
 */
package com.dallaria.modulehome.pages.launch

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.corelibrary.ui.launcher.ILauncherListener
import com.dallaria.corelibrary.ui.timer.BaseTimerTask
import com.dallaria.corelibrary.ui.timer.ITimerListener
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import java.text.MessageFormat
import java.util.Timer

/**
 * @Description: app 启动页
 **/
@Route(path = "/home/launcher/index")
class LauncherDelegate : KtBaseActivity(), ITimerListener {
    /**
     * Window of DIALOG, whose content firstRun replaces with the agreement layout.
     */
    private var windows: Window? = null
    /**
     * Created in onCreate before firstRun runs, which is why firstRun can dereference it with !!.
     */
    private var DIALOG: AlertDialog? = null
    private var flag: Boolean = false
    private var mTvTimer: AppCompatTextView? = null
    private var mILauncherListener: ILauncherListener? = null
    private var mTimer: Timer? = null
    private var selected: Boolean = false
    /**
     * The missing ones go out in a single request under MY_PERMISSIONS_REQUEST_CODE, except
     * overlay and background location, which a runtime request cannot grant together with these.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.SEND_SMS,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_NOTIFICATION_POLICY,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    private val mPermissionList = mutableListOf<String>()

    /**
     * Collects the permissions not yet granted. If any are missing, those are requested
     * and the result arrives in onRequestPermissionsResult.
     */
    private fun getPermissions() {
        // Cleared so that a repeated call builds the list afresh instead of requesting entries
        // twice.
        mPermissionList.clear();
        var i = 0
        while (i < permissions.size) {
            if (permissions[i] != Manifest.permission.SYSTEM_ALERT_WINDOW &&
                permissions[i] != Manifest.permission.ACCESS_BACKGROUND_LOCATION &&
                ContextCompat.checkSelfPermission(this, permissions[i]) !=
                PackageManager.PERMISSION_GRANTED
            ) { //判断是否已经授权
                mPermissionList.add(permissions[i]) //添加还未授予的权限
            }
            i++
        }
        // When nothing is missing, no permission callback will arrive, so the else branch
        // continues the startup itself.
        if (mPermissionList.size > 0) ActivityCompat.requestPermissions(
            this,
            mPermissionList.toTypedArray(),
            MY_PERMISSIONS_REQUEST_CODE
        )
        else {
            Log.e("getPermissions() >>>", "已经授权")
            checkIsShowScroll()
        }
    }

    override fun onStart() {
        super.onStart()
        // When this activity is not the root of its task, it closes instead of repeating the
        // startup flow over an existing task.
        if (!isTaskRoot()) {
            finish()
        }
    }

    private var isAgree: Boolean? = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_module_launcher_delegate)
        DIALOG = AlertDialog.Builder(this).create()
        windows = DIALOG?.window
        // Defaults to false, so a fresh install takes the agreement branch below.
        isAgree = getSharedPreferences("FirstRun", MODE_PRIVATE).getBoolean("First", false)

        if (isAgree as Boolean) {
            // Starting value of the countdown in onTimer. With 5, ticks show 5 down to 0 and the
            // seventh tick ends it. With 1, the third tick ends it.
            mCount = 5
            // Runtime permission requests exist only from API 23, so older devices skip straight
            // to the token check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getPermissions()
            } else checkIsShowScroll()
        } else {
            mCount = 1
            firstRun()
        }
    }

    /**
     * Turns NIM mixed push on or off by checkState, ignoring the result of the request. It then
     * switches the SDK notification toggle on whatever checkState is.
     */
    private fun setMessageNotify(checkState: Boolean) {
        NIMClient.getService(MixPushService::class.java).enable(checkState).setCallback(
            object :
                RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                }

                override fun onFailed(code: Int) {
                }

                override fun onException(exception: Throwable) {
                }
            })
        NIMClient.toggleNotification(true)
    }

    private fun authToken() {
        // Without a stored token there is no session to check, so the user goes to login with no
        // network call.
        if (AppConf.token.isEmpty()) {
            ARouter.getInstance()
                .build("/member/login")
                .navigation()
            finish()
            return
        }
        execute(homeService.authToken(), object : BaseObserver<String>() {
            override fun onSuccess(data: JSONObject, msg: String?) {
                // The server's isLogin field picks the target: true opens home and false opens
                // login. Either way this activity finishes so Back does not return to it.
                val b = data.getBoolean("isLogin")
                if (b) {
                    ARouter.getInstance()
                        .build("/home/index")
                        .navigation()
                    finish()
                } else {
                    ARouter.getInstance()
                        .build("/member/login")
                        .navigation()
                    this@LauncherDelegate.finish()
                }
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                // Only HttpCode.FAIL leads to login. For other error codes the activity stays open
                // after the base handling.
                if (code == HttpCode.FAIL.code) {
                    ARouter.getInstance()
                        .build("/member/login")
                        .navigation()
                    finish()
                }
            }
        })
    }

    /**
     * Property initialisers run during construction, so this is ready before onCreate calls
     * authToken.
     */
    private val homeService: HomeService = HomeServiceImpl()
    override fun onRequestPermissionsResult(
        requestCode: Int,
        ermissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, ermissions, grantResults)
        // The flow continues whatever the grant results are, so denied permissions do not block
        // startup.
        if (MY_PERMISSIONS_REQUEST_CODE == requestCode) {
            var isAllGranted = true
            // 判断是否所有的权限都已经授予了
            for (grant in grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false
                    break
                }
            }
            checkIsShowScroll()
        }
    }

    private fun skip() {
        // The let body runs only while a timer exists, so repeated calls continue the flow at most
        // once.
        mTimer?.let {
            it.cancel()
            mTimer = null
            checkIsShowScroll()
        }
    }

    private var mCount = 5
    private fun initTimer() {
        mTimer = Timer()
        val task =
            BaseTimerTask(this)
        // No initial delay and a 1000 ms period, so the first tick comes at once and then one each
        // second.
        mTimer?.schedule(task, 0, 1000)
    }

    override fun onTimer() {
        // The body touches a view and may navigate, so it is posted to the UI thread.
        runOnUiThread {
            // While mTvTimer is null, ticks change nothing and mCount does not fall.
            if (mTvTimer != null) {
                mTvTimer?.text = MessageFormat.format("跳过{0}s", mCount)
                mCount--
                if (mCount < 0 && mTimer != null) {
                    mTimer?.cancel()
                    // Setting this to null together with cancel stops any tick already queued from
                    // calling checkIsShowScroll a second time.
                    mTimer = null
                    checkIsShowScroll()
                }
            }
        }
    }

    private fun checkIsShowScroll() {
            authToken()
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        DIALOG?.dismiss()
        super.onDestroy()
    }

    private fun firstRun() {
        // show() runs first, so the dialog has built its own view before the window content is
        // replaced below.
        DIALOG!!.show()

        windows = DIALOG?.window
        // Back and outside taps do nothing, so the user must pick agree or refuse.
        DIALOG!!.setCancelable(false)
        DIALOG!!.setCanceledOnTouchOutside(false)

        windows?.let {
            it.setContentView(R.layout.delegate_home_argeenment)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.anim_panel_up_from_bottom)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
            // dimAmount 0.5 dims the screen behind the dialog to half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.5f
            it.attributes = lp

            val tv_home_know = it.findViewById<TextView>(R.id.tv_home_know)
            // The next step of startup begins before the flag is written. commit writes it
            // synchronously, so the agreement does not reappear on the next launch.
            tv_home_know?.setOnClickListener {
                DIALOG!!.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getPermissions()
                } else checkIsShowScroll()

                getSharedPreferences(
                    "FirstRun",
                    MODE_PRIVATE
                ).edit().putBoolean("First", true)
                    .commit()
            }

            val login_tv_password_get_msg_code = it.findViewById<TextView>(R.id.tv_home_refused)
            // Refusing saves nothing, so the dialog appears again on the next launch.
            login_tv_password_get_msg_code?.setOnClickListener {
                finish()
            }

            val tv_home_argeen = it.findViewById<View>(R.id.tv_home_argeen)
            // The agreement page opens on top while the dialog stays in place underneath.
            tv_home_argeen?.setOnClickListener {
                ARouter.getInstance()
                    .build("/home/module/user/agreement")
                    .navigation()
            }
        }
    }

    companion object {
        /**
         * The same value tags the request in getPermissions and is matched in
         * onRequestPermissionsResult.
         */
        private var MY_PERMISSIONS_REQUEST_CODE = 10000
    }


}
