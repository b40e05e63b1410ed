/*
 * Defines a paged list screen for one market: init sets the name, then the first or next page
 * loads, and the view gets a fresh list, appended items, or an error for an empty or next-page
 * load.
 */
package com.elnedex.elnedex.mvp.market.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean

interface MarketDetailContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(mList: ArrayList<MarketListBean>?, isEmpty: Boolean)
        fun onAddListResult(mList: ArrayList<MarketListBean>?, isEmpty: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(name: String)
        fun getFirstMarketList()
        fun getNextPageMarket()
    }
}
