/*
 * Sends a local file as an HTTP PUT under a random name inside the folder set by initOSSClient,
 * using one OkHttp client shared by every instance. Call initOSSClient before beginUpload to
 * upload anywhere but the default folder. Each upload ends in exactly one of the two callbacks.
 */
package com.dallaria.ktbaselibrary.utils.aliOss

import android.app.Activity
import com.dallaria.corelibrary.config.AppConfig
import com.dallaria.corelibrary.utils.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * 文件上传：文件以 PUT 存到 BASE_URL 下的 oss/ 目录，成功后回调文件的访问地址。
 * 回调在后台线程执行，调用方自行切回主线程。
 */
class AliOssService(private val activity: Activity) {

    private var path: String = AliOssConfig.IMAGE_PATH

    companion object {
        /**
         * Shared across instances so every upload reuses the same client.
         */
        private val CLIENT = OkHttpClient()
    }

    fun initOSSClient(path: String): AliOssService? {
        this.path = path
        return this
    }

    fun beginUpload(filePath: String, ossCallBack: (url: String) -> Unit, fail: () -> Unit) {
        val file = File(filePath)
        // Example: path "image/" and "/a/b.png" give "image/" plus 32 hex characters plus ".png";
        // a file with no extension gets ".jpg".
        val name = path + UUID.randomUUID().toString().replace("-", "") + "." + file.extension.ifEmpty { "jpg" }
        val url = AppConfig.BASE_URL + "oss/" + name
        val body = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        CLIENT.newCall(Request.Builder().url(url).put(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("upload $filePath: ${e.message}")
                fail()
            }

            override fun onResponse(call: Call, response: Response) {
                // Closed first because only the status code is read, and isSuccessful still works
                // after closing.
                response.close()
                if (response.isSuccessful) ossCallBack(url) else fail()
            }
        })
    }
}
