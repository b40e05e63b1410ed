/*
 * Pairs a presenter that loads a brand list page by page with a view that receives fresh or
 * appended pages, or an empty or next-page error.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean

import java.util.ArrayList

object BrandBestDetailContract {
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        /**
         * showLoading defaults to true when a caller omits it.
         */
        fun getFirstBrandList(showLoading: Boolean = true)
        fun getNextBrandList()
    }
    interface View : BaseContract.BaseView{
        fun onNewListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean)
        fun onAddListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean)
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
