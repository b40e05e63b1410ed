/*
 * Loads the list of category strings for the preference setup screen and hands it to the bound
 * view. getCategoryData sends one RetrofitHelper request, applies rxSchedulerHelper, and registers
 * the subscription with addSubscribe from RxPresenter. The response's success flag picks between
 * the view's success callback and showError.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.SettingCategoryContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class SettingCategoryPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<SettingCategoryContract.View>(), SettingCategoryContract.Presenter<SettingCategoryContract.View> {

    /**
     * 获取品类数据
     */
    override fun getCategoryData() {

        addSubscribe(mRetrofitHelper.getUserLikeCategoryData()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView,true) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        if (mData.success == true) {
                            // A null list becomes an empty ArrayList, so the view always receives
                            // a non-null list. mView is nullable, so nothing is delivered while no
                            // view is bound.
                            mView?.onGetCategorySuccess(mData.list ?: arrayListOf())
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                })
        )
    }
}
