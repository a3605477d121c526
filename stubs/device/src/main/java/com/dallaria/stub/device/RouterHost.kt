package com.dallaria.stub.device

import android.app.Application
import android.app.Instrumentation
import com.alibaba.android.arouter.launcher.ARouter
import dalvik.system.DexFile
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.net.JarURLConnection
import java.util.Collections
import java.util.Enumeration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/*
 * The host's part for ARouter under Robolectric (the app's code and ARouter stay unchanged): there is no dex file,
 * so the route tables are the com.alibaba.android.arouter.routes classes on the class path, the APK path is
 * non-null, and navigation runs inline. Both shadows go into @Config(shadows = [...]).
 */

/** dalvik.system.DexFile: its entries are the ARouter route classes found on the JVM class path. */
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

/**
 * android.app.Instrumentation: Robolectric starts the manifest's Application through
 * Instrumentation.callApplicationOnCreate; the ARouter preparation and the address book's registration run just before
 * the Application's onCreate (which calls ARouter.init). Everything else is Robolectric's ShadowInstrumentation.
 */
@Implements(Instrumentation::class)
class ShadowHostInstrumentation : ShadowInstrumentation() {
    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        RouterHost.prepare(app)
        AddressBook.register()
        app.onCreate()
    }
}

/** Runs every task on the calling thread, so navigation has finished when navigation() returns. */
class DirectExecutor : ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, LinkedBlockingQueue()) {
    override fun execute(command: Runnable) = command.run()
}

object RouterHost {
    /**
     * Before the app's ARouter.init: a non-null APK path and the inline executor. ARouter's state is static and
     * outlives a test in the sandbox: one that an earlier Application initialised starts over for this one.
     */
    fun prepare(app: Application) {
        try { ARouter.getInstance().destroy() } catch (e: Exception) { /* never initialised */ }
        val path = "/robolectric/base.apk"
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.sourceDir = path
        app.applicationInfo.sourceDir = path
        ARouter.setExecutor(DirectExecutor())
    }

    /** What the app's BaseApplication does, for tests whose Application does not (prepare, openDebug, init). */
    fun init(app: Application) {
        prepare(app)
        ARouter.openDebug()
        ARouter.init(app)
    }
}
