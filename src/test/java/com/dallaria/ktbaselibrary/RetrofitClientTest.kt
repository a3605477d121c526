/*
 * Makes a real user-info request through the app's HTTP client against the running backend and
 * checks that the observer receives the signed-in user's id and token.
 */
package com.dallaria.ktbaselibrary

import com.alibaba.fastjson.JSONObject
import com.dallaria.AppTest
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.modulehome.service.impl.HomeServiceImpl
import com.dallaria.stub.device.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test

class RetrofitClientTest : AppTest() {

    /** The backend knows the caller only by the token header the client adds to every request. */
    @Test
    fun requestCarriesTheSignedInTokenAndItsAnswerReachesTheObserver() {
        val user = signedInUser()
        var got: JSONObject? = null
        execute(HomeServiceImpl().getUserInfo(), object : BaseObserver<String>() {
            override fun onSuccess(data: JSONObject, msg: String?) { got = data }
        })
        // The answer arrives asynchronously, so the test waits until the observer has stored it
        // before reading.
        idleUntil { got != null }
        assertEquals(user.id, got!!.getString("id"))
        assertEquals(user.token, got!!.getString("token"))
    }
}
