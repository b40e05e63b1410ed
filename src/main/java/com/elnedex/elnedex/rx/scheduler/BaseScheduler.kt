package com.elnedex.elnedex.rx.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

import org.reactivestreams.Publisher

/**
 * Gives one transformer object that works with compose on Observable, Flowable, Single, Maybe and
 * Completable. Every apply pairs the same two schedulers in the same order. subscribeOn moves
 * subscription and upstream work onto the first scheduler, and observeOn sends emissions and
 * terminal events to the second, where downstream operators then run. Subclasses only choose the
 * scheduler pair. For a Completable, T plays no part. Chaining it twice keeps the first
 * subscribeOn placed upstream, so the later one has no effect on where work starts.
 */
abstract class BaseScheduler<T>(
    private val subscribeOnScheduler: Scheduler,
    private val observeOnScheduler: Scheduler
) : ObservableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer,
    FlowableTransformer<T, T> {

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(this.subscribeOnScheduler).observeOn(this.observeOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(this.subscribeOnScheduler).observeOn(this.observeOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(this.subscribeOnScheduler).observeOn(this.observeOnScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(this.subscribeOnScheduler).observeOn(this.observeOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(this.subscribeOnScheduler).observeOn(this.observeOnScheduler)
    }
}
