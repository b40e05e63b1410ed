/*
 * Replaces the process-wide default uncaught exception handler with one that logs the throwable
 * and asks App to exit. It then hands off to the handler that was installed before, or kills the
 * process itself when there is none.
 */
package com.elnedex.elnedex.utils

import android.content.Context
import android.util.Log

import com.elnedex.elnedex.App

object CrashHandler : Thread.UncaughtExceptionHandler {
    private var mContext: Context? = null
    private var mExceptionHandler: Thread.UncaughtExceptionHandler? = null


    fun init(context: Context) {
        mContext = context
        // Captured before the replacement, since the hand-off in uncaughtException needs the prior
        // handler.
        mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // handleException returns true for every non-null throwable, so an uncaught exception
        // always ends with exitApp and then the previous handler, or killing this process.
        if (!handleException(e) && mExceptionHandler != null) {
            mExceptionHandler?.uncaughtException(t, e)
            return
        }
        App.instance.exitApp()
        val previous = mExceptionHandler
        // A second init would capture this object as previous; the identity check keeps it from
        // calling itself forever.
        if (previous != null && previous !== this) {
            previous.uncaughtException(t, e)
            return
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        Log.e("CrashHandler", "Uncaught exception", ex)
        return true
    }
}
