/*
 * Reads text assets and maps JSON text to objects with Gson. getJson and getAssetsData both open
 * an asset through the caller's context, but getJson drops line breaks while getAssetsData keeps
 * the content as decoded. Either result can then be passed to JsonToObject.
 */
package com.dallaria.corelibrary.utils

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object JsonFileUtils {
    fun <T> JsonToObject(json: String?, type: Class<T>?): T {
        // A new Gson is built on each call; a null json string makes fromJson return null.
        val gson = Gson()
        val t = gson.fromJson<T>(json, type)
        return t
    }

    fun getJson(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        val assetManager = context.assets
        try {
            val inputStream =
                if (fileName != null) assetManager.open(fileName) else null
            val bf = BufferedReader(InputStreamReader(inputStream, "utf-8"))
            bf.use {
                var line: String
                while (true) {
                    // readLine strips line terminators and nothing re-adds them, so a multi-line
                    // file comes back as one line; an IOException keeps whatever was read before
                    // it.
                    line = bf.readLine() ?: break
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }

    fun getAssetsData(mContext: Context, path: String): String {
        var msg = ""
        val assetManager = mContext.assets
        try {
            val inputStream = assetManager.open(path)
            // The whole asset is read in one call sized by available(); Kotlin's String(ByteArray)
            // decodes it as UTF-8, and an IOException leaves the empty string.
            val data = ByteArray(inputStream.available())
            inputStream.read(data)
            inputStream.close()
            msg = String(data)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("fuck", e.message)
        }

        return msg
    }
}
