/*
 * Declares feedback upload callbacks for errors and success, and a presenter that takes a path
 * list and position.
 */
package com.elnedex.elnedex.mvp.mine.impl

import com.elnedex.elnedex.base.BaseContract

interface FeedBackContract {
    interface View : BaseContract.BaseView {
        fun onUpLoadError()
        fun onUpLoadSuc()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun uploadAvatar(path: List<String>, position: Int)
    }
}
