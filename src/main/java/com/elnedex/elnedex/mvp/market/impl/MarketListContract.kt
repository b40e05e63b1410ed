/*
 * Defines a paged market list screen whose presenter keeps a string filter map that can be set and
 * read back and loads the first or the following pages. The view gets a fresh list, appended
 * items, or one of two errors.
 */
package com.elnedex.elnedex.mvp.market.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean

interface MarketListContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(mList: ArrayList<MarketListBean>?, isEmpty: Boolean)
        fun onAddListResult(mList: ArrayList<MarketListBean>?, isEmpty: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstMarketList(isRefreshUi: Boolean = true)
        fun getNextMarketList()
        fun setFilterParams(mParamsMap: HashMap<String, String>)
        fun getFilterParams(): HashMap<String, String>
    }
}
