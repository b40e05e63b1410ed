/*
 * Routes RxJava results to a view: an optional loading indicator is shown when the subscriber is
 * built and hidden on onNext or onError. onNext intercepts three account error codes in
 * BaseResponse or BaseListResponse, shows a toast and reports an invalid account instead of
 * delivering the item; everything else goes to onSuccess. onError shows the custom message if one
 * is set, otherwise a text chosen by exception type.
 */
package com.elnedex.elnedex.base

import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.utils.ToastUtils

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * With a null mView nothing is shown, and onNext hands every item straight to onSuccess.
 */
abstract class BaseSubscriber<T>(private var mView: BaseContract.BaseView?, isUseLoading: Boolean = false) : ResourceSubscriber<T>() {

    private var mIsUseLoading = isUseLoading

    private var msg: String ?= null

    /**
     * Always disables loading.
     */
    constructor(view: BaseContract.BaseView?, msg: String?) : this(view, isUseLoading = false) {
        this.msg = msg
    }

    /**
     * Runs at construction, not at subscription. It must stay below mIsUseLoading: initializers
     * run top to bottom, so above it the flag would still be false.
     */
    init {
        if (mIsUseLoading && mView != null) {
            mView?.showLoading()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onNext(response: T) {
        if (mIsUseLoading && mView != null) {
            mView?.hideLoading()
        }
        if (mView != null) {
            // This when has no else branch, so any other errorCode, null included, falls through
            // to onSuccess. All three matches report LOGIN_PERMISSION_OVERDUE and skip onSuccess.
            if(response is BaseResponse<*>){
                when(response.errorCode){
                    ApiConstants.NO_PERMISSION ->{
                        ToastUtils.showToast("服务已到期，请先购买服务")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                    ApiConstants.TOKEN_INVALID ->{
                        ToastUtils.showToast("该账号在其他设备或浏览器登录, 请重新登录")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                    ApiConstants.LOGIN_ERROR ->{
                        ToastUtils.showToast("用户登录已过期，请重新登录")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                }
            }else if (response is BaseListResponse<*>){
                when(response.errorCode){
                    ApiConstants.NO_PERMISSION ->{
                        ToastUtils.showToast("服务已到期，请先购买服务")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                    ApiConstants.TOKEN_INVALID ->{
                        ToastUtils.showToast("该账号在其他设备或浏览器登录, 请重新登录")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                    ApiConstants.LOGIN_ERROR ->{
                        ToastUtils.showToast("用户登录已过期，请重新登录")
                        mView?.showInvalidAccount(ApiConstants.LOGIN_PERMISSION_OVERDUE)
                        return
                    }
                }
            }
        }
        onSuccess(response)
    }

    override fun onError(e: Throwable) {
        if (mIsUseLoading && mView != null) {
            mView?.hideLoading()
        }
        if (mView != null) {
            // A non-empty msg takes precedence over the exception type; only the last branch
            // prints the stack trace.
            if(!msg.isNullOrEmpty()){
                mView?.showError(msg!!)
                return
            }else if (e is SocketTimeoutException) {
                mView?.showError("服务器响应超时")
            } else if (e is HttpException) {
                mView?.showError("数据加载失败")
            } else if (e is ConnectException || e is UnknownHostException){
                mView?.showError("网络异常，请稍后再试")
            } else {
                e.printStackTrace()
                mView?.showError("系统异常")
            }
        }
    }

    /**
     * Also receives envelopes with other error codes, so implementations must check errorCode or
     * success themselves.
     */
    abstract fun onSuccess(mData: T)

    open fun onFailure(code : Int, message : String) { }

    override fun onComplete() {

    }
}
