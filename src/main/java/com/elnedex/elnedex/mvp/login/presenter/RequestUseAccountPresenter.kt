/*
 * Submits a brand trial-account request and, when it is accepted, logs the user straight into
 * home. createTryOut packs the phone, contact name, contact phone and company into a string map
 * with a fixed teamType of "5". It sends the map through RetrofitHelper.createTryOut and registers
 * the subscription with addSubscribe.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.RequestUseAccountContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * 品牌申请账号
 */
class RequestUseAccountPresenter : RxPresenter<RequestUseAccountContract.View>,
    RequestUseAccountContract.Presenter<RequestUseAccountContract.View> {

    private val mRetrofitHelper: RetrofitHelper


    @Inject
    constructor(retrofitHelper: RetrofitHelper) {
        mRetrofitHelper = retrofitHelper
    }

    override fun createTryOut(phone: String, name: String, company: String, contactPhone: String) {
        val hashMap = HashMap<String, String>()
        hashMap.put("phone", phone ?: "")
        hashMap.put("contactName", name)
        hashMap.put("contactPhone", contactPhone)
        hashMap.put("teamName", company)
        hashMap.put("teamType", "5")
        // Unlike the login calls, the map is handed to RetrofitHelper directly, not serialised
        // into a JSON body first.
        val subscription = mRetrofitHelper.createTryOut(hashMap)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // Only a success of true sets isLogin through the SpUserInfoUtils delegate and
                    // opens home. A false or null success shows errorDesc as a Toast and no view
                    // callback runs.
                    if (mData?.success == true) {
                        var isLogin by SpUserInfoUtils("isLogin", false)
                        isLogin = true
                        mView?.enterHomeActivity()
                    } else {
                        ToastUtils.showToast(mData?.errorDesc)
                    }
                }
            })
        addSubscribe(subscription)
    }

}
