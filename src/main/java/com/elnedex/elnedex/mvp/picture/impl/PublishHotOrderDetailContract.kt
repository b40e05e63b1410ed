/*
 * getPublishHotOrderList takes no arguments, and the View receives the whole non-null list
 * response through initHotOrderView.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean

/**
 * 资讯
 */

interface PublishHotOrderDetailContract {
    interface View : BaseContract.BaseView {
        fun initHotOrderView(mData : BaseListResponse<HotOrderBean>)
    }
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getPublishHotOrderList()
    }
}
