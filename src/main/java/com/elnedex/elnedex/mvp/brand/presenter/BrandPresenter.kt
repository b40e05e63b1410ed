/*
 * Loads a paged brand list for a view, 27 items per page, plus a short hot-brand ranking that is
 * fetched first and then triggers the first page. mStart holds the current offset.
 * getFirstBrandList resets it to 0, getNextBrandList advances it, and onResultError moves it back
 * after a failed later page. onResultSuccess and onResultError both branch on whether it is 0 to
 * tell a fresh list from an appended page. Filter values set through setFilterParams are kept in
 * mFilterParams, logged as a tracking event, and copied into every later list request by
 * addFilterParams.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import javax.inject.Inject

class BrandPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<BrandContract.View>(), BrandContract.Presenter<BrandContract.View> {
    /**
     * Offset of the page last requested; 0 means the first page, so the view gets new-list rather
     * than append callbacks.
     */
    var mStart: Int = 0
    private var mPlatformId = 9
    /**
     * Shared by setFilterParams, getFilterParams and addFilterParams; only the keys showBrand,
     * season and categoryList are read from it.
     */
    private val mFilterParams = hashMapOf<String, String>()


    override fun getNextBrandList() {
        // Each page moves the offset on by 27. A failed page rolls it back, so a retry requests
        // the same page again.
        mStart += 27
        this.getBrandList(false)
    }

    override fun getFirstBrandList(isShowLoading: Boolean) {
        mStart = 0
        this.getBrandList(isShowLoading)
    }


    /**
     * Returns the live map, not a copy, so edits made by the caller change the filters of the next
     * request.
     */
    override fun getFilterParams(): HashMap<String, String> {
        return mFilterParams
    }

    override fun setFilterParams(params: HashMap<String, String>) {
        // Clearing first means keys absent from params are dropped rather than kept from an
        // earlier filter.
        mFilterParams.clear()
        mFilterParams.putAll(params)
        val showBrand = mFilterParams["showBrand"]
        val trackParams = HashMap<String, String>()
        if (!showBrand.isNullOrBlank()) {
            trackParams["brandList"] = showBrand
        }

        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            trackParams["seasonList"] = season
        }
        // The event is written only when showBrand or season is non-blank; categoryList is applied
        // to requests but never logged here.
        if (trackParams.isNotEmpty()) {
            TrackLogManager.writeUserTrackLog(
                "brandselection",
                code = ApiConstants.FILTER_PARAMS_FINISH_EVENT_CODE,
                list = listOf(GsonUtil.toJson(trackParams))
            )
        }
    }

    /**
     * Builds the request from the current filters and offset, then turns the response into view
     * callbacks; because it reads mStart at call time, callers set the offset before calling it.
     */
    fun getBrandList(isShowLoading: Boolean) {
        val param = PictureRequestParam()
        addFilterParams(param)
        param.start = mStart
        param.platformId = mPlatformId
        param.showType = 0
        val json = GsonUtil.toJson(param)
        val buildJsonMediaType = NetworkUtils.buildJsonMediaType(json)
        mRetrofitHelper.getBrandListWithDate(buildJsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandDataBean>>(mView, isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<BrandDataBean>) {
                        // A response that arrives but reports failure is handled like a network
                        // error, including the offset rollback.
                        if (mData.success == true) {
                            onResultSuccess(mData)
                        } else {
                            onResultError(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onResultError()
                    }
                }).run {
                    addSubscribe(this)
                }
    }


    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        // Worked example: a third page at offset 54 fails, mStart goes back to 27, so the next
        // getNextBrandList asks for 54 again.
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mStart -= 27
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<BrandDataBean>) {
        val list = data.list
        // The flag is true when the list is null or empty, and is passed to the view together with
        // the list.
        val hasData = list == null || list.isEmpty()
        if (mStart == 0) {
            mView?.onNewListResult(list, hasData)
        } else {
            mView?.onAddListResult(list, hasData)
        }
    }

    /**
     * Fetches the top 5 hot brands from offset 0; whether that succeeds or fails, the first brand
     * page is then requested with the same loading flag, so calling this alone loads both parts of
     * the screen.
     */
    override fun getHotBrandOrderList(isShowLoading: Boolean) {
        val map = hashMapOf<String, Any>()
        map["pageSize"] = 5
        map["start"] = 0
        map["platformId"] = 9
        val json = GsonUtil.toJson(map)
        val buildJsonMediaType = NetworkUtils.buildJsonMediaType(json)
        mRetrofitHelper.getHotBrandOrderList(buildJsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<HotBrandBean>>(mView, isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<HotBrandBean>) {
                        // Runs before the success check, so the brand list still loads when the
                        // server reports a failure and only a toast is shown.
                        getFirstBrandList(isShowLoading)
                        if (mData.success == true) {
                            mView?.initHotOrderView(mData.list)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getFirstBrandList(isShowLoading)
                    }
                }).run {
                    addSubscribe(this)
                }
    }

    /**
     * Each filter becomes a one-element list; a blank or missing value leaves that field untouched
     * here.
     */
    private fun addFilterParams(pictureListParam: PictureRequestParam) {
        val showBrand = mFilterParams["showBrand"]
        if (!showBrand.isNullOrBlank()) {
            pictureListParam.brandList = listOf(showBrand)
        }
        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            pictureListParam.seasonList = listOf(season)
        }
        val category = mFilterParams["categoryList"]
        if (!category.isNullOrBlank()) {
            pictureListParam.categoryList = listOf(category)
        }

    }
}
