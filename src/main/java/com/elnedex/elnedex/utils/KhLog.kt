/*
 * Tags Android log messages with the calling method, source file and line, read from a fresh
 * Throwable's stack trace. Each public level method checks isDebuggable, fills the three shared
 * fields through getMethodNames, then formats them with createLog and writes under one tag to
 * android.util.Log.
 */
package com.elnedex.elnedex.utils

import android.util.Log

object KhLog {

    /**
     * Written by getMethodNames and read by createLog; calling createLog before any write would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var className: String
    private lateinit var methodName: String
    private var lineNumber: Int = 0

    private var TAG = "AI-DATA"

    /**
     * Builds method(file:line) followed directly by the message, e.g. onCreate, Main.kt, 42 and hi
     * give onCreate(Main.kt:42)hi.
     */
    private fun createLog(log: String): String {
        val buffer = StringBuffer()
        buffer.append(methodName)
            .append("(")
            .append(className)
            .append(":")
            .append(lineNumber)
            .append(")")
            .append(log)
        return buffer.toString()
    }

    // Index 1 is the caller of the logging method that created the Throwable
    private fun getMethodNames(sElements: Array<StackTraceElement>) {
        className = sElements[1].fileName
        methodName = sElements[1].methodName
        lineNumber = sElements[1].lineNumber
    }

    fun e(message: String) {
        if (!isDebuggable) {
            return
        }
        // The Throwable is created here, not in a helper, so the caller sits at index 1.
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.e(TAG, createLog(message))
    }

    fun i(message: String) {
        if (!isDebuggable) {
            return
        }
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.i(TAG, createLog(message))
    }

    fun d(message: String) {
        if (!isDebuggable) {
            return
        }
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.d(TAG, createLog(message))
    }

    fun v(message: String) {
        if (!isDebuggable) {
            return
        }
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.v(TAG, createLog(message))
    }

    fun w(message: String) {
        if (!isDebuggable) {
            return
        }
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.w(TAG, createLog(message))
    }

    fun wtf(message: String) {
        if (!isDebuggable) {
            return
        }
        val sElements = Throwable().stackTrace
        getMethodNames(sElements)
        Log.wtf(TAG, createLog(message))
    }

    /**
     * Every public method returns before touching the stack while this is false.
     */
    private val isDebuggable: Boolean
        get() = false

}
