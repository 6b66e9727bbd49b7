/*
 * Routes every logging call, whatever its name, through one writer. The writer takes the tag and
 * message from the arguments and prints at the priority tied to that name: debug, info, verbose,
 * warn or error. The top-level logLine sends one string at debug level under the default tag.
 */
package com.vellevik.lib_base.utils

import android.util.Log

/**
 * The app's log facade. Every call takes either (message) or (tag, message); a Throwable
 * argument is logged with its stack trace. The names are the levels the callers ask for.
 */
object LogUtils2 {
    private const val DEFAULT_TAG = "Norvovia"

    /**
     * With two or more parts, the first is always the tag and the rest, joined by spaces, form the
     * message. With one part, the default tag is used. Example: d("Net", "code", 404) logs "code
     * 404" under tag Net, while d("Net") logs "Net" under DEFAULT_TAG.
     */
    private fun write(priority: Int, parts: Array<out Any?>) {
        val tag = if (parts.size > 1) parts[0].toString() else DEFAULT_TAG
        val rest = if (parts.size > 1) parts.drop(1) else parts.toList()
        // Each Throwable becomes its stack trace text in the joined message; error keeps the first
        // one for the fallback below.
        val error = rest.firstOrNull { it is Throwable } as Throwable?
        val message = rest.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        // When the joined message is empty, for instance after a call with no parts, the line
        // falls back to the first Throwable's text or else prints nothing.
        Log.println(priority, tag, message.ifEmpty { error?.toString() ?: "" })
    }

    @JvmStatic fun log(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun print(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun logMessage(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun logWithTag(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun logTagged(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun logTag(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun logDebug(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun debugWithTag(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun d(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun f(vararg parts: Any?) = write(Log.DEBUG, parts)
    @JvmStatic fun info(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun logInfo(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun i(vararg parts: Any?) = write(Log.INFO, parts)
    @JvmStatic fun verbose(vararg parts: Any?) = write(Log.VERBOSE, parts)
    @JvmStatic fun trace(vararg parts: Any?) = write(Log.VERBOSE, parts)
    @JvmStatic fun v(vararg parts: Any?) = write(Log.VERBOSE, parts)
    @JvmStatic fun warn(vararg parts: Any?) = write(Log.WARN, parts)
    @JvmStatic fun logWarn(vararg parts: Any?) = write(Log.WARN, parts)
    @JvmStatic fun w(vararg parts: Any?) = write(Log.WARN, parts)
    @JvmStatic fun error(vararg parts: Any?) = write(Log.ERROR, parts)
    @JvmStatic fun logError(vararg parts: Any?) = write(Log.ERROR, parts)
    @JvmStatic fun e(vararg parts: Any?) = write(Log.ERROR, parts)
}

/** One debug line under the default tag. */
fun logLine(message: String) = LogUtils2.log(message)
