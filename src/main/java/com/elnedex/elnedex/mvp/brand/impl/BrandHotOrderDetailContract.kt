/*
 * The presenter loads hot brand entries and hands the view the whole list response rather than a
 * bare list.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean

/**
 * 描述：品牌馆热搜词详情contract
 */
interface BrandHotOrderDetailContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBrandHotOrderList()
    }
    interface View : BaseContract.BaseView {
        fun initHotOrderView(mData: BaseListResponse<HotBrandBean>)
    }
}
