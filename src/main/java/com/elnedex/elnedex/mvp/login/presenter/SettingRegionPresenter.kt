/*
 * Requests the list of region strings for the preference setup screen and delivers it to the bound
 * view. getRegionData runs one RetrofitHelper call through rxSchedulerHelper and registers it with
 * addSubscribe from RxPresenter.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.SettingRegionContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class SettingRegionPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<SettingRegionContract.View>(), SettingRegionContract.Presenter<SettingRegionContract.View> {

    /**
     * 获取地区数据
     */
    override fun getRegionData() {

        addSubscribe(mRetrofitHelper.getUserLikeRegionData()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView,true) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        // Success requires the flag to be exactly true, otherwise showError gets
                        // errorDesc. On success, a missing list reaches the view as an empty
                        // ArrayList.
                        if (mData.success == true) {
                            mView?.onGetRegionSuccess(mData.list ?: arrayListOf())
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                })
        )
    }
}
