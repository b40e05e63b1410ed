package com.elnedex.elnedex.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Starts upstream work on a newly created thread per worker and delivers results on the main
 * thread.
 */
class NewThreadMainScheduler<T> private constructor() : BaseScheduler<T>(
    Schedulers.newThread(), AndroidSchedulers.mainThread()
)
