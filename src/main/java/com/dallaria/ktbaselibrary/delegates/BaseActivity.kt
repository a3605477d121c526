/*
 * A base activity that exposes itself as mContext, for code that expects a Context.
 */
package com.dallaria.ktbaselibrary.delegates

import android.content.Context
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity

/**
 * 普通页面的基类
 */
open class BaseActivity : KtBaseActivity() {
    val mContext: Context get() = this
}
