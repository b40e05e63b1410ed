package com.elnedex.elnedex.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs upstream work on RxJava's one shared single thread and observes on the main thread.
 */
class SingleMainScheduler<T> private constructor() : BaseScheduler<T>(
    Schedulers.single(),
    AndroidSchedulers.mainThread()
)
