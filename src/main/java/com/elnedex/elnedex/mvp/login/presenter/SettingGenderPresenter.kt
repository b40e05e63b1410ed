/*
 * Fetches gender options as HomeConfigBean.CommonParaDTO items for the preference setup screen and
 * passes them to the bound view. getGenderData issues one RetrofitHelper request, runs it through
 * rxSchedulerHelper and keeps the subscription via addSubscribe, so RxPresenter tracks it
 * alongside the view it holds.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.SettingGenderContract
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class SettingGenderPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<SettingGenderContract.View>(), SettingGenderContract.Presenter<SettingGenderContract.View> {

    /**
     * 获取性别数据
     */
    override fun getGenderData() {

        addSubscribe(mRetrofitHelper.getUserLikeGenderData()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<HomeConfigBean.CommonParaDTO>>(mView, true) {
                    override fun onSuccess(mData: BaseListResponse<HomeConfigBean.CommonParaDTO>) {
                        // Only an explicit true counts as success. A null or false flag goes to
                        // showError with the server's errorDesc, and on success a null list
                        // becomes an empty one.
                        if (mData.success == true) {
                            mView?.onGetGenderSuccess(mData.list ?: arrayListOf())
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                })
        )
    }
}
