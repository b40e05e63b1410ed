/*
 * Gives BasePicturePresenter the request for one brand's picture feed, together with the download
 * id for that feed. initParams must run first: it clears the body map and fills in brand,
 * sourceTime and season. Each later getRequestFlow call adds the current start and a page size of
 * 27 to that map before it is sent.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandDateDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * @desc:品牌动态
 */
class BrandDateDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : BasePicturePresenter<BrandDateDetailContract.View>(mRetrofitHelper), BrandDateDetailContract.Presenter<BrandDateDetailContract.View> {

    override fun getStart(): Int {
        return mStart
    }

    private var mSourceId: String? = null

    override fun getDownloadId(): String {
        return mSourceId ?: ""
    }

    /**
     * Reused request body. initParams resets it and getRequestFlow overwrites start and pageSize,
     * so the brand fields stay the same across pages.
     */
    private var mParam: HashMap<String, Any> = HashMap()

    /**
     * Kept for callers only. It is never put in the request body.
     */
    var mType: String? = null //type

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // start is written again on every call, so each page request carries the offset current at
        // the time it is built.
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val data = GsonUtil.toJson(mParam)
        val body = NetworkUtils.buildJsonMediaType(data)
        return mRetrofitHelper.getBrandDetailWithDate(body)
    }


    override fun initParams(brand: String, sourceTime: String, type: String, season: String) {
        mParam.clear()
        mType = type
        mParam["brand"] = brand ?: ""
        mParam["sourceTime"] = sourceTime ?: ""
        mParam["season"] = season ?: ""
        // Joins brand, season and sourceTime with slashes, so brand X, season S and time T give
        // "X/S/T". Before initParams runs, getDownloadId returns "".
        mSourceId = "$brand/$season/$sourceTime"
    }
}
