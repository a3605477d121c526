/*
 * Parses each emitted value as a JSON response string and dispatches on its code, passing the raw
 * data string rather than a parsed object. Success goes to onSuccess, the pay code to onCallPay,
 * either token-overdue code to the login route, and every other code to onErr.
 */
package com.dallaria.ktbaselibrary.rx

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.corelibrary.utils.LogUtils
import com.dallaria.ktbaselibrary.net.protocol.BaseResponseBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseStringObserver<T> : SuccessCallbacks.OfString(), Observer<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onNext(t: T) {
        val base = JSON.parseObject(t as String, BaseResponseBean::class.java)
        when (base.code) {
            HttpCode.SUCCESS.code -> onSuccess(base.data, base.message)
            HttpCode.CALL_PAY.code -> onCallPay(base.data, base.message)
            HttpCode.TOKEN_OVERDUE.code, HttpCode.TOKEN_OVERDUE_2.code ->
                ARouter.getInstance().build("/member/login").navigation()
            else -> onErr(base.code, base.message)
        }
    }

    override fun onError(e: Throwable) {
        // Only throwables are logged here; error codes from onNext reach onErr without any log
        // line.
        e.message?.let { LogUtils.e(it) }
        onErr(null, e.message)
    }

    /**
     * Does nothing by default, so a subclass that does not override it drops failures.
     */
    open fun onErr(code: Int? = 0, message: String? = "") {

    }

    /**
     * Null or empty data yields an empty JSONObject instead of being parsed.
     */
    fun getData(data: String?): JSONObject = if (data.isNullOrEmpty()) {
        JSONObject(HashMap())
    } else {
        JSON.parseObject(data)
    }

    /**
     * 调起支付
     */
    open fun onCallPay(data: String?, msg: String?) {
    }
}
