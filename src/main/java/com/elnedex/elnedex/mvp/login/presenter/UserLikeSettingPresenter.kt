/*
 * Submits the user's collected preference choices as one JSON request and reports the outcome to
 * the bound view. saveSettingInfo serialises the map, sends it through RetrofitHelper with
 * rxSchedulerHelper, and routes the response to onSaveSuccess or showError.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.UserLikeSettingContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class UserLikeSettingPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<UserLikeSettingContract.View>(), UserLikeSettingContract.Presenter<UserLikeSettingContract.View> {
    /**
     * 提交用户喜欢配置信息
     */
    override fun saveSettingInfo(mDataMap: Map<String, Any>) {

        // The caller's map is turned into the JSON body as a whole; this presenter adds no fields
        // of its own.
        val jsonMediaType = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(mDataMap))

        // Subscribed with safeSubscribe directly, so unlike the other presenters here, this
        // subscription is not passed to addSubscribe.
        mRetrofitHelper.setSettingInfo(jsonMediaType).compose(rxSchedulerHelper())
                .safeSubscribe(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            mView?.onSaveSuccess()
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                })
    }

}
