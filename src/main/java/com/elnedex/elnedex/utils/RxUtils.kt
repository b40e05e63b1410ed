/*
 * RxJava 2 helpers: a transformer for io-to-main threading, and factories wrapping a ready value
 * in a one-item Flowable.
 */
package com.elnedex.elnedex.utils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Apply with compose so that subscription runs on Schedulers.io() and downstream callbacks run on
 * the main thread.
 */
fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> {
    return FlowableTransformer { observable ->
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * Emits t once and then completes; BUFFER holds the item until the subscriber requests it.
 */
fun <T> createData(t: T): Flowable<T> {
    return Flowable.create(FlowableOnSubscribe<T> { emitter ->
        try {
            emitter.onNext(t)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }, BackpressureStrategy.BUFFER)
}

fun <T> createData(t: List<T>): Flowable<List<T>> {
    return Flowable.create(FlowableOnSubscribe<List<T>> { emitter ->
        try {
            emitter.onNext(t)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }, BackpressureStrategy.BUFFER)
}
