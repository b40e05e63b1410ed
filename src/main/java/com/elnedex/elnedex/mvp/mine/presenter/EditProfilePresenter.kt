/*
 * Loads the signed-in user's profile and runs the two-step avatar change: uploadAvatar sends the
 * image as multipart, and on success passes the returned string to updateUserInfo, which submits
 * it as the "avatar" field. Both paths write their results through SpUserInfoUtils-delegated
 * locals before calling the view's bindView, so the view rebinds after the stored values change.
 * Every request is composed with rxSchedulerHelper and registered through addSubscribe on the
 * RxPresenter.
 */
package com.elnedex.elnedex.mvp.mine.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.UserInfoBean
import com.elnedex.elnedex.mvp.mine.impl.EditProfileContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.io.File

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

/**
 * func:编辑个人资料
 */
class EditProfilePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<EditProfileContract.View>(),
    EditProfileContract.Presenter<EditProfileContract.View> {

    /**
     * 获取个人详情
     */
    override fun getUserInfo() {
        mRetrofitHelper.getUserInfo().compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponse<UserInfoBean>>(mView) {
                override fun onSuccess(mData: BaseResponse<UserInfoBean>) {
                    // Only an explicit true counts as success, so a null flag is treated like
                    // false and nothing is stored; no failure branch exists here.
                    if (mData.success == true) {
                        // Assigning to these delegated locals goes through SpUserInfoUtils under
                        // the keys "avatar" and "name"; a missing result or field is stored as an
                        // empty string, not null.
                        var avatar by SpUserInfoUtils("avatar", "")
                        avatar = mData.result?.avatar ?: ""
                        var name by SpUserInfoUtils("name", "")
                        name = mData.result?.name ?: ""
                        mView?.bindView()
                    }
                }

            }).addSubscribe()
    }

    /**
     * 上传头像
     */
    override fun uploadAvatar(file: File) {
        mRetrofitHelper.uploadUserAvatar(NetworkUtils.fileToMultipart(file)).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // A null result becomes an empty string, which is still submitted as the
                        // avatar value.
                        updateUserInfo(mData.result ?: "")
                    }else{
                        ToastUtils.showToast("上传照片失败:"+mData.errorDesc)
                    }
                }
            }).addSubscribe()
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(url: String) {
        val map = hashMapOf<String, String>()
        // Only the avatar field is sent, so the update touches no other profile data.
        map["avatar"] = url
        //更新用户信息
        mRetrofitHelper.updateUserInfo(map).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        ToastUtils.showToast(AppUtils.getString(R.string.update_success))
                        var avatar by SpUserInfoUtils("avatar", "")
                        // The success toast has already shown, but an empty or blank result
                        // returns here before the cache write, the event and bindView, so the
                        // stored avatar keeps its old value.
                        if (mData.result.isNullOrBlank()) return
                        avatar = url
                        // Posted after the cache write, so any EventBus subscriber handling code
                        // 24 reads the new avatar URL.
                        EventBus.getDefault().post(BaseEventBean(24))
                        mView?.bindView()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }).addSubscribe()
    }
}
