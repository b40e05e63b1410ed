/*
 * Loads the contact configuration and passes its phone fields to the contact screen. init asks
 * RetrofitHelper for the common config under the key "contactInfo", composes it with
 * rxSchedulerHelper, hands the result to setPhoneText, and registers the subscription through
 * addSubscribe.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.CommonConfigBean
import com.elnedex.elnedex.mvp.login.impl.ContactUsContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * 联系我们
 */
class ContactUsPresenter : RxPresenter<ContactUsContract.View>,
    ContactUsContract.Presenter<ContactUsContract.View> {

    private val mRetrofitHelper: RetrofitHelper

    @Inject
    constructor(retrofitHelper: RetrofitHelper) {
        mRetrofitHelper = retrofitHelper
    }

    override fun init() {
        val subscription =
            mRetrofitHelper.getCommonConfig("contactInfo")
                .compose(rxSchedulerHelper())
                .subscribeWith(object:
                    BaseSubscriber<BaseResponse<CommonConfigBean>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<CommonConfigBean>) {
                        // Only a success of exactly true updates the view. A false or null success
                        // leaves the text untouched, and a missing value or field is sent as an
                        // empty string rather than null.
                        if (mData.success == true) {
                            mView?.setPhoneText(
                                mData.value?.phoneNumber ?: "",
                                mData.value?.showNumber ?: ""
                            )
                        }
                    }
                })
        addSubscribe(subscription)
    }
}
