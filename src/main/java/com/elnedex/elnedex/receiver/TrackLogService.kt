/*
 * Sends page tracking logs every five minutes while running. onCreate posts a runnable that keeps
 * reposting itself on the handler, and onDestroy removes it.
 */
package com.elnedex.elnedex.receiver

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message

import com.elnedex.elnedex.widget.TrackLogManager

/**
 * ClassName:TrackLogService 定时上传埋点日志
 *
 */
class TrackLogService : Service() {

    var handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    var r: Runnable? = null

    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }


    override fun onCreate() {
        super.onCreate()
        r = object : Runnable {
            override fun run() {
                // Reposting before sending keeps the 300000 ms (5 min) cycle going. The first run
                // is immediate.
                handler.postDelayed(this, 300000)
                TrackLogManager.sendPageTrackLog(0)
            }
        }
        handler.post(r!!)
    }

    override fun onDestroy() {
        // r is only set in onCreate, so this relies on onCreate having run first.
        handler.removeCallbacks(r!!)
        super.onDestroy()
    }
}
