/*
 * Gives PictureSelector a local file path for a URL by downloading the file into Glide's cache.
 * One lazily created instance is shared by every caller.
 */
package com.dallaria.ktbaselibrary.common

import android.content.Context
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.CacheResourcesEngine

/**
 * PictureSelector 预览时取 Glide 的缓存文件
 */
class GlideCacheEngine private constructor() : CacheResourcesEngine {

    companion object {
        private val INSTANCE by lazy { GlideCacheEngine() }

        @JvmStatic
        fun createCacheEngine(): GlideCacheEngine = INSTANCE
    }

    override fun onCachePath(context: Context, url: String): String {
        return try {
            // submit().get() blocks until the download finishes, so this must not run on the main
            // thread. Any failure returns an empty path.
            Glide.with(context).downloadOnly().load(url).submit().get().absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
