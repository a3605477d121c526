/*
 * Parses each emitted value as a JSON response string and routes it by its code. The success code
 * hands the data, parsed into a JSON object, and the message to onSuccess. Either token-overdue
 * code opens the login route. Any other code goes to onErr, and so do stream errors; onErr logs
 * them by default.
 */
package com.dallaria.ktbaselibrary.rx

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.ktbaselibrary.net.protocol.BaseResponseBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : SuccessCallbacks.OfJson(), Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    override fun onNext(t: T) {
        // The cast throws ClassCastException unless each emitted item is a String, whatever T is
        // declared as.
        val base = JSON.parseObject(t as String, BaseResponseBean::class.java)
        when (base.code) {
            HttpCode.SUCCESS.code -> onSuccess(getData(base.data), base.message)
            HttpCode.TOKEN_OVERDUE.code, HttpCode.TOKEN_OVERDUE_2.code -> ARouter.getInstance().build("/member/login").navigation()
            else -> onErr(base.code, base.message)
        }
    }

    override fun onError(e: Throwable) {
        onErr(null, e.message)
    }

    open fun onErr(code: Int?, message: String?) {
        LogUtils.e("$code $message")
    }


    fun getData(data: String?): JSONObject = if (data.isNullOrEmpty()) {
        JSONObject(HashMap())
    } else {
        JSON.parseObject(data)
    }
}
