/*
 * Loads a paged list of pictures for one brand, 27 per request, and reports each page to the view
 * as a new or appended list. init must run first to read the brand from the arguments, since
 * sendRequest puts mBrand into every request body. mStart tracks the offset:
 * getFirstPublishCoverList resets it, getNextPageBloggers advances it, and a failed later page
 * moves it back so the same page is requested again.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import android.os.Bundle

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandPublishDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

class BrandPublishDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<BrandPublishDetailContract.View>(), BrandPublishDetailContract.Presenter<BrandPublishDetailContract.View> {

    var mStart: Int = 0
    var mBrand: String? = null

    override fun getFirstPublishCoverList() {
        this.mStart = 0
        sendRequest()
    }

    /**
     * The body always carries exactly one brand entry; a null mBrand is sent as an empty string
     * rather than omitted.
     */
    private fun sendRequest() {
        val map = hashMapOf<String, Any>()
        val list = arrayListOf<String>()
        list.add(mBrand ?: "")
        map["brandList"] = list
        map["platformId"] = 2
        map["start"] = mStart
        map["pageSize"] = 27
        val buildJsonMediaType = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
        mRetrofitHelper.getBrandDetailList(buildJsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, true) {

                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            onResultSuccess(mData)
                        } else {
                            onResultError(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onResultError(null)

                    }
                }).run {
                    addSubscribe(this)
                }
    }

    override fun getNextPageBloggers() {
        mStart += 27
        sendRequest()
    }

    override fun init(arguments: Bundle?) {
        mBrand = arguments?.getString("brand")
    }

    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            // Here the view is told before the offset moves back, so during that callback mStart
            // still holds the failed page's offset, for example 27 rather than 0.
            mView?.onListResultNextError()
            mStart -= 27
        }
    }

    private fun onResultSuccess(data: BaseListResponse<BasePictureBean>) {
        val list = data.list
        // True when the list is null or empty; the view receives it alongside the list.
        val hasData = list == null || list.isEmpty()
        if (mStart == 0) {
            mView?.onNewListResult(list, hasData)
        } else {
            mView?.onAddListResult(list, hasData)
        }
    }
}
