/*
 * Drives the phone-and-code login: requesting an SMS code, posting device data on first install,
 * submitting the login, then choosing the next screen. doLogin stores the returned token and, for
 * permission 2, sets isLogin before calling checkIsShowSetting, whose status flags pick the home,
 * setting or blogger-recommendation screen. Every request is composed with rxSchedulerHelper,
 * subscribed with a BaseSubscriber bound to mView, and registered with addSubscribe.
 */
package com.elnedex.elnedex.mvp.login.presenter

import android.os.Build

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.login.impl.LoginContract
import com.elnedex.elnedex.mvp.login.model.DeviceInfoBean
import com.elnedex.elnedex.mvp.login.model.LoginResultBean
import com.elnedex.elnedex.mvp.login.model.SettingStatusBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * 登录
 */
class LoginPresenter : RxPresenter<LoginContract.View>,
    LoginContract.Presenter<LoginContract.View> {

    private val mRetrofitHelper: RetrofitHelper

    @Inject
    constructor(retrofitHelper: RetrofitHelper) {
        mRetrofitHelper = retrofitHelper
    }

    override fun getMessageCode(phoneNumber: String) {
        val subscription = mRetrofitHelper.getMessageCode(phoneNumber)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // Only an explicit false shows errorDesc. A true or null success triggers no
                    // view callback at all.
                    if (mData.success == false) {
                        //数据返回错误
                        mView?.showError(mData?.errorDesc)
                    }
                }
            })
        addSubscribe(subscription)
    }

    override fun sendBigDataForInstall() {
        //首次安装发送数据
        val hashMap = HashMap<String, Any>()
        hashMap.put("channel", "0")
        //包名
        hashMap.put("app_id", "com.elnedex.elnedex")
        //手机的 ANDROID 版本号，如5.0、6.0 等
        val osVersion = when (Build.VERSION.SDK_INT) {
            9 -> "2.3"
            10 -> "2.3.3"
            11 -> "3.0"
            12 -> "3.1"
            13 -> "3.2"
            14 -> "4.0"
            15 -> "4.0.3"
            16 -> "4.1"
            17 -> "4.2"
            18 -> "4.3"
            19 -> "4.4"
            20 -> "4.4W"
            21 -> "5.0"
            22 -> "5.1"
            23 -> "6.0"
            24 -> "7.0"
            25 -> "7.1.1"
            26 -> "8.0"
            27 -> "8.1"
            28 -> "9.0"
            29 -> "10.0"
            30 -> "11.0"
            else -> ""
        }
        // The last argument joins width and height with "*", e.g. 1080 and 2340 give "1080*2340".
        hashMap.put(
            "device_info", DeviceInfoBean(
                AppUtils.androidID,
                AppUtils.deviceBrand,
                "android",
                AppUtils.deviceType,
                AppUtils.screenDpi,
                Build.VERSION.SDK_INT.toString(),
                osVersion,
                AppUtils.getScreenWidth().toString() + "*" + AppUtils.getScreenHeight()
            )
        )
        val json = GsonUtil.mGson.toJson(hashMap)
        val body = NetworkUtils.buildJsonMediaType(json)
        val subscription = mRetrofitHelper.sendBigData(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView) {
                override fun onSuccess(mData: BaseResponse<Any>) {
                    // A code of exactly 1 writes "1" under is_first_install, and any other or null
                    // code writes an empty string. Assigning the delegated local is what passes
                    // the value to SpUtils; the local is never read.
                    if (mData?.code != null && mData.code == 1) {
                        var isFirstInstall by SpUtils("is_first_install", "")
                        isFirstInstall = "1"
                    } else {
                        var isFirstInstall by SpUtils("is_first_install", "")
                        isFirstInstall = ""
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        addSubscribe(subscription)
    }

    override fun doLogin(phoneNumber: String, code: String) {
        val hashMap = HashMap<String, String>()
        hashMap.put("mobile", phoneNumber)
        hashMap.put("code", code)
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(hashMap))
        val subscription = mRetrofitHelper.login(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponse<LoginResultBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<LoginResultBean>) {
                    if (mData?.success == true) {
                        val token = mData.result?.token
                        // A null, empty or blank token counts as a failed login and shows
                        // login_error instead of routing.
                        if (!token.isNullOrBlank()) {
                            var loaclToken by SpUserInfoUtils("token", "")
                            loaclToken = token
                            // By this point the token is already stored. Permission 0 and 1 both
                            // open the no-permission screen with that value and the phone number.
                            // Permission 2 sets isLogin and defers to checkIsShowSetting. Any
                            // other value only shows system_error.
                            if (mData.result?.permission == 0) {
                                mView?.startNoPermissionActivity(0, phoneNumber)
                            } else if (mData.result?.permission == 2) {
                                var isLogin by SpUserInfoUtils("isLogin", false)
                                isLogin = true
                                checkIsShowSetting()
                            } else if (mData.result?.permission == 1) {
                                mView?.startNoPermissionActivity(1, phoneNumber)
                            } else {
                                ToastUtils.showToast(AppUtils.getString(R.string.system_error))
                            }
                        } else {
                            mView?.showError(App.instance.getString(R.string.login_error))
                        }
                    } else {
                        mView?.showError(mData?.errorDesc)
                    }
                }
            })
        addSubscribe(subscription)
    }


    //查询下是否答题过品牌入群
    fun checkIsShowSetting() {
        val subscription = mRetrofitHelper.checkIsShowSetting()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<SettingStatusBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<SettingStatusBean>) {
                    if (mData.success == true) {
                        val configStatus = mData.value?.configStatus //品牌是否答题过
                        val recommendBloggerStatus = mData.value?.recommendBloggerStatus //达人是否选择过
                        // Both flags 1 go home. configStatus 0 is checked before the blogger flag,
                        // so (0, 0) shows the setting page, while (1, 0) or (null, 0) shows the
                        // blogger page. Mixes such as (2, 1) or both null go home.
                        if (configStatus != null && configStatus == 1 && recommendBloggerStatus != null && recommendBloggerStatus == 1) {
                            mView?.startHomeActivity()
                        } else if (configStatus != null && configStatus == 0) {
                            //完全没进行过任何设置
                            mView?.showSettingPage()
                        } else if (recommendBloggerStatus != null && recommendBloggerStatus == 0) {
                            //没有设置达人
                            mView?.showRecommendBloggerPage()
                        } else {
                            mView?.startHomeActivity()
                        }
                    } else {
                        mView?.startHomeActivity()
                    }
                }

                override fun onError(e: Throwable) {
                    // After super.onError runs, the failed check still navigates to home.
                    super.onError(e)
                    mView?.startHomeActivity()
                }
            })
        addSubscribe(subscription)
    }
}
