/*
 * Stops the loading indicator, then either unwraps a JSON envelope or classifies an error. onNext
 * passes a successful envelope's data to the subclass's onSuccess as a JSONObject, and onError
 * maps the throwable to an ExceptionReason for onException. isDelay is fixed at construction and
 * picks which LatteLoader stop call both paths use.
 */
package com.dallaria.corelibrary.rxnet

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.constant.HttpCode
import com.dallaria.corelibrary.ui.loader.LatteLoader
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

abstract class RespBaseObserver<T : Any>(private var isDelay: Boolean = false) :
    Observer<T> {

    /**
     * Envelope shape read by onNext; data holds nested JSON as a string, so it is parsed a second
     * time.
     */
    class RespBaseData {
        var code: Int? = null
        var message: String = ""
        var data: String? = null
    }

    enum class ExceptionReason {
        /** 解析数据失败  */
        PARSE_ERROR,

        /** 网络问题  */
        BAD_NETWORK,

        /** 连接错误  */
        CONNECT_ERROR,

        /** 连接超时  */
        CONNECT_TIMEOUT,

        /** 未知错误  */
        UNKNOWN_ERROR
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(response: T) {

        if (isDelay) {
            LatteLoader.stopDelayLoading()
        } else {
            LatteLoader.stopLoading()
        }
        // The cast requires each emitted item to be a String at runtime; any other type throws
        // here, before parsing.
        val baseData = JSON.parseObject(response as String, RespBaseData::class.java)

        // code is nullable, so an envelope without a code matches no branch and no callback runs.
        if (baseData.code == HttpCode.SUCCESS.code) {

            // A null or empty data becomes "{}", so onSuccess still receives an empty JSONObject
            // instead of a parse of nothing.
            val json = if (baseData.data.isNullOrEmpty()) {
                "{}"
            } else {
                baseData.data
            }
            onSuccess(JSON.parseObject(json), baseData.message)
        } else if (baseData.code == HttpCode.TOKEN_OVERDUE.code) {
        } else if (baseData.code == HttpCode.TOKEN_OVERDUE_2.code) {
        }
    }

    override fun onError(e: Throwable) {
        // 关闭网络请求加载动画
        if (isDelay) {
            LatteLoader.stopDelayLoading()
        } else {
            LatteLoader.stopLoading()
        }

        LogUtils.e("网络请求 Retrofit:" + e.message)

        // Checks run in order; InterruptedIOException also covers socket timeouts, which are its
        // subclasses, and every unmatched type falls to UNKNOWN_ERROR.
        if (e is HttpException) {
            //HTTP错误
            onException(ExceptionReason.BAD_NETWORK)
        } else if (e is ConnectException || e is UnknownHostException
        ) {
            // 连接错误
            onException(ExceptionReason.CONNECT_ERROR)
        } else if (e is InterruptedIOException) {
            // 连接超时
            onException(ExceptionReason.CONNECT_TIMEOUT)
        } else if (e is JSONException || e is com.alibaba.fastjson.JSONException || e is ParseException) {
            // 解析错误
            onException(ExceptionReason.PARSE_ERROR)
        } else {
            // 未知错误
            onException(ExceptionReason.UNKNOWN_ERROR)
        }
    }

    override fun onComplete() {

    }

    abstract fun onSuccess(data: JSONObject, msg: String)

    /**
     * @param message Message
     */
    fun onFail(message: String) {
        AppConf.application
    }

    /**
     * @param resp JSONObject
     */
    fun onFinish(resp: JSONObject) {}

    /**
     * 异常处理
     * @param reason ExceptionReason
     */
    open fun onException(reason: ExceptionReason) {}
}
