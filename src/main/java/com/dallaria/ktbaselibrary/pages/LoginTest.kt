package com.dallaria.ktbaselibrary.pages

import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity

/**
 * 功能描述: 登录测试
 */
class LoginTest : KtBaseActivity()
