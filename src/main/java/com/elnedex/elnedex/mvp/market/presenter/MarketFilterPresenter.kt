/*
 * Serves a filter screen with season choices and a count of matching results. Season names are
 * fetched once and kept in a companion-object list shared by every instance, so later calls reuse
 * it without a new request. isRefreshUi only decides whether the view is updated or a toast is
 * shown. The count request uses only the season entry of the given map, plus a showType of "0".
 */
package com.elnedex.elnedex.mvp.market.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.market.impl.MarketFilterContract
import com.elnedex.elnedex.mvp.picture.model.PublishFilterParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * desc   : 市场筛选
 */
class MarketFilterPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<MarketFilterContract.View>(), MarketFilterContract.Presenter<MarketFilterContract.View> {

    /**
     * Static, so a fetched list outlives any single presenter; an empty list means nothing has
     * been loaded yet.
     */
    companion object {
        // 季节列表
        var mSeasonList = ArrayList<String>()
    }


    override fun getSeasonList(isRefreshUi: Boolean) {
        if (mSeasonList.isNotEmpty()) {
            if (isRefreshUi) {
                mView?.setSeasonList(mSeasonList)
            }
        } else {
            addSubscribe(mRetrofitHelper.getCommonSeasonList(7)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView, true) {
                    override fun onSuccess(data: BaseListResponse<String>) {
                        if (data.success == true && !data.list.isNullOrEmpty()) {
                            // Only a successful, non-empty response fills the shared list;
                            // otherwise it stays empty and the next call fetches again.
                            mSeasonList = data.list!!
                            if (isRefreshUi) {
                                mView?.setSeasonList(mSeasonList)
                            }
                        } else {
                            // When isRefreshUi is false, a failure is not shown at all.
                            if (isRefreshUi) {
                                ToastUtils.showToast(data.errorDesc)
                            }
                        }
                    }
                }))
        }

    }

    override fun getFilterResultCount(mParamsMap: HashMap<String, String>) {
        val filterParam = PublishFilterParam()
        // A missing or blank season leaves seasonList at its default value, so no season is added
        // to the query.
        mParamsMap["season"]?.let {
            if (it.isNotBlank()) {
                filterParam.seasonList = listOf(it)
            }
        }
        filterParam.showType = "0"
        val param = GsonUtil.toJson(filterParam)
        val jsonBody = NetworkUtils.buildJsonMediaType(param)

        addSubscribe(mRetrofitHelper.getMarketCountWithDate(jsonBody).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(data: BaseResponse<String>) {
                    if (data.success == true) {
                        // The count arrives as a string and is passed to the view unchanged,
                        // possibly null.
                        mView?.setMarketCount(data.value)
                    } else {
                        ToastUtils.showToast(data.errorDesc)
                    }
                }
            }))
    }


}
