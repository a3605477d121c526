/*
 * Shared helpers that run Rx streams with work on the IO scheduler and results on the main thread,
 * build JSON request bodies, load images with Glide only into live screens, navigate by route path
 * and build a Moshi instance.
 */
package com.dallaria.ktbaselibrary.common.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.trello.rxlifecycle2.LifecycleProvider
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.rx.BaseObserver
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Also binds the stream to the provider's lifecycle so it ends with that component.
 */
@SuppressLint("CheckResult")
inline fun <T> Observable<T?>.execute(observer: BaseObserver<T?>, lifecycleProvider: LifecycleProvider<*>) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(lifecycleProvider.bindToLifecycle())
        .subscribe(observer)
}
inline fun <T> Observable<T>.execute(observer: BaseObserver<T>) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}
inline fun <T> Observable<T>.execute(observer: BaseStringObserver<T>) {
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
}
/**
 * Same as the extension form. The observers read each emission as the raw JSON string, so the
 * String's nullability on either side does not matter.
 */
@Suppress("UNCHECKED_CAST")
fun execute(observable: Observable<out String?>, observer: Observer<out String?>) {
    (observable as Observable<String?>).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer as Observer<String?>)
}
/**
 * Serializes with fastjson and sends the text as JSON in UTF-8; an empty map yields an empty JSON
 * object.
 */
fun reqBody(req: Map<String, Any?>): RequestBody {
    val json = JSON.toJSONString(req)
    val body = RequestBody
        .create(
            MediaType.parse("application/json;charset=UTF-8"),
            json
        )
    return body
}
/**
 * Renamed on the JVM because this extension compiles to a static reqBody(Map) with the same
 * signature as the function above.
 */
@JvmName("mapReqBody")
fun Map<String, Any?>.reqBody(): RequestBody = reqBody(this)
fun reqBody(req: List<Map<String, Any?>>): RequestBody {
    val json = JSON.toJSONString(req)
    val body = RequestBody
        .create(
            MediaType.parse("application/json;charset=UTF-8"),
            json
        )
    return body
}
/**
 * A null or non-Activity context casts to null and so counts as destroyed.
 */
fun isDestroy(context: Context?) = isDestroy(context as? Activity)
fun isDestroy(activity: Activity?): Boolean {
    return if (activity == null || activity.isFinishing) {
        true
    } else Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed
}
//加载图片
fun loadImage(context: Context?,url: String,img: ImageView) {
    // Non-Activity contexts such as the application load directly; an Activity loads only while
    // neither finishing nor destroyed.
    if (context != null && (context !is Activity || !isDestroy(context))) {
        // Caches both source and transformed images on disk, then crops to fill the view.
        GlideApp.with(context)
            .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(img)
    }
}
//加载图片
fun loadImage(context: Context?,resId: Int,img: ImageView) {
    if (context != null && (context !is Activity || !isDestroy(context))) {
        GlideApp.with(context)
            .load(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(img)
    }
}

fun router(path: String){
    ARouter.getInstance().build(path).navigation()
}
/**
 * Builds a new Moshi on each call; the Kotlin factory maps Kotlin classes by reflection.
 */
fun moshiJson(): Moshi {
    return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
}
