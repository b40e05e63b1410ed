/*
 * Loads style option strings for the preference setup screen and passes them to the bound view
 * through onGetStyleSuccess or showError. The RetrofitHelper request is scheduled with
 * rxSchedulerHelper and kept by addSubscribe in RxPresenter.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.SettingStyleContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class SettingStylePresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<SettingStyleContract.View>(), SettingStyleContract.Presenter<SettingStyleContract.View> {

    /**
     * 获取风格数据
     */
    override fun getStyleData() {

        addSubscribe(mRetrofitHelper.getUserLikeStyleData()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        // A null list is swapped for an empty one, so the view never handles null.
                        // A null or false success flag falls to the error branch.
                        if (mData.success == true) {
                            mView?.onGetStyleSuccess(mData.list ?: arrayListOf())
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                })
        )
    }
}
