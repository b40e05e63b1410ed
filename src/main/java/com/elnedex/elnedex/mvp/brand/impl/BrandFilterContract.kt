/*
 * Contract for the brand list filter: the presenter counts results for a parameter map and loads
 * season and category options, which the view shows.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

import java.util.ArrayList
import java.util.HashMap

/**
 * 描述：品牌列表筛选
 */
interface BrandFilterContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFilterResultCount(mParamsMap: HashMap<String, String>)
        /**
         * isRefreshUi defaults to true in both loaders when omitted.
         */
        fun getSeasonList(isRefreshUi: Boolean = true)
        fun getCategoryList(isRefreshUi: Boolean = true)
    }

    interface View : BaseContract.BaseView {
        fun setBrandCount(result: String?)
        fun setSeasonList(mSeasonList: ArrayList<String>)
        fun onGetCategorySuccess(data: List<CategoryListBean>?)
    }
}
