/*
 * Presenter for the common detail contract: it gets RetrofitHelper injected, inherits subscription
 * handling from RxPresenter, and adds no methods of its own.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.picture.impl.CommonDetailContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import javax.inject.Inject

class CommonDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<CommonDetailContract.View>(), CommonDetailContract.Presenter<CommonDetailContract.View>{
}
