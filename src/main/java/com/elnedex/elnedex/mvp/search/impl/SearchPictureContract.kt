/*
 * Declares an empty view and presenter pair that only inherit the base contract.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract

interface SearchPictureContract {

    interface View : BaseContract.BaseView

    interface Presenter<T> : BaseContract.BasePresenter<T>

}
