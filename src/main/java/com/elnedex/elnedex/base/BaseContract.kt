/*
 * MVP contract: presenters bind to a view of type T through attachView and release it through
 * detachView, while views receive loading, error and toast callbacks.
 */
package com.elnedex.elnedex.base

interface BaseContract {

    interface BasePresenter<in T> {

        fun attachView(view: T)

        fun detachView()

    }

    interface BaseView {

        fun complete()

        fun showLoading()

        fun hideLoading()

        fun showError(msg: String?)

        fun showInvalidAccount(type: Int = 0)

        fun showToast(text: String?,isLoading:Boolean? = false,isClick: Boolean? = false)
    }

}
