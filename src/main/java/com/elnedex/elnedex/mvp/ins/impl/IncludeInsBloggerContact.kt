/*
 * Declares a presenter call taking a blogger account string, and two view callbacks: a success
 * callback and onNotFondBlogger.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface IncludeInsBloggerContact {
    interface View : BaseContract.BaseView {
        fun onIncludeBloggerSuccess()
        fun onNotFondBlogger()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun includeInsBlogger(bloggerAccount: String)
    }
}
