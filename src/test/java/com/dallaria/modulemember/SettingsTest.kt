/*
 * Checks the settings screen's version label, cache size and clearing, and the link to the user
 * agreement. A real file is written to the cache directory first, so that there is a size to show
 * and something to delete.
 */
package com.dallaria.modulemember

import com.dallaria.AppTest
import com.dallaria.modulehome.pages.login.agreement.UserAgreement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class SettingsTest : AppTest() {

    @Test
    fun versionClearCacheAndAgreement() {
        agreedAndGranted()
        signedInUser()
        // 4096 bytes of zeros give a cache size that is shown in KB.
        val cached = File(app.cacheDir, "picture.tmp").apply { writeBytes(ByteArray(4096)) }
        driver.start().tap("我的").tap("设置")
        assertTrue(driver.screen().contains("v" + app.packageManager.getPackageInfo(app.packageName, 0).versionName))
        assertTrue(driver.screen().contains("KB"))
        driver.tap("清除缓存").tap("确定清除")
        assertFalse(cached.exists())
        // After clearing, the size is shown as 0K with the quotes included.
        assertTrue(driver.screen().contains("\"0K\""))
        driver.tap("ll_wrap_agreement").tap("tv_home_argeen")
        assertTrue(driver.activity is UserAgreement)
    }
}
