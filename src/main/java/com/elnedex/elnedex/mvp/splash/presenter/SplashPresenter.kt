/*
 * Runs the splash screen's startup requests through RetrofitHelper and saves their results
 * locally: an install report, the watermark config, the category list and the home configuration.
 * Each request is piped through rxSchedulerHelper and registered with addSubscribe. The watermark,
 * category and home-config calls each raise the shared mCount once when they finish, whether they
 * succeed, fail or error. onLoadEnd then tells the view onNetLoadEnd once mCount reaches
 * mNeedLoadCount. The install report is not counted, so it may finish before or after the view is
 * told.
 */
package com.elnedex.elnedex.mvp.splash.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.mvp.home.model.CommonConfigBean
import com.elnedex.elnedex.mvp.home.presenter.HomeKindPresenter
import com.elnedex.elnedex.mvp.home.presenter.HomeMainPresenter
import com.elnedex.elnedex.mvp.login.model.DeviceInfoBean
import com.elnedex.elnedex.mvp.splash.impl.SplashContract
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

class SplashPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
        RxPresenter<SplashContract.View>(), SplashContract.Presenter<SplashContract.View> {
    /**
     * Number of counted requests that have finished; only the watermark, category and home-config
     * callbacks raise it, once each on success, failure or error.
     */
    var mCount = 0
    /**
     * Completions required before the view is notified; it matches the three counted requests, so
     * changing how many requests call onLoadEnd means changing this too.
     */
    var mNeedLoadCount = 3

    /** 发送大数据 */
    @SuppressLint("HardwareIds")
    override fun sendBigDataForInstall() {
        // Request body sent as JSON, with channel, app_id and device_info keys.
        val map = HashMap<String, Any>()
        map["channel"] = "0"
        map["app_id"] = "com.elnedex.elnedex"
        // Maps the API level to a release name, for example SDK_INT 28 gives "9.0"; levels below 9
        // or above 30 give an empty string, while the raw level is still sent separately.
        val systemVersion = when (Build.VERSION.SDK_INT) {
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
        // Arguments follow DeviceInfoBean's constructor order; the resolution is sent as
        // width*height, e.g. 1080*2340.
        map["device_info"] = DeviceInfoBean(
            AppUtils.androidID,//设备ID-android_id
            AppUtils.deviceBrand,//手机品牌-字符串
            "android",//系统-android
            AppUtils.deviceType,//手机型号
            AppUtils.screenDpi,//像素密度
            Build.VERSION.SDK_INT.toString(),//sdk版本-int
            systemVersion,//系统版本
            "${AppUtils.screenWidth}*${AppUtils.screenHeight}"//分辨率
        )
        // Serialises the whole map, the nested DeviceInfoBean included, with the shared Gson
        // instance.
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.mGson.toJson(map))
        val subscribeWith = mRetrofit.sendBigData(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView) {
                    override fun onSuccess(mData: BaseResponse<Any>) {
                        // A response code of 1 stores "1" under is_first_install and any other
                        // code stores an empty string, so each report's outcome overwrites the
                        // earlier one.
                        if (mData.code == 1) {
                            var isFirstInstall by SpUtils("is_first_install", "")
                            isFirstInstall = "1"
                        } else {
                            var isFirstInstall by SpUtils("is_first_install", "")
                            isFirstInstall = ""
                        }
                    }

                    // Errors leave is_first_install unchanged and do not touch mCount.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(subscribeWith)
    }

    /** 初始化水印背景图 */
    override fun initPictureWatermark() {
        val subscribeWith = mRetrofit.getCommonConfig("watermark")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<CommonConfigBean>>(mView) {
                    override fun onSuccess(mData: BaseResponse<CommonConfigBean>) {
                        // A null or false success counts as a failure but still increments mCount,
                        // so the splash never waits on this request.
                        if (mData.success == true) {
                            val mValue = mData.value?.value
                            // Blank or missing values keep whatever watermark is already saved.
                            if (!mValue.isNullOrBlank()) {
                                var watermark by SpUserInfoUtils("watermark", "")
                                watermark = mValue
                            }
                            mCount += 1
                            onLoadEnd()
                        } else {
                            mCount += 1
                            onLoadEnd()
                        }
                    }

                    // Network or parse errors also count as a completion.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mCount += 1
                        onLoadEnd()
                    }
                })
        addSubscribe(subscribeWith)
    }

    /** 初始化分类数据 */
    override fun initCategoryList() {
        // Caches the category list in a private file and counts the request once it finishes.
        val subscribeWith = mRetrofit.getCategoryList()
            .map {
                // 将分类数据缓存到本地文件
                when (it.success) {
                    true -> {
                        val s = GsonUtil.toJson(it.list)
                        // MODE_PRIVATE replaces the previous contents, so each successful response
                        // overwrites the file named by HomeKindPresenter.CATEGORY_FILE_NAME.
                        val openFileOutput = App.instance.openFileOutput(
                            HomeKindPresenter.CATEGORY_FILE_NAME,
                            Context.MODE_PRIVATE
                        )
                        // use closes the stream even if write throws; a null JSON string leaves
                        // the file empty, because it was already opened.
                        openFileOutput.use { if (s != null) openFileOutput.write(s.toByteArray()) }
                    }
                    else -> {
                    }
                }
                // The response passes on unchanged, whether or not it was cached.
                it
            }
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<CategoryListBean>>(mView) {
                // Counted regardless of success; the list itself is not handed to the view.
                override fun onSuccess(mData: BaseListResponse<CategoryListBean>) {
                    mCount += 1
                    onLoadEnd()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mCount += 1
                    onLoadEnd()
                }
            })
        addSubscribe(subscribeWith)
    }
    /** 获取首页配置  */
    override fun initHomeConfig() {
        // Fetches the configV5 home configuration into a static field on HomeMainPresenter.
        val subscribeWith = mRetrofit.getHomeConfig("configV5")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<HomeConfigBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<HomeConfigBean>) {
                        // Only a successful, non-empty list replaces mHomeConfigData; otherwise
                        // the earlier value stays.
                        if (mData.success == true) {
                            if (!mData.list.isNullOrEmpty()) {
                                // 保存首页配置数据
                                HomeMainPresenter.mHomeConfigData = mData.list!!
                            }
                        }
                        // Counted on every response, successful or not.
                        mCount += 1
                        onLoadEnd()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mCount += 1
                        onLoadEnd()
                    }
                })
        addSubscribe(subscribeWith)
    }
    /** 网络请求结束 */
    private fun onLoadEnd() {
        // The check uses >= rather than ==, so the view is called at the third completion and
        // again at any later one: calling initHomeConfig again after all three have finished makes
        // mCount 4 and notifies again. A null mView skips the call without resetting mCount.
        if (mCount >= mNeedLoadCount) {
            mView?.onNetLoadEnd()
        }
    }

}
