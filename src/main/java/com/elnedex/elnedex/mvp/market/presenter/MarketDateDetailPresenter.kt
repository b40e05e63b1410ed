/*
 * Builds the request for one page of market pictures. initParams clears a shared parameter map,
 * fills in brand, time and season, and records a slash-joined download id. Each getRequestFlow
 * call then adds the start offset from mStart and a page size of 27 to the same map, turns it into
 * a JSON body and asks the Retrofit helper for that page. initParams should run before the first
 * request, because the map starts empty and has no filter keys until then.
 */
package com.elnedex.elnedex.mvp.market.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.market.impl.MarketDateDetailContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * desc   : 市场图片
 */
class MarketDateDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<MarketDateDetailContract.View>(mRetrofitHelper), MarketDateDetailContract.Presenter<MarketDateDetailContract.View> {

    private var mParam = HashMap<String, Any>()
    var mType: String? = null
    private var mSourceId: String? = ""

    /**
     * 初始化筛选参数
     */
    override fun initParams(brand: String?, sourceTime: String?, type: String, season: String?) {
        // Clearing first drops the start and pageSize values left from the last request;
        // getRequestFlow sets them again on every call.
        mParam.clear()
        mType = type
        mParam["marketName"] = brand ?: ""
        mParam["sourceTime"] = sourceTime ?: ""
        mParam["season"] = season ?: ""
        mSourceId = "$brand/$season/$sourceTime"
    }

    override fun getDownloadId(): String {
        // Falls back to an empty string only if the id was never assigned, because it starts as ""
        // and initParams always sets a value.
        return mSourceId ?: ""
    }

    override fun getStart(): Int {
        return mStart
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {

        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val jsonBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(mParam))
        return mRetrofitHelper.getMarketDetailWithDate(jsonBody)
    }

}
