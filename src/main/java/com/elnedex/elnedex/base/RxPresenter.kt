package com.elnedex.elnedex.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter base: holds the view between attachView and detachView, and the requests started for
 * it, which detachView disposes.
 */
open class RxPresenter<V : BaseContract.BaseView> : BaseContract.BasePresenter<V> {

    protected var mView: V? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    protected fun addSubscribe(subscription: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(subscription)
    }

    @JvmName("addSubscribeOf")
    protected fun Disposable.addSubscribe() = addSubscribe(this)

    override fun attachView(view: V) {
        this.mView = view
    }

    override fun detachView() {
        this.mView = null
        mCompositeDisposable?.dispose()
        mCompositeDisposable = null
    }
}
