/*
 * The presenter fetches a category list and passes it, possibly null, to the view's single success
 * callback.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

interface HomeKindContract {

    interface View : BaseContract.BaseView {
        fun onGetCategorySuccess(mCategoryList: List<CategoryListBean>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCategoryList()
    }
}
