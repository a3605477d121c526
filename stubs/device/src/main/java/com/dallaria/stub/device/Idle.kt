package com.dallaria.stub.device

import android.os.Looper
import android.os.SystemClock
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * Running the main looper the way time passes on a phone. Work on RxJava's threads (network calls) comes back
 * through the main looper; Robolectric's clock moves on with real time, so delayed messages run when they are due.
 */
object Idle {
    private val running = AtomicInteger()
    private val counting = Function<Runnable, Runnable> { r ->
        Runnable { running.incrementAndGet(); try { r.run() } finally { running.decrementAndGet() } }
    }
    private var lastStep = -1L
    private var lastUptime = -1L

    /** Counts the RxJava tasks that are running, so a network call in flight keeps the app busy. */
    private fun watchRx() {
        if (RxJavaPlugins.getScheduleHandler() !== counting) RxJavaPlugins.setScheduleHandler(counting)
    }

    /** Runs what is due on the main looper after moving its clock on by the real time since the last step; true if anything ran or an Rx task is running. */
    private fun step(): Boolean {
        watchRx()
        val now = System.currentTimeMillis()
        // a clock someone else moved (a new test, a test's own idleFor) starts over
        val dt = if (SystemClock.uptimeMillis() != lastUptime) 0 else (now - lastStep).coerceIn(0, 60_000)
        val looper = shadowOf(Looper.getMainLooper())
        val next = looper.nextScheduledTaskTime.toMillis()
        val due = !looper.isIdle || (next > 0 && next <= SystemClock.uptimeMillis() + dt)
        looper.idleFor(Duration.ofMillis(dt))
        lastStep = now
        lastUptime = SystemClock.uptimeMillis()
        return due || running.get() > 0
    }

    /**
     * Until nothing new has happened for [quietMs], at most [maxMs]. When nothing is due, the clock may jump ahead to
     * messages posted with a delay, by [aheadMs] in all (a loading dialog hidden after a second is gone; a countdown
     * moves on a tick or two, like a person's glance).
     */
    fun untilQuiet(quietMs: Long = 250, maxMs: Long = 10_000, aheadMs: Long = 2_000) {
        val start = System.currentTimeMillis()
        var busy = start
        var ahead = aheadMs
        while (true) {
            val now = System.currentTimeMillis()
            if (step()) busy = now
            else if (ahead > 0) {
                val looper = shadowOf(Looper.getMainLooper())
                val wait = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
                if (looper.nextScheduledTaskTime.toMillis() > 0 && wait <= ahead) {
                    ahead -= wait
                    looper.idleFor(Duration.ofMillis(wait))
                    lastUptime = SystemClock.uptimeMillis()
                    busy = now
                }
            }
            if (now - busy >= quietMs || now - start >= maxMs) return
            Thread.sleep(10)
        }
    }

    /** Until [done] holds, at most [maxMs]. */
    fun until(maxMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + maxMs
        while (!done() && System.currentTimeMillis() < end) {
            step()
            Thread.sleep(10)
        }
        step()
    }
}

/** Runs the main looper until [done] holds (work on Rx's io threads posts back to it), at most 10 s. */
fun idleUntil(done: () -> Boolean) = Idle.until(done = done)
