package com.dallaria

import com.alibaba.fastjson.JSON
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.stub.backend.Backend
import com.dallaria.stub.backend.Task
import com.dallaria.stub.backend.User
import com.dallaria.stub.device.Driver
import com.luck.picture.lib.tools.DoubleUtils
import com.netease.nimlib.sdk.InMemoryIm
import com.netease.nimlib.sdk.auth.LoginInfo
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One backend per sandbox (the app's static state lives there too), on a free loopback port. */
object TestBackend {
    val backend: Backend by lazy { Backend.start("http://127.0.0.1:0/").also { AppConfig.BASE_URL = it.baseUrl } }
    private var nextMobile = 13900000000L

    fun newMobile(): String = (nextMobile++).toString()
}

/**
 * A test of the app as it runs from its launcher: a fresh Application per test (Robolectric), the backend stand-in,
 * and nothing left over from an earlier test in the sandbox's static state.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val backend = TestBackend.backend
    protected val app = RuntimeEnvironment.getApplication()
    protected val driver = Driver()

    @Before
    fun forgetEarlierTests() {
        AppConf.getConfigurator().widthToken("")
        UserDataUtils.clearUserData()
        InMemoryIm.reset()
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // PictureSelector's double-tap guard keeps the last open's time, from an earlier test's clock
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /** A new user of the backend, signed in on the app as after a sign-in (stored profile, token). */
    protected fun signedInUser(password: String? = null): User {
        val user = backend.store().addUser(TestBackend.newMobile(), password, null)
        backend.store().signIn(user)
        UserDataUtils.saveUserData(JSON.toJSONString(user.profile()))
        InMemoryIm.login(LoginInfo(user.id, user.netToken))  // as the app does at start for a stored user
        return user
    }

    /** Another user of the backend and the IM, a friend of [of] in both. */
    protected fun friendOf(of: User, name: String = "好友"): User {
        val friend = backend.store().addUser(TestBackend.newMobile(), null, name)
        backend.store().makeFriends(of, friend)
        InMemoryIm.addUser(friend.id, name, "")
        InMemoryIm.addFriendship(of.id, friend.id)
        return friend
    }

    /**
     * A published, listed task or activity (Task.TASK / Task.ACTIVITY) of [creator], not started, with 10 places, at the
     * location stand-in's place in 杭州 (the hall shows it); payType 1 online fee of 20, audit 0 reviews joining.
     */
    protected fun publishedTask(creator: User, category: Int, title: String, payType: Int = 0, audit: Int = 1): Task =
        backend.store().addTask(creator, category).apply {
            this.title = title
            address = "文三路108号"
            lat = 30.2750
            lng = 120.1300
            areaId = 330100
            people = 10
            this.payType = payType
            if (payType != 0) price = "20"
            this.audit = audit
            paid = true
        }

    /** A POST to the backend's operator route (the platform's own side, as curl sends it); fails unless it answers 200. */
    protected fun operator(path: String, body: String = "") {
        val http = java.net.URL(backend.baseUrl + "operator/" + path).openConnection() as java.net.HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write(body.toByteArray()) }
        val reply = JSON.parseObject(http.inputStream.use { String(it.readBytes()) })
        check(reply.getIntValue("code") == 200) { reply.getString("message") }
    }

    /** The launcher goes on without the first-run agreement and the permission prompt. */
    protected fun agreedAndGranted() {
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", true).commit()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(*app.packageManager
            .getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions)
    }
}
