package com.dallaria.support

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import dalvik.system.DexFile
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection
import java.util.Collections
import java.util.Enumeration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The host's part for ARouter under Robolectric: there is no dex file, so the route tables are the
 * com.alibaba.android.arouter.routes classes on the class path; navigation runs inline.
 */
@Implements(DexFile::class)
class ShadowRouteDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) {}

    @Implementation
    protected fun entries(): Enumeration<String> = Collections.enumeration(routeClasses())

    @Implementation
    protected fun close() {}

    private fun routeClasses(): List<String> {
        val pkg = "com/alibaba/android/arouter/routes"
        val out = sortedSetOf<String>()
        for (url in javaClass.classLoader!!.getResources(pkg)) {
            when (url.protocol) {
                "file" -> File(url.toURI()).listFiles()?.filter { it.name.endsWith(".class") }
                    ?.forEach { out += pkg.replace('/', '.') + "." + it.name.removeSuffix(".class") }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .map { it.name }
                    .filter { it.startsWith("$pkg/") && it.endsWith(".class") && it.indexOf('/', pkg.length + 1) < 0 }
                    .forEach { out += it.removeSuffix(".class").replace('/', '.') }
            }
        }
        return out.toList()
    }
}

/** Runs every task on the calling thread, so navigation has finished when navigation() returns. */
class DirectExecutor : ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, LinkedBlockingQueue()) {
    override fun execute(command: Runnable) = command.run()
}

object RouterTestSupport {
    /** Before the app's ARouter.init: a non-null APK path and the inline executor. */
    fun prepare(app: Application) {
        val path = "/robolectric/base.apk"
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.sourceDir = path
        app.applicationInfo.sourceDir = path
        ARouter.setExecutor(DirectExecutor())
    }

    fun init(app: Application) {
        prepare(app)
        ARouter.openDebug()
        ARouter.init(app)
    }
}

/** Runs the main looper until [done] holds (work on Rx's io threads posts back to it), at most 10 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
