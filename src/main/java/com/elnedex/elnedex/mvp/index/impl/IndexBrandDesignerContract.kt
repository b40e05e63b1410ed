/*
 * Declares the designer brand contract, with the same members as the full brand list contract. The
 * presenter loads, keyword-filters and sets the platform id, and the view gets the list or a
 * no-network screen.
 */
package com.elnedex.elnedex.mvp.index.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean

interface IndexBrandDesignerContract {

    interface View : BaseContract.BaseView {
        /**
         * 设置品牌列表数据源
         */
        fun setBrandData(cityList: java.util.ArrayList<IndexBrandBean>)

        /**
         * 显示无网络界面
         */
        fun showNetEmpty()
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
