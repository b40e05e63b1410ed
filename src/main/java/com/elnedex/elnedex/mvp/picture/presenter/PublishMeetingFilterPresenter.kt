/*
 * Loads the type, region and season tags for the show filter and asks the server how many shows
 * match the chosen filters. The tag lists live in companion-object fields that every instance of
 * this presenter shares, so only the first successful load goes to the network and later calls
 * reuse the cache. Each loader pushes its list to the view, or shows a toast on failure, only when
 * isRefreshUi is true. getFilterResultCount turns the selected values into a PublishFilterParam,
 * posts it as JSON and hands the returned count text to the view. Every request is registered
 * through addSubscribe.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingFilterContract
import com.elnedex.elnedex.mvp.picture.model.CommonRegionBean
import com.elnedex.elnedex.mvp.picture.model.CommonTypeBean
import com.elnedex.elnedex.mvp.picture.model.PublishFilterParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

/**
 * @description 发布-筛选
 * @file PublishMeetingFilterPresenter.kt
 */
class PublishMeetingFilterPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<PublishMeetingFilterContract.View>(),
        PublishMeetingFilterContract.Presenter<PublishMeetingFilterContract.View> {
    /**
     * Companion fields belong to the class rather than to one presenter, so a list cached here
     * stays filled for later instances until it is reassigned.
     */
    companion object {
        var mTypeList = arrayListOf<CommonTypeBean>()
        var mRegionList = arrayListOf<CommonRegionBean>()
        var mSeasonList = arrayListOf<String>()
        var mBrandList = arrayListOf<String>()
    }

    /**
     * With isRefreshUi false a caller can fill the cache in advance without touching the view or
     * showing toasts.
     */
    override fun getTypeList(isRefreshUi: Boolean) {
        // Until the first request succeeds the cache stays empty, so each call made in the
        // meantime starts its own request.
        if (mTypeList.isNotEmpty()) {
            if (isRefreshUi) {
                mView?.setTypeList(mTypeList)
            }
        } else {
            // 获取集合类型标签
            val disposable = mRetrofitHelper.getCommonTypeList()
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseListResponse<CommonTypeBean>>(mView, true) {
                        override fun onSuccess(mData: BaseListResponse<CommonTypeBean>) {
                            if (mData.success == true && !mData.list.isNullOrEmpty()) {
                                // The shared cache now points at the response's own list object.
                                mTypeList = mData.list as ArrayList<CommonTypeBean>
                                if (isRefreshUi) {
                                    mView?.setTypeList(mTypeList)
                                }
                            } else {
                                // An unsuccessful or empty response leaves the cache empty, so the
                                // next call tries the network again.
                                if (isRefreshUi) {
                                    ToastUtils.showToast(mData.errorDesc)
                                }
                            }
                        }
                    })
            addSubscribe(disposable)
        }
    }

    /**
     * Same cache-or-fetch flow as getTypeList, applied to region tags.
     */
    override fun getRegionList(isRefreshUi: Boolean) {
        if (mRegionList.isNotEmpty()) {
            if (isRefreshUi) {
                mView?.setRegionList(mRegionList)
            }
        } else {
            // 获取地域标签
            val disposable = mRetrofitHelper.getCommonRegionList()
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseListResponse<CommonRegionBean>>(mView, true) {
                        override fun onSuccess(mData: BaseListResponse<CommonRegionBean>) {
                            if (mData.success == true && !mData.list.isNullOrEmpty()) {
                                mRegionList = mData.list as ArrayList<CommonRegionBean>
                                if (isRefreshUi) {
                                    mView?.setRegionList(mRegionList)
                                }
                            } else {
                                if (isRefreshUi) {
                                    ToastUtils.showToast(mData.errorDesc)
                                }
                            }
                        }
                    })
            addSubscribe(disposable)
        }
    }

    /**
     * Same cache-or-fetch flow as getTypeList, applied to season tags.
     */
    override fun getSeasonList(isRefreshUi: Boolean) {
        if (mSeasonList.isNotEmpty()) {
            if (isRefreshUi) {
                mView?.setSeasonList(mSeasonList)
            }
        } else {
            // 获取季节标签
            val disposable = mRetrofitHelper.getCommonSeasonList(2)
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView, true) {
                        override fun onSuccess(mData: BaseListResponse<String>) {
                            if (mData.success == true && !mData.list.isNullOrEmpty()) {
                                mSeasonList = mData.list as ArrayList<String>
                                if (isRefreshUi) {
                                    mView?.setSeasonList(mSeasonList)
                                }
                            } else {
                                if (isRefreshUi) {
                                    ToastUtils.showToast(mData.errorDesc)
                                }
                            }
                        }
                    })
            addSubscribe(disposable)
        }
    }

    /**
     * Each missing or blank entry is left unset, and each present one becomes a single-item list,
     * except showClassify, which stays a plain string; e.g. {city: X, season: ""} sets only
     * cityList = [X].
     */
    override fun getFilterResultCount(mParamsMap: HashMap<String, String>) {
        val param = PublishFilterParam()
        if (!mParamsMap["city"].isNullOrBlank()) {
            param.cityList = listOf(mParamsMap["city"] ?: "")
        }
        if (!mParamsMap["showBrand"].isNullOrBlank()) {
            param.brandList = listOf(mParamsMap["showBrand"] ?: "")
        }
        if (!mParamsMap["season"].isNullOrBlank()) {
            param.seasonList = listOf(mParamsMap["season"] ?: "")
        }
        if (!mParamsMap["showClassify"].isNullOrBlank()) {
            param.showClassify = mParamsMap["showClassify"] ?: ""
        }
        if (!mParamsMap["rootCity"].isNullOrBlank()) {
            param.rootCityList = listOf(mParamsMap["rootCity"] ?: "")
        }
        // platformId is fixed at 2 whatever the map holds.
        param.platformId = 2
        val json = GsonUtil.toJson(param)
        val body = NetworkUtils.buildJsonMediaType(json)
        val disposable = mRetrofitHelper.getFilterResultCount(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        // Unlike the tag loaders, a failure here always shows the toast, and on
                        // success the count string goes to the view unchanged.
                        if (mData.success == true) {
                            mView?.setPublishCount(mData.value)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(disposable)
    }
}
