/*
 * Shared Retrofit factory for AppConfig.BASE_URL, created once and reached through instance or
 * getInstance(). Requests gain the token headers and optional body logging, with 30-second
 * connect, read and write timeouts. Responses can be converted to scalars or through Gson.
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
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitClient private constructor() {

    /**
     * Holder's instance is created on Holder's first access, which the lazy below defers until
     * instance is first read.
     */
    private object Holder {
        val instance = RetrofitClient()
    }

    companion object {
        /**
         * Makes Java see the getter as instance(). Otherwise it would be getInstance() and clash
         * with the explicit getInstance below.
         */
        @get:JvmName("instance")
        val instance by lazy { Holder.instance }

        fun getInstance(): RetrofitClient = instance
    }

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
     * Retrofit asks converter factories in order, so String and primitive bodies go to the scalars
     * converter and other types fall through to Gson. interceptor must stay declared above this,
     * because initClient reads it.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(AppConfig.BASE_URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(initClient())
        .build()

    private fun initClient(): OkHttpClient {
        val build: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(initLogInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        return build
    }

    private fun initLogInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        if (AppConfig.showLog) {
            interceptor.level = HttpLoggingInterceptor.Level.BODY
        }

        return interceptor
    }


    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

}
