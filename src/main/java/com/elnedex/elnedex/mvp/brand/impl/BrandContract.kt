/*
 * Extends the paged brand list contract with filter parameters, read and replaced through a getter
 * and setter, and with a hot brand list that the view receives separately from the pages.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean

import java.util.ArrayList
import java.util.HashMap

/**
 * 描述：品牌列表
 */
interface BrandContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstBrandList(showLoading: Boolean = true)
        fun getNextBrandList()
        /**
         * Filter keys and values are both strings, and the setter takes a whole map rather than
         * single entries.
         */
        fun getFilterParams(): HashMap<String, String>
        fun setFilterParams(params: HashMap<String, String>)
        fun getHotBrandOrderList(isShowLong : Boolean = true)
    }

    interface View : BaseContract.BaseView {
        fun onNewListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean)
        fun onAddListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean)
        fun initHotOrderView(list: ArrayList<HotBrandBean>?)
        /**
         * 首页数据为空
         */
        fun onListResultEmptyError()
        /**
         * 下一页加载失败
         */
        fun onListResultNextError();
    }
}
