/*
 * Reads text from the app's assets and parses JSON with Gson. getJson reads a whole file, while
 * getAssetsFileText returns only its first line.
 */
package com.dallaria.moduletask.base

import android.content.Context

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException

object FileUtil {
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun getAssetsFileText(context: Context, fileName: String): String {
        val sb = StringBuilder()
        val reader =
            BufferedReader(InputStreamReader(context.assets.open(fileName)))
        // Only one readLine call is made, so any later lines of the asset are ignored.
        reader.use { sb.append(it.readLine()) }
        reader.close()
        return sb.toString()
    }

    fun <T> JsonToObject(json: String?, type: Class<T>?): T {
        val gson = Gson()
        return gson.fromJson(json, type)
    }

    fun getJson(context: Context, fileName: String?): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()

        val assetManager = context.assets
        try {
            val inputStream = fileName?.let { assetManager.open(it) }
            val reader = BufferedReader(
                InputStreamReader(inputStream, "utf-8")
            )
            // Lines are joined with no separator, so a multi-line file comes back as one line. On
            // IOException the stack trace is printed and the text read so far, possibly empty, is
            // returned.
            reader.use { do {
                var lines = reader.readLine()
                if (lines == null) break
                stringBuilder
                    .append(lines)
            } while (true) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //返回字符串
        return stringBuilder.toString()
    }
}
