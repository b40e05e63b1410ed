/*
 * An empty View and Presenter pair that only inherits the BaseContract base types.
 */
package com.elnedex.elnedex.mvp.picture.impl

import com.elnedex.elnedex.base.BaseContract

interface CommonDetailContract {


    interface View : BaseContract.BaseView


    interface Presenter<T> : BaseContract.BasePresenter<T>

}
