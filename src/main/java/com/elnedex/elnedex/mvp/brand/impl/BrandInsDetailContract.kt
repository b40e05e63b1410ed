/*
 * The presenter takes a nullable brand name; the view declares nothing beyond the base view.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BaseContract

object BrandInsDetailContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun initView(brand: String?)
    }

    interface View : BaseContract.BaseView {

    }
}
