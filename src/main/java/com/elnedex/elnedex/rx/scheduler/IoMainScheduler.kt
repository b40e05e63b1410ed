package com.elnedex.elnedex.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on RxJava's io pool and observes on the Android main thread.
 */
class IoMainScheduler<T> : BaseScheduler<T>(
    Schedulers.io(), AndroidSchedulers.mainThread()
)
