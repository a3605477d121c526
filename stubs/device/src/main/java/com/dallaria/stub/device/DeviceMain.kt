package com.dallaria.stub.device

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** The program's start: runs the app under Robolectric (one DeviceSession) and works it with commands read from standard input. */
object DeviceMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(DeviceSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
