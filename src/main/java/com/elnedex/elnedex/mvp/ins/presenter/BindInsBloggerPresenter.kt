/*
 * Sends a bind or rebind request for the given text and reports the outcome to the attached view.
 * Both public methods hand their Flowable to sendRequest. sendRequest applies rxSchedulerHelper,
 * subscribes with a BaseSubscriber and registers the subscription through addSubscribe. A
 * confirmed success notifies the view and posts an event. Any other response lets the error code
 * choose the view callback.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.BindInsBloggerContact
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class BindInsBloggerPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<BindInsBloggerContact.View>(), BindInsBloggerContact.Presenter<BindInsBloggerContact.View> {
    override fun rebindInsBlogger(text: String) {
        sendRequest(mRetrofitHelper.rebindInsBlogger(text))
    }

    override fun bindInsBlogger(text: String) {
        sendRequest(mRetrofitHelper.bindInsBlogger(text))
    }

    private fun sendRequest(request: Flowable<BaseResponse<Boolean>>) {
        addSubscribe(
            request
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        // Both flags must be exactly true. A null success or value counts as
                        // failure, and so does success with value false.
                        if (mData.success == true && mData.value == true) {
                            mView?.onBindBloggerSuccess()
                            // Event code 50 is posted only after the view has been notified.
                            EventBus.getDefault().post(BaseEventBean(50))
                        } else {
                            // Error code INS0005 goes to onNotFondBlogger. Any other code,
                            // including null, shows errorDesc.
                            when (mData.errorCode) {
                                "INS0005" -> mView?.onNotFondBlogger()
                                else -> mView?.showError(mData.errorDesc)
                            }
                        }
                    }
                }))
    }
}
