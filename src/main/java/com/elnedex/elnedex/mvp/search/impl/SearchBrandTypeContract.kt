/*
 * Pairs a brand search presenter that loads brands for a word with a view that receives either the
 * brand list or one combined empty-or-error callback.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean

interface SearchBrandTypeContract {

    interface View : BaseContract.BaseView {

        fun setBrandData(brandList: ArrayList<IndexBrandBean>)

        fun onGetBrandListEmptyOrError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getBrandList(word: String)

    }
}
