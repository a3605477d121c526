/*
 * Feeds raw response envelopes straight into the two base observers' onNext and onError and checks
 * which handler each code reaches, recording every handler call in calls. The string observer gets
 * the data field as JSON text, and the JSON observer gets it as an object. Codes 700 and 705 start
 * the sign-in screen instead. 20032 is a payment call only for the string observer, and the other
 * non-200 codes and a thrown error go to onErr.
 */
package com.dallaria.ktbaselibrary

import org.robolectric.RuntimeEnvironment
import com.alibaba.fastjson.JSONObject
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.modulehome.pages.login.HomeSignInDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ResponseEnvelopeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so this starts empty each time; the assertions
     * compare the whole sequence, so order matters.
     */
    private val calls = mutableListOf<String>()

    private val stringObserver = object : BaseStringObserver<String>() {
        override fun onSuccess(data: String?, msg: String?) { calls += "success $data $msg" }
        override fun onErr(code: Int?, message: String?) { calls += "err $code $message" }
        override fun onCallPay(data: String?, msg: String?) { calls += "pay $data" }
    }

    private val jsonObserver = object : BaseObserver<String>() {
        override fun onSuccess(data: JSONObject, msg: String?) { calls += "success ${data.getString("id")} $msg" }
        override fun onErr(code: Int?, message: String?) { calls += "err $code $message" }
    }

    @Test
    fun successHandsTheDataOn() {
        stringObserver.onNext("""{"code":200,"message":"ok","data":{"id":"7"}}""")
        jsonObserver.onNext("""{"code":200,"message":"ok","data":{"id":"7"}}""")
        // With no data field the JSON observer still calls onSuccess, with an object whose id
        // reads as null.
        jsonObserver.onNext("""{"code":200,"message":"empty"}""")
        assertEquals(listOf("""success {"id":"7"} ok""", "success 7 ok", "success null empty"), calls)
    }

    @Test
    fun expiredTokenOpensSignIn() {
        for (code in listOf(700, 705)) {
            stringObserver.onNext("""{"code":$code,"message":"token过期"}""")
            jsonObserver.onNext("""{"code":$code,"message":"token过期"}""")
            // Each code starts sign-in once per observer, so two started activities are popped per
            // pass, four in all.
            repeat(2) { assertEquals(HomeSignInDelegate::class.java.name, shadowOf(app).nextStartedActivity.component!!.className) }
        }
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun otherCodesGoToTheErrorAndPaymentHandlers() {
        for (code in listOf(10, 20032, 500)) {
            stringObserver.onNext("""{"code":$code,"message":"m$code","data":"d"}""")
            jsonObserver.onNext("""{"code":$code,"message":"m$code","data":"d"}""")
        }
        // Trace for 20032: the string observer routes it to onCallPay with data "d" and the JSON
        // observer to onErr, which is why that pass adds one pay entry and then one err entry.
        assertEquals(listOf("err 10 m10", "err 10 m10", "pay d", "err 20032 m20032", "err 500 m500", "err 500 m500"), calls)
    }

    @Test
    fun aFailedRequestGoesToTheErrorHandler() {
        stringObserver.onError(IOException("timeout"))
        jsonObserver.onError(IOException("timeout"))
        assertEquals(listOf("err null timeout", "err null timeout"), calls)
    }
}
