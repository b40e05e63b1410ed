/*
 * Loads the market list page by page through the Retrofit helper and passes each result to the
 * view, using the offset in mStart to tell a first page from a later one. Filter values held in
 * mFilterParams shape each request. When brand or season filters are set, they are also written to
 * the user track log. A rejected later page moves mStart back, so the next call asks for the same
 * offset again.
 */
package com.elnedex.elnedex.mvp.market.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.market.impl.MarketListContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager
import javax.inject.Inject

class MarketListPresenter @Inject
constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<MarketListContract.View>(), MarketListContract.Presenter<MarketListContract.View> {
    // Offset sent as the request's start; 0 marks the first page, and each later page adds 27.
    var mStart: Int = 0

    private var mPlatformId = 9

    /**
     * 图片筛选参数
     */
    private val mFilterParams = hashMapOf<String, String>()

    // The offset moves forward before the request, so onResultError can tell this from a first
    // load and undo the step.
    override fun getNextMarketList() {
        mStart += 27
        getMarketList(false)
    }

    override fun getFirstMarketList(showLoading: Boolean) {
        mStart = 0
        getMarketList(showLoading)
    }

    /**
     * 获得筛选参数
     */
    override fun getFilterParams(): HashMap<String, String> {
        return mFilterParams
    }

    /**
     * 添加筛选参数
     */
    override fun setFilterParams(params: HashMap<String, String>) {
        // Clearing first drops keys from earlier filters that the new map lacks.
        mFilterParams.clear()
        mFilterParams.putAll(params)

        // Only showBrand and season are tracked; for example {"season":"S"} yields {seasonList:S},
        // logged as one JSON string.
        val brandId = mFilterParams["showBrand"]
        val trackMap = HashMap<String, String>()
        if (!brandId.isNullOrBlank()) {
            trackMap["brandList"] = brandId
        }

        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            trackMap["seasonList"] = season
        }
        // Nothing is logged when neither value is set.
        if (!trackMap.isNullOrEmpty()) {
            val trackList = arrayListOf<String>()
            trackList.add(GsonUtil.toJson(trackMap))
            TrackLogManager.writeUserTrackLog("market_list", code = ApiConstants.FILTER_PARAMS_FINISH_EVENT_CODE, list = trackList)
        }
    }

    /**
     * 获得图片列表
     */
    private fun getMarketList(isShowLoading: Boolean) {
        val paramModel = PictureRequestParam()

        // 添加筛选参数
        addFilterParams(paramModel)

        paramModel.start = mStart
        paramModel.showType = 0

        val s = GsonUtil.toJson(paramModel)
        val body = NetworkUtils.buildJsonMediaType(s)
        val subscription = mRetrofitHelper.getMarketListWithDate(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<MarketListBean>>(mView, isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<MarketListBean>) {
                        // A success flag that is null or false is handled as an error, with the
                        // server's errorDesc.
                        if (mData.success == true) {
                            onResultSuccess(mData)
                        } else {
                            onResultError(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(subscription)
    }

    private fun onResultError(errMsg: String? = null) {

        mView?.showError(errMsg)
        // Worked case: mStart 54 fails and drops to 27, so the next getNextMarketList asks for 54
        // again.
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mStart -= 27
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<MarketListBean>) {
        val mList = data.list
        // A null or empty list marks the end of paging.
        val isLastPage = mList.isNullOrEmpty()
        if (mStart == 0) {
            mView?.onNewListResult(mList, isLastPage)
        } else {
            mView?.onAddListResult(mList, isLastPage)
        }
    }

    /**
     * 添加筛选参数
     */
    private fun addFilterParams(pictureListParam: PictureRequestParam) {
        // Only season goes into the request, as a one-element list; a blank or absent value leaves
        // seasonList unset here.
        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            pictureListParam.seasonList = listOf(season)
        }
    }
}
