/*
 * Adapts Glide to the preview library's IZoomMediaLoader. Both display methods call
 * onLoadFailed(null) on the supplied target first, then load the path into the given ImageView
 * with animations turned off. onStop and clearMemory pass through to Glide: onStop pauses the
 * fragment's requests and clearMemory empties Glide's memory cache.
 */
package com.dallaria.corelibrary.utils

import android.content.Context
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget
import com.dallaria.corelibrary.utils.glide.GlideApp

class BigImageLoader : IZoomMediaLoader {
    override fun displayImage(
        context: Fragment,
        path: String,
        imageView: ImageView,
        simpleTarget: MySimpleTarget
    ) {
        simpleTarget.onLoadFailed(null)
        GlideApp.with(context)
            .load(path)
            .dontAnimate()
            .into(imageView)
    }

    override fun displayGifImage(
        context: Fragment,
        path: String,
        imageView: ImageView,
        simpleTarget: MySimpleTarget
    ) {
        simpleTarget.onLoadFailed(null)
        Glide.with(context)
            .load(path)
            .dontAnimate()
            .into(imageView)
    }

    /**
     * The fragment passed here picks which Glide request manager is stopped.
     */
    override fun onStop(context: Fragment) {
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        Glide.get(c).clearMemory()
    }
}
