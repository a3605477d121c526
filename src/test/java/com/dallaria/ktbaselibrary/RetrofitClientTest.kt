package com.dallaria.ktbaselibrary

import org.robolectric.RuntimeEnvironment
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.weChat.WechatApi
import com.dallaria.stub.device.idleUntil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        AppConf.init(RuntimeEnvironment.getApplication()).configure()
        server.start()
        AppConfig.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestCarriesTheSignedInTokenAndItsAnswerReachesTheObserver() {
        UserDataUtils.saveUserData("""{"id":"u1","username":"Ann","token":"tok-1"}""")
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":[1,2]}"""))
        var got: String? = null
        execute(RetrofitClient.getInstance().create(WechatApi::class.java).register(mapOf("page" to 1)),
            object : BaseStringObserver<String>() {
                override fun onSuccess(data: String?, msg: String?) { got = data }
            })
        idleUntil { got != null }
        val request = server.takeRequest()
        assertEquals("/api/netease/bc/room/list?page=1", request.path)
        assertEquals("tok-1", request.getHeader("token"))
        assertEquals("application/json", request.getHeader("Content_type"))
        assertEquals("[1,2]", got)
    }
}
