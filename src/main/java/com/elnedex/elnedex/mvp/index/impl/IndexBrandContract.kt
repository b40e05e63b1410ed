/*
 * Declares the brand list contract. The presenter fetches, keyword-filters and sets the platform,
 * and the view only receives the resulting list, with no no-network callback.
 */
package com.elnedex.elnedex.mvp.index.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean

interface IndexBrandContract {

    interface View : BaseContract.BaseView {
        /**
         * 设置品牌列表数据源
         */
        fun setBrandData(cityList: java.util.ArrayList<IndexBrandBean>)

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * 获取所有品牌列表
         */
        fun getBrandList(isRefreshUi: Boolean)

        /**
         * 过滤关键字
         */
        fun filterList(text: String?)

        /**
         * 设置平台
         */
        fun setPlatformId(platformId: Int)

    }


}
