/*
 * Sends a new nickname to the user-info update endpoint under the key "nickname". On success it
 * shows a toast, writes the name to the cache key "name" when the server result is non-blank,
 * posts event 24 and asks the view to finish. The event and onFinish run even when the result is
 * blank, so listeners may see the event without a cache change. A failed response shows errorDesc
 * in a toast, and the subscription goes to addSubscribe.
 */
package com.elnedex.elnedex.mvp.mine.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.mine.impl.EditNickNameContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.util.HashMap

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class EditNickNamePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<EditNickNameContract.View>(), EditNickNameContract.Presenter<EditNickNameContract.View> {
    override fun updateUserInfo(name: String) {
        val map = HashMap<String, String>()
        // The request key is "nickname", but the local cache below uses "name".
        map["nickname"] = name
        val o = mRetrofit.updateUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            ToastUtils.showToast(AppUtils.getString(R.string.update_success))
//                            更新缓存
                            var nickname by SpUserInfoUtils("name", "")
                            // The cached nickname changes only when the server's result is
                            // non-blank; the stored value is the name that was sent, not the
                            // result.
                            if (!mData.result.isNullOrBlank()) {
                                nickname = name
                            }
                            // Posted on every successful response, unlike the avatar flow, which
                            // posts only for a non-blank result.
                            EventBus.getDefault().post(BaseEventBean(24))
                            mView?.onFinish()
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(o)
    }
}
