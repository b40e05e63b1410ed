/*
 * Defines a filter screen whose presenter fetches the season choices and, for a map of chosen
 * filters, a matching result count for the view.
 */
package com.elnedex.elnedex.mvp.market.impl

import com.elnedex.elnedex.base.BaseContract

interface MarketFilterContract {
    interface View : BaseContract.BaseView {
        fun setSeasonList(list: ArrayList<String>)
        fun setMarketCount(result: String?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getSeasonList(isRefreshUi: Boolean = true)
        fun getFilterResultCount(mParamsMap: HashMap<String, String>)
    }
}
