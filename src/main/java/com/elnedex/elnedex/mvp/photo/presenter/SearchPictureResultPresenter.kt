/*
 * Supplies the paged search-by-image request to the base picture presenter. Each setter called by
 * the view (platform, or category with box) updates the query state and restarts loading from the
 * first page. getRequestFlow rebuilds the parameters from the current fields on every call.
 * initParams should be called before the first load, or the URL is sent empty.
 */
package com.elnedex.elnedex.mvp.photo.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.photo.impl.SearchPictureResultContract
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureByPictureParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils

import io.reactivex.Flowable

import javax.inject.Inject

class SearchPictureResultPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    BasePicturePresenter<SearchPictureResultContract.View>(mRetrofit),
    SearchPictureResultContract.Presenter<SearchPictureResultContract.View> {


    private var mPlatform: Int? = null
    private var mCategory: String? = null
    private var mBoxBean: SearchPictureBoxBean? = null
    private var mImageUrl: String = ""
    var mCurrentTab = ""
    /**
     * Sent as rankStatus; it defaults to the string "0".
     */
    var mRank = "0"

    override fun changePlatformId(tab: String, platformId: Int?) {
        mCurrentTab = tab
        mPlatform = platformId
        getFirstPictureList()
    }

    /**
     * The request is skipped only when both values are non-null and equal to the stored ones; a
     * null category or box always triggers a reload.
     */
    override fun onChangeLabelToSearch(category: String?, boxBean: SearchPictureBoxBean?) {
        // 如果框和商品条目都一样，不再重复请求
        if (boxBean != null && boxBean == mBoxBean && category != null && category == mCategory) {
            return
        }
        mCategory = category
        mBoxBean = boxBean
        getFirstPictureList()
    }

    override fun initParams(url: String?) {
        mImageUrl = url ?: ""
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // Pages hold 27 items, and start comes from the base class's mStart, so the same state
        // serves both first and later pages.
        val param = SearchPictureByPictureParam(
            mCategory,
            pageSize = 27,
            platformId = mPlatform,
            start = mStart,
            url = mImageUrl,
            box = mBoxBean,
            rankStatus = mRank
        )
        val s = GsonUtil.toJson(param)
        val requestBody = NetworkUtils.buildJsonMediaType(s)
        return mRetrofit.searchPictureByPicture(
            requestBody
        )
    }

}
