/*
 * Supplies PictureSelector's image loading through Glide, using one lazily created instance that
 * createGlideEngine returns. Each plain loadImage variant loads the URL straight into the
 * ImageView. The folder and grid variants centre-crop, and the GIF variant decodes the image as an
 * animated GIF.
 */
package com.dallaria.corelibrary.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 的图片加载引擎（Glide）
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * The instance is created on first access by lazy, which is synchronized by default, so
         * every caller gets the same engine.
         */
        private val INSTANCE by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = INSTANCE
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers load as a bitmap, so an animated source shows only a still frame.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }
}
