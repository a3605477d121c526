/*
 * Builds one shared Retrofit instance and hands out API implementations from it. The singleton is
 * made lazily through a holder object. Constructing it builds an OkHttp client with a
 * header-adding interceptor, a logging interceptor and 30-second timeouts, then a Retrofit with
 * the configured base URL, Gson conversion and RxJava 2 call adapters. Callers pass an interface
 * such as GroupApi to create and get back an implementation whose calls all run through that one
 * client.
 */
package com.netease.nim.uikit.utils

import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.config.AppConfig
import com.zhy.http.okhttp.intercepter.HttpLoggingInterceptor

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient private constructor() {
    companion object {
        /**
         * The holder object is built on first read of instance, and lazy is synchronized by
         * default, so concurrent first reads still get the same client.
         */
        val instance: RetrofitClient by lazy { Holder.instance }
    }

    private object Holder {
        val instance = RetrofitClient()
    }

    //设置全局拦截器，添加一些全局的请求参数比如token，传入Interceptor接口实现类对象
    private var interceptor: Interceptor = object : Interceptor {
        // AppConf.token is read inside intercept, so each request carries the token current at
        // send time rather than the one present when the client was built.
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            //获取到原始的请求对象
            val request = chain.request()
            //添加我们需要的内容了
            val builder = request.newBuilder()
                .addHeader("Content_type", "application/json") //指定数据类型
                .addHeader("charset", "UTF-8") //指定编码方式
                .addHeader("token", AppConf.token)
                .build()

            return chain.proceed(builder)
        }
    }

    //单独初始化retrofit，初始化一次就够了所以设置私有的就行了
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(AppConfig.BASE_URL) //设置远程请求地址
        .addConverterFactory(GsonConverterFactory.create()) //数据转换器，Retrofit内部支持很多转换器，以及自定义转换器。这里用的是Gson(JSON)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //配合rxjava使用
        .client(initClient()) //关联到本类中初始化了的okhttpclient
        .build()

    /**
     * OkHttpClient对象,包含请求的全局设置
     */
    private fun initClient(): OkHttpClient {
        //创建OKHttp的Builder，添加拦截器和设置超时时间
        //在这里可以设置超时参数，添加拦截器，Cookie等，这里创建链接超时和读取超时都设置为30s
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor) //添加全局拦截器
            .addInterceptor(initLogInterceptor()) //添加日志拦截器
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        // The retrofit property calls this method while the object is being constructed. It sees a
        // ready interceptor only because that property is declared above retrofit, and moving it
        // below would pass null.
        return client
    }

    private fun initLogInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor("")
        // When showLog is false, the level is left as the interceptor was created.
        if (AppConfig.showLog) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        }
        return interceptor
    }

    /**
     * 传入的Class，为我们定义的对应请求的接口类
     */
    fun <T> create(service: Class<T>): T {
        // Every call builds a new implementation, but all of them share the same Retrofit and
        // OkHttp client.
        return retrofit.create(service)
    }
}
