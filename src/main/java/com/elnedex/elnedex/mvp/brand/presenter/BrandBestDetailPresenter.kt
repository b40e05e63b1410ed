/*
 * Loads the paged brand list for one brand taken from the screen arguments and hands each page to
 * the view. init must run first, because no request is sent while the brand is missing or blank.
 * getFirstBrandList and getNextBrandList set the shared offset mStart and then call getBrandList.
 * The reply handlers read mStart to choose between replacing the list and appending to it, and
 * between the empty-list error and the next-page error.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import android.os.Bundle

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandBestDetailContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * @desc:精选品牌详情
 */
class BrandBestDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<BrandBestDetailContract.View>(), BrandBestDetailContract.Presenter<BrandBestDetailContract.View> {

    private var mBrand: String? = null

    /**
     * Offset of the page being loaded. It moves in steps of 27, and 0 marks the first page.
     */
    var mStart = 0

    private var mPlatformId = 9 //平台id

    fun init(arguments: Bundle?){
        mBrand = arguments?.getString("brand")
    }

    override fun getNextBrandList() {
        // The offset moves before the request is sent. A failed next page undoes the step in
        // onResultError.
        mStart += 27
        getBrandList(false)
    }

    override fun getFirstBrandList(showLoading: Boolean) {
        mStart = 0
        getBrandList(showLoading)
    }

    fun getBrandList(isShowLoading: Boolean) {
        val param = PictureRequestParam()
        param.start = mStart
        param.platformId = mPlatformId
        param.showType = 1
        // A blank or missing brand returns here, before any request is built or sent.
        if (!mBrand.isNullOrBlank()){
            param.brandList = listOf(mBrand!!)
        }else{
            return
        }
        val json = GsonUtil.toJson(param)
        val body = NetworkUtils.buildJsonMediaType(json)

        val mCompositeDisposable = mRetrofitHelper.getBrandListWithDate(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandDataBean>>(mView, isShowLoading) {
                // A reply can arrive fine and still report success != true. That case goes to the
                // error path with the server's errorDesc.
                override fun onSuccess(mData: BaseListResponse<BrandDataBean>) {
                    if (mData.success == true) {
                        onResultSuccess(mData)
                    } else {
                        onResultError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(mCompositeDisposable)
    }


    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        // On a failed next page the offset goes back one step, from 54 to 27 for example, so the
        // next call asks for that page again.
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
            mStart -= 27
        }
    }

    private fun onResultSuccess(mData: BaseListResponse<BrandDataBean>){
        val list = mData.list
        // A null list counts as empty, and it is still passed on to the view.
        val isEmpty = list == null || list.isEmpty()
        if (mStart == 0) {
            mView?.onNewListResult(list, isEmpty)
        } else {
            mView?.onAddListResult(list, isEmpty)
        }
    }
}
