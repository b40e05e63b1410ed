/*
 * Returns a new IoMainScheduler on each call, typed to the caller's element type.
 */
package com.elnedex.elnedex.rx.scheduler

/**
 * @desc 调度切换类
 */
object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler<T>()
    }
}
