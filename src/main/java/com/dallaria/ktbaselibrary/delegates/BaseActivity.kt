package com.dallaria.ktbaselibrary.delegates

import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity

/**
 * 普通页面的基类
 */
open class BaseActivity : KtBaseActivity()
