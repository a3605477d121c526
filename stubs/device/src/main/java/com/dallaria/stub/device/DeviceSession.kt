package com.dallaria.stub.device

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * One run of the app on the device: the backend stand-in (if it is on the class path), the launcher activity, then
 * the commands from standard input until EOF or "quit"; the screen is printed after each.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRouteDexFile::class, ShadowHostInstrumentation::class])
class DeviceSession {
    private val help = """
        screen                  show the screen again
        tap <id-or-text>        tap a view (by its id name, else by its text)
        type <id> <text...>     type text into a field (by its id name, else by its hint)
        row <n> [id] [child]    tap row n (from 0) of the list id, or of the first list; or the view child in that row
        pull down|up [id]       drag the refresh layout id, or the first: down refreshes, up loads the next page
        back                    the back key
        allow | deny            answer the permission request
        pick <file>...          answer the open gallery/picker with these files
        help | quit
    """.trimIndent()

    @Test
    fun run() {
        startBackend()
        val d = Driver()
        attempt { d.start() }
        println("commands: screen, tap, type, row, pull, back, allow, deny, pick, help, quit")
        println(d.screen())
        val input = System.`in`.bufferedReader(Charsets.UTF_8)
        val echo = System.console() == null
        while (true) {
            if (!echo) print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            if (echo) println("> $line")
            val words = line.split(Regex("\\s+"))
            val rest = line.substringAfter(words[0]).trim()
            when (words[0]) {
                "quit", "exit" -> return
                "help" -> { println(help); continue }
                "screen" -> attempt { d.idle() }
                "tap" -> attempt { d.tap(rest) }
                "type" -> attempt { d.type(words.getOrElse(1) { "" }, rest.substringAfter(words.getOrElse(1) { "" }).trim()) }
                "row" -> {
                    val n = words.getOrNull(1)?.toIntOrNull()
                    if (n == null) { println("? row <n> [id] [child]"); continue }
                    attempt { d.row(n, words.getOrNull(2), words.getOrNull(3)) }
                }
                "pull" -> attempt { d.pull(words.getOrElse(1) { "" }, words.getOrNull(2)) }
                "back" -> attempt { d.back() }
                "allow" -> attempt { d.allow() }
                "deny" -> attempt { d.deny() }
                "pick" -> attempt { d.pick(*words.drop(1).toTypedArray()) }
                else -> { println("? unknown command '${words[0]}' (help lists them)"); continue }
            }
            println(d.screen())
        }
    }

    /** A refused command or a crash of the app's code is reported, and the session goes on. */
    private fun attempt(action: () -> Unit) {
        try {
            action()
        } catch (e: Driver.Refused) {
            println("! ${e.message}")
        } catch (e: Throwable) {
            var t: Throwable? = e
            while (t != null) {
                println((if (t === e) "! the app threw: " else "  caused by: ") + t)
                t.stackTrace.takeWhile { !it.className.startsWith("com.dallaria.stub.device.") }.take(20).forEach { println("\tat $it") }
                t = t.cause
            }
        }
    }

    /** com.dallaria.stub.backend.Backend.start(url), when that stand-in is on the class path. */
    private fun startBackend() {
        val type = try { Class.forName("com.dallaria.stub.backend.Backend") } catch (e: ClassNotFoundException) { return }
        val url = System.getProperty("youyx.base.url", "http://127.0.0.1:8086/")
        val start = type.getMethod("start", String::class.java)
        val target = if (java.lang.reflect.Modifier.isStatic(start.modifiers)) null else type.getField("INSTANCE").get(null)
        try {
            start.invoke(target, url)
            println("backend: $url")
        } catch (e: java.lang.reflect.InvocationTargetException) {
            println("backend: not started ($url): ${e.targetException}")
        }
    }
}
