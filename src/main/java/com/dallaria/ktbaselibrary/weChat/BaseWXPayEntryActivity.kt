/*
 * Turns a WeChat payment response into one of three abstract hooks that a subclass implements.
 */
package com.dallaria.ktbaselibrary.weChat

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信支付回调基类：按 errCode 分发 0 成功 / -1 失败 / -2 取消
 */
abstract class BaseWXPayEntryActivity : BaseWXActivity() {

    protected abstract fun onPaySuccess()

    protected abstract fun onPayFail()

    protected abstract fun onPayCancel()

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> onPaySuccess()
            // Every code other than OK or user-cancel, not only -1, calls onPayFail.
            BaseResp.ErrCode.ERR_USER_CANCEL -> onPayCancel()
            else -> onPayFail()
        }
    }
}
