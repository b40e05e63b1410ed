/*
 * Submits a blogger text for inclusion and reports the result to the view. The request runs
 * through rxSchedulerHelper and is registered with addSubscribe. A response where success and
 * value are both true notifies the view and posts an event. An INS0005 code triggers
 * onNotFondBlogger, and other failures show errorDesc.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.IncludeInsBloggerContact
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class IncludeInsBloggerPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<IncludeInsBloggerContact.View>(), IncludeInsBloggerContact.Presenter<IncludeInsBloggerContact.View> {
    override fun includeInsBlogger(text: String) {
        addSubscribe(
            mRetrofitHelper.includeInsBlogger(text)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        // A null success or value counts as failure, just like a false one.
                        if (mData.success == true && mData.value == true) {
                            mView?.onIncludeBloggerSuccess()
                            // Event code 20 is posted only after the view has been notified.
                            EventBus.getDefault().post(BaseEventBean(20))
                        } else {
                            when (mData.errorCode) {
                                "INS0005" -> mView?.onNotFondBlogger()
                                else -> mView?.showError(mData.errorDesc)
                            }
                        }
                    }

                    // The base handling runs first. Then showError is called with null, so a
                    // stream error still reaches the view as an error with no message.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showError(null)
                    }
                }))
    }
}
