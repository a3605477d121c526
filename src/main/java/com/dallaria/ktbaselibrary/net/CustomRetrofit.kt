/*
 * Builds a Retrofit service factory for any base URL, with scalar conversion only, RxJava2 call
 * adapters and 10-second connect and read timeouts. Every request passes through the header
 * interceptor and then the logging interceptor before reaching the network.
 */
package com.dallaria.ktbaselibrary.net

import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class CustomRetrofit(private val url: String) {

    /**
     * Reads AppConf.token on each request rather than at construction, so a token changed later is
     * sent without rebuilding the client.
     */
    private var interceptor: Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val build = chain.request().newBuilder()
                .addHeader("Content_type", "application/json")
                .addHeader("charset", "UTF-8")
                .addHeader("token", AppConf.token)
                .build()
            return chain.proceed(build)
        }
    }

    /**
     * Built during construction. It must stay declared after interceptor, because initClient reads
     * that property and would get null otherwise.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(initClient())
        .build()

    private fun initClient(): OkHttpClient {
        val build: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(initLogInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()

        return build
    }

    private fun initLogInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // Without showLog the interceptor keeps its default level NONE and logs nothing.
        if (AppConfig.showLog) {
            interceptor.level = HttpLoggingInterceptor.Level.BODY
        }

        return interceptor
    }


    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

}
