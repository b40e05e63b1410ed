/*
 * The presenter reads its input from an Android Intent and toggles follow; the view binds brand
 * details, follow state or an empty state.
 */
package com.elnedex.elnedex.mvp.brand.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.brand.model.BrandDetailBean

object BrandDetailContract {
    interface Presenter<T> : BaseContract.BasePresenter<T>{
        fun init(intent: Intent)
        fun changeFollow()
    }
    interface View : BaseContract.BaseView{
        fun initView(brand: String?)
        fun showEmptyView()
        /**
         * brandBean may be null, but brandName may not.
         */
        fun bindView(brandBean: BrandDetailBean?, brandName: String)
        fun bindBaseView(brandName: String, isFollow: Boolean)
    }
}
