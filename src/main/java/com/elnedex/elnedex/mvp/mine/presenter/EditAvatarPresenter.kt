/*
 * Changes the user's avatar in two chained requests: the file is uploaded as multipart, then the
 * string it returns is sent as "avatar" to the user-info update. When the update succeeds with a
 * non-blank result, the URL is written to the cached user info, event 24 is posted and the view
 * gets the new avatar. After any successful update the view is asked to finish. Each request's
 * subscription is handed to addSubscribe, and a failed response shows errorDesc in a toast.
 */
package com.elnedex.elnedex.mvp.mine.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.mine.impl.EditAvatarContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.io.File

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class EditAvatarPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<EditAvatarContract.View>(), EditAvatarContract.Presenter<EditAvatarContract.View> {
    override fun uploadAvatar(file: File) {
        val o = mRetrofit.uploadUserAvatar(NetworkUtils.fileToMultipart(file))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // A null result still triggers the profile update, with an empty
                            // avatar value.
                            updateUserInfo(mData.result ?: "")
                        } else {
                            ToastUtils.showToast("上传照片失败:${mData.errorDesc}")
                        }
                    }
                })
        addSubscribe(o)
    }

    /**
     * Second step, reached from uploadAvatar once the upload succeeds; url is the string the
     * upload returned.
     */
    fun updateUserInfo(url: String) {
        val map = HashMap<String, String>()
        map["avatar"] = url
        val o = mRetrofit.updateUserInfo(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            ToastUtils.showToast(AppUtils.getString(R.string.update_success))
//                            更新缓存
                            var avatar by SpUserInfoUtils("avatar", "")
                            // A blank result skips the cache write, the event and the view update.
                            // The cache gets the uploaded url, while the view gets the server's
                            // result.
                            if (!mData.result.isNullOrBlank()) {
                                avatar = url
                                EventBus.getDefault().post(BaseEventBean(24))
                                mView?.updateUserInfo(mData.result)
                            }
                            // Runs after every successful update, including one with a blank
                            // result.
                            mView?.onFinish()
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(o)
    }
}
