/*
 * Loads a paged picture list and a short hot list over Retrofit and forwards the results to the
 * attached view. Filters arrive through setFilterParams, which stores them and resets the page
 * offset; addFilterParams then copies them into each PictureRequestParam. mStart is the shared
 * page offset: it moves in steps of 27, goes back to 0 on refresh, and is rolled back when a later
 * page fails. getPublishHotList always starts a first-page list load, whether the hot-list request
 * succeeds or fails.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingContract
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager
import javax.inject.Inject

class PublishMeetingPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<PublishMeetingContract.View>(), PublishMeetingContract.Presenter<PublishMeetingContract.View> {
    /**
     * Total taken from the last first-page response; a refresh compares the new total against it
     * to report how many items were added.
     */
    private var mListCount: Int = 0

    /**
     * Offset of the page being requested; 0 means the first page, and each further page adds 27.
     */
    private var mStart: Int = 0
    private var mTotal: Int = 0
    private var mPlatformId: Int = 2
    /**
     * The presenter owns this map: setFilterParams copies entries into it, so later edits to the
     * caller's map do not change it.
     */
    private var mFilterParams = HashMap<String, String>()
    override fun getFilterParams(): HashMap<String, String> {
        return mFilterParams
    }

    /**
     * Resets mStart to 0 but does not fetch; a load must be started separately. The tracking event
     * uses renamed keys, so city "X" is logged as cityList "X", and nothing is logged when every
     * filter is null or blank.
     */
    override fun setFilterParams(params: HashMap<String, String>) {
        mFilterParams.clear()
        mFilterParams.putAll(params)
        mStart = 0
        val map = HashMap<String, String>()
        val showBrand = mFilterParams["showBrand"]
        if (!showBrand.isNullOrBlank()) {
            map["showBrand"] = showBrand
        }
        val showClassify = mFilterParams["showClassify"]
        if (!showClassify.isNullOrBlank()) {
            map["showClassify"] = showClassify
        }
        val city = mFilterParams["city"]
        if (!city.isNullOrBlank()) {
            map["cityList"] = city
        }
        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            map["seasonList"] = season
        }
        val rootCity = mFilterParams["rootCity"]
        if (!rootCity.isNullOrBlank()) {
            map["rootCityList"] = rootCity
        }
        if (!map.isEmpty()) {
            val extras = arrayListOf<String?>()
            extras.add(GsonUtil.toJson(map))
            TrackLogManager.writeUserTrackLog("runway",
                    code = ApiConstants.FILTER_PARAMS_FINISH_EVENT_CODE, list = extras)
        }
    }

    override fun getStart(): Int {
        return this.mStart
    }

    /**
     * Moves the offset forward before the request, so a second page asks for start 27;
     * onResultError undoes this if that page fails.
     */
    override fun loadNextPictureList() {
        this.mStart += 27
        getPictureList(false)
    }

    /**
     * Reads mStart when the request is built, so the offset must already be set. The success and
     * error callbacks read mStart again when they run.
     */
    override fun getPictureList(isShowLoading: Boolean, isRefresh: Boolean) {
        val param = PictureRequestParam()
        addFilterParams(param)
        param.start = mStart
        param.platformId = mPlatformId
        param.orderType = 1
        val buildJsonMediaType = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(param))
        val disposable = mRetrofitHelper.getPictureList(buildJsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, isShowLoading) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onResultError(null, mStart)
                    }

                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            mTotal = mData.total ?: 0
                            onResultSuccess(mData, mStart, isRefresh)
                        } else {
                            onResultError(mData.errorDesc, mStart)
                        }
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Brand, city, season and rootCity are sent only when non-blank, each as a one-element list.
     * showClassify is copied as it is, even when null or blank.
     */
    private fun addFilterParams(pictureListParam: PictureRequestParam) {
        val showBrand = mFilterParams["showBrand"]
        if (!showBrand.isNullOrBlank()) {
            pictureListParam.brandList = listOf(showBrand)
        }
        pictureListParam.showClassify = mFilterParams["showClassify"]
        val city = mFilterParams["city"]
        if (!city.isNullOrBlank()) {
            pictureListParam.cityList = listOf(city)
        }
        val season = mFilterParams["season"]
        if (!season.isNullOrBlank()) {
            pictureListParam.seasonList = listOf(season)
        }
        val rootCity = mFilterParams["rootCity"]
        if (!rootCity.isNullOrBlank()) {
            pictureListParam.rootCityList = listOf(rootCity)
        }
    }

    /**
     * Clears the offset and marks the load as a refresh, so onResultSuccess can report new items.
     */
    override fun refreshLPictureList() {
        this.mStart = 0
        getPictureList(false, true)
    }

    /**
     * Offset 0 reports an empty-list error; any other offset reports a next-page error and steps
     * mStart back by 27. For example, a failed request at 54 returns mStart to 27.
     */
    private fun onResultError(errMsg: String?, start: Int) {
        mView?.showError(errMsg)
        if (start == 0) mView?.onListResultEmptyError() else mView?.onListResultNextError()
        if (start > 0) mStart -= 27
    }

    /**
     * Offset 0 replaces the list and any other offset appends to it. On a refresh with a previous
     * total of 40 and a new total of 43, a toast reports 3, and mListCount becomes 43.
     */
    private fun onResultSuccess(data: BaseListResponse<BasePictureBean>, start: Int, isRefresh: Boolean) {
        val isListEmpty = data.list.isNullOrEmpty()
        if (start == 0) {
            if (isRefresh) {
                val total = data.total ?: 0
                if (total - mListCount > 0) {
                    ToastUtils.showToast("更新增加 ${total - mListCount} 场发布会")
                }
            }
            mListCount = data.total ?: 0
            mView?.onNewListResult(data.list, isListEmpty)
        } else {
            mView?.onAddListResult(data.list, isListEmpty)
        }
    }

    /**
     * Requests five hot items from offset 0 with fixed values, independent of mStart and the
     * filters.
     */
    override fun getPublishHotList(isShowLoading: Boolean) {
        val map = HashMap<String, Any>()
        map["pageSize"] = 5
        map["start"] = 0
        map["platformId"] = 2
        val buildJsonMediaType = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
        val disposable = mRetrofitHelper.getPublishHotList(buildJsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<HotOrderBean>>(mView, isShowLoading) {
                    // The first page still loads after a hot-list failure, so the main list does
                    // not depend on this request.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (isShowLoading) {
                            // Sets the offset directly and passes isRefresh false, so no
                            // added-count toast appears on a loading-style first load.
                            mStart = 0
                            getPictureList(true, false)
                        } else {
                            refreshLPictureList()
                        }
                    }

                    override fun onSuccess(mData: BaseListResponse<HotOrderBean>) {
                        if (isShowLoading) {
                            mStart = 0
                            getPictureList(true, false)
                        } else {
                            refreshLPictureList()
                        }
                        // The list reload above has already started; only the hot-list view
                        // depends on this success flag.
                        if (mData.success == true) {
                            mView?.initHotOrderView(mData)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(disposable)
    }
}
