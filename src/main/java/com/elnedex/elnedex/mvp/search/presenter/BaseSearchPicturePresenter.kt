/*
 * Builds paged picture search requests from the stored filter parameters. initParams must run
 * first to set the filters and platform, and getRequestFlow then turns the filters into JSON, adds
 * the paging fields, and returns the request flow. The paging offset, mStart, is inherited from
 * the base presenter.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.search.impl.BaseSearchPictureContract
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * description: search picture result
 */
class BaseSearchPicturePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    BasePicturePresenter<BaseSearchPictureContract.View>(mRetrofit),
    BaseSearchPictureContract.Presenter<BaseSearchPictureContract.View> {

    var mPlatformId = 0
    private var mParams: SearchFilterRequestParams? = null

    /**
     * A null platformId keeps the previous value, which starts at 0, while a null params clears
     * any earlier filters.
     */
    override fun initParams(params: SearchFilterRequestParams?,platformId:Int?) {
        platformId?.let {
            mPlatformId = it
        }

        mParams = params
    }

    override val platform: Int get() = mPlatformId

    /**
     * Falls back to an empty string when no filters have been set.
     */
    override val searchKeywords: String get() = mParams?.keyWords ?: ""

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // With no filters this starts from an empty object. addProperty replaces existing members,
        // so start, pageSize and platformId always override any same-named field in the filters.
        val obj = mParams?.let { Gson().toJsonTree(it).asJsonObject } ?: JsonObject()
        obj.addProperty("start", mStart)
        obj.addProperty("pageSize", 27)
        obj.addProperty("platformId", mPlatformId)
        val m = NetworkUtils.buildJsonMediaType(obj.toString())
        return mRetrofit.searchPictureList(m)
    }
}
