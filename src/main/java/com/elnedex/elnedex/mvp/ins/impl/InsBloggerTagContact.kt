/*
 * Declares a paged blogger list contract: init takes an optional Bundle, the presenter loads first
 * and next pages, and the view gets new or appended lists with an isEnd flag, two error callbacks
 * and follow-change results.
 */
package com.elnedex.elnedex.mvp.ins.impl

import android.os.Bundle
import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface InsBloggerTagContact {

    interface View : BaseContract.BaseView {
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onAddListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onNewListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(arguments: Bundle?)
        /**
         * isLoading defaults to true; in Kotlin an overriding function cannot redeclare the
         * default value.
         */
        fun getFirstPageBlogger(isLoading: Boolean = true)
        fun getNextPageBlogger()
        fun changeFollowStatus(insBloggerBean: InsBloggerBean)
    }
}
