package com.elnedex.elnedex.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The trampoline scheduler queues upstream work on the subscribing thread, and results arrive on
 * the Android main thread.
 */
class TrampolineMainScheduler<T> private constructor() : BaseScheduler<T>(
    Schedulers.trampoline(), AndroidSchedulers.mainThread()
)
