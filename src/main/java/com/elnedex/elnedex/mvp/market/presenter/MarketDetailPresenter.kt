/*
 * Loads one market's list page by page. init stores the market name. getFirstMarketList resets the
 * offset to 0, getNextPageMarket moves it ahead by 27, and both send the same JSON query. When the
 * result arrives, the offset decides whether the view gets a fresh list or appended items. On a
 * failed later page the offset is rolled back, so a retry asks for the same page again.
 */
package com.elnedex.elnedex.mvp.market.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.market.impl.MarketDetailContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * desc   :档口详情
 */
class MarketDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<MarketDetailContract.View>(), MarketDetailContract.Presenter<MarketDetailContract.View> {

    var mMarketName: String? = null
    /**
     * Offset of the page being requested: 0 for the first page, then 27, 54 and so on.
     */
    var mStart = 0


    override fun init(name: String) {
        mMarketName = name
    }

    override fun getFirstMarketList() {
        mStart = 0
        sendRequest()
    }

    private fun sendRequest() {
        val param = HashMap<String, Any>()
        // The name is sent as a one-item list; if init never ran, that item is an empty string.
        param["marketNameList"] = arrayListOf<String>(mMarketName ?: "")
        param["platformId"] = 2
        param["start"] = mStart
        param["showType"] = 1
        param["pageSize"] = 27
        val jsonBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(param))

        addSubscribe(mRetrofitHelper.getMarketListWithDate(jsonBody).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<MarketListBean>>(mView, true) {
                override fun onSuccess(data: BaseListResponse<MarketListBean>) {
                    if (data.success == true) {
                        onResultSuccess(data)
                    } else {
                        onResultError(data.errorDesc)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    onResultError()
                }
            }))
    }

    override fun getNextPageMarket() {
        // Advanced before the request is sent; onResultError undoes this if the request fails.
        mStart += 27
        sendRequest()
    }

    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            // For example, a failed request at offset 54 returns it to 27, so the next
            // getNextPageMarket asks for 54 again.
            mStart -= 27
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<MarketListBean>) {
        val mList = data.list
        val isEmpty = mList == null || mList.isEmpty()
        // Offset 0 replaces the shown list; any other offset appends to it, even when the page is
        // empty.
        if (mStart == 0) {
            mView?.onNewListResult(mList, isEmpty)
        } else {
            mView?.onAddListResult(mList, isEmpty)
        }
    }

}
