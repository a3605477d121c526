/*
 * Checks that saving a user's JSON fills AppConf's token and user and the stored profile, and that
 * logging out clears them.
 */
package com.dallaria.ktbaselibrary

import com.dallaria.AppTest
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.UserDataUtils
import com.dallaria.ktbaselibrary.helper.RegisterHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserSessionTest : AppTest() {
    @Test
    fun signedInUserIsStoredAndLogOutClearsIt() {
        UserDataUtils.saveUserData("""{"id":"u1","username":"Ann","token":"tok-1","netToken":"n1"}""")
        assertEquals("tok-1", AppConf.token)
        assertEquals("Ann", AppConf.user!!.username)
        assertEquals("Ann", UserDataUtils.getUserData()!!.username)

        RegisterHelper.loginOut()
        assertNull(UserDataUtils.getUserData())
        assertEquals("", AppConf.token)
        // After log-out AppConf.user is still present and only its username is empty, so the !!
        // here must not fail.
        assertEquals("", AppConf.user!!.username)
    }
}
