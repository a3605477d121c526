/*
 * Performs one asynchronous GET through a shared OkHttpClient. The Builder collects the URL and an
 * optional ISuccess, build creates the client, and get enqueues the call. The body is read on
 * OkHttp's worker thread, and only the callback is posted to the main thread.
 */
package com.dallaria.corelibrary.net

import android.os.Handler
import android.os.Looper
import com.dallaria.corelibrary.net.callback.ISuccess
import com.dallaria.corelibrary.utils.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 简单的 HTTP 请求：builder().url(..).success(..).build().get()，结果在主线程回调
 */
class RestClient private constructor(private val url: String, private val success: ISuccess?) {

    companion object {
        /**
         * Every RestClient shares this one client, so all requests reuse the same connection pool
         * and dispatcher.
         */
        private val CLIENT = OkHttpClient()

        fun builder() = Builder()
    }

    class Builder {
        private var url = ""
        private var success: ISuccess? = null

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun success(success: ISuccess): Builder {
            this.success = success
            return this
        }

        fun build() = RestClient(url, success)
    }

    fun get() {
        CLIENT.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Failures are only logged and onSuccess is not called, so the caller gets no
                // signal of a network error.
                LogUtils.e("RestClient $url: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // Any response reaches onSuccess, including one with an HTTP error status. A
                // missing body becomes an empty string.
                val body = response.body()?.string() ?: ""
                Handler(Looper.getMainLooper()).post { success?.onSuccess(body) }
            }
        })
    }
}
