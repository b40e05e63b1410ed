/*
 * Defines the search filter panel, where the presenter fetches filter options and the count of
 * matching results for a parameter set, and the view receives the formatted options, that count, a
 * show-all-colour flag and updated request parameters.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams

interface SearchFilterContract {

    interface View : BaseContract.BaseView {

        /**
         * The count is nullable, so the view must handle a missing value.
         */
        fun onGetResultCountSuccess(value: Int?)
        fun onGetFilterModelSuccess(dataList: ArrayList<SearchFilterModelFormatBean>)
        fun isShowAllColor(isShowAllColor: Boolean?)

        /**
         * 设置request请求参数
         */
        fun setRequestParams(searchFilterRequestParams: SearchFilterRequestParams)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun requestSearchResultCount(mSearchRequestParams: SearchFilterRequestParams)

        /**
         * 获取筛选列表
         * @param params 参数
         */
        fun getFilterData(collapse: Boolean?, params: SearchFilterRequestParams)

        /**
         * 是否为筛选项为空的情况
         */
        fun isFilterParamsEmpty(params: SearchFilterRequestParams): Boolean

    }
}
