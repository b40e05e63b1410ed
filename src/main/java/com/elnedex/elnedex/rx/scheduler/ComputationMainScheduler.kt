package com.elnedex.elnedex.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs upstream work on RxJava's computation pool and delivers results on the Android main thread.
 */
class ComputationMainScheduler<T> private constructor() : BaseScheduler<T>(
    Schedulers.computation(),
    AndroidSchedulers.mainThread()
)
