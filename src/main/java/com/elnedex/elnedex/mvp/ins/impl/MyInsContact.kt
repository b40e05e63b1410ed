/*
 * Declares a contract for a followed-blogger list and a bound account: the presenter pages the
 * follow list, changes follow on a bean, updates account info, unbinds and reads the bound
 * blogger. Most of these have a matching view callback, and paged results carry isEnd.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface MyInsContact {

    interface View : BaseContract.BaseView {
        fun onGetFollowListSuccess(list: ArrayList<InsBloggerBean>?)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onAddListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onNewListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onFollowChangeSuccess(bean: InsBloggerBean)
        fun onUpdateInsAccountSuccess()
        fun onUpdateInsAccountError()
        fun onUnbindSuccess()
        fun onGetBindBloggerInfoSuccess(value: InsBloggerBean?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Unlike the other paged contracts, isLoading has no default here, so every caller must
         * pass it.
         */
        fun getFirstFollowList(isLoading: Boolean)
        fun getNextFollowList()
        fun changeFollow(bean: InsBloggerBean)
        fun updateInsAccountInfo()
        fun unbindInsBlogger()
        fun getBindInsBloggerInfo()
    }
}
