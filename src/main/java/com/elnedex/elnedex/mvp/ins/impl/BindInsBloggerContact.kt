/*
 * Declares the view and presenter pair for binding an account string, with bind and rebind calls
 * and success and onNotFondBlogger callbacks.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface BindInsBloggerContact {

    interface View : BaseContract.BaseView {
        fun onBindBloggerSuccess()
        fun onNotFondBlogger()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun bindInsBlogger(account: String)
        fun rebindInsBlogger(account: String)
    }
}
