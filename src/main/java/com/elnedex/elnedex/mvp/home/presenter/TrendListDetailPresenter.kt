/*
 * Pages through trend articles fetched with RetrofitHelper, keeping the current offset in mStart
 * and moving it in steps of mPageSize. loadFirstPageList resets the offset to 0 and
 * loadNextPageList advances it, both before sending the request. Each request keeps its own copy
 * of the offset, so results at offset 0 go to the view's new-list or empty-error callbacks and
 * later offsets go to the add-list or next-error callbacks. A failed next page rolls mStart back
 * so the next call asks for the same page again.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.TrendListDetailContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import okhttp3.RequestBody
import org.json.JSONObject
import javax.inject.Inject

class TrendListDetailPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<TrendListDetailContract.View>(),
    TrendListDetailContract.Presenter<TrendListDetailContract.View> {

    /**
     * Offset of the most recent page request; it is raised before the request is sent and lowered
     * again by onResultError when that page fails.
     */
    var mStart = 0

    var mPageSize = 10

    /**
     * Sent as the request's "type" filter, so it should be set before a page is loaded.
     */
    var mTitle = ""

    override fun loadFirstPageList() {
        mStart = 0
        getTrendList(true)
    }

    override fun loadNextPageList() {
        // With mPageSize 10, successive calls ask for offsets 0, 10, 20 and so on; only the first
        // page passes true to show the loading indicator.
        mStart += mPageSize
        getTrendList(false)
    }

    /**
     * 获取趋势详情
     */
    private fun getTrendList(
        isShowLoading: Boolean
    ) {
        // The callbacks below run later, so they use this copy of the offset rather than mStart,
        // which may have changed by then.
        val start = mStart
        val json = JSONObject().apply {
            put("start", mStart)
            put("pageSize", mPageSize)
            put("orderBy", 2)
            // When mTitle equals this literal, no "type" is sent and the list is not filtered by
            // type.
            if (mTitle != "最新") {
                put("type", mTitle)
            }
        }
        val requestBody: RequestBody = NetworkUtils.buildJsonMediaType(json.toString())
        addSubscribe(mRetrofitHelper.getTrendArticleList(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<TrendArticleBean>>(mView, isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<TrendArticleBean>) {
                    if (mData.success == true) {
                        // apply changes each bean and returns it, so newList holds the same
                        // objects with colorParseInfo filled from their colorInfo; a null list
                        // stays null.
                        val newList = mData.list?.map {
                            it.apply {
                                colorParseInfo =
                                    GsonUtil.fromJson(
                                        it.colorInfo,
                                        TrendArticleBean.ColorParseInfo::class.java
                                    )
                            }
                        }
                        // The offset is taken when the request is sent; offset 0 means the list is
                        // replaced, otherwise appended.
                        onResultSuccess(newList, start)
                    } else {
                        // A failure reported by the server takes the same path as a network error,
                        // but passes the server's errorDesc along.
                        onResultError(mData.errorDesc, start)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onResultError(null, start)
                }
            }))
    }

    private fun onResultError(errMsg: String?, start: Int) {
        // Rolls back only if no newer request has moved mStart. For example, if the page at 20
        // fails while mStart is still 20, mStart goes back to 10, so the next loadNextPageList
        // asks for 20 again; a first-page failure leaves mStart at 0.
        if (start != 0 && mStart == start) mStart -= mPageSize
        mView?.showError("获取最新趋势失败:$errMsg")
        if (start == 0)
            mView?.onListResultEmptyError()
        else
            mView?.onListResultNextError()
    }

    private fun onResultSuccess(data: List<TrendArticleBean>?, start: Int) {
        // True for both a null list and an empty one; it is passed to the view as the second
        // argument.
        val isEmpty = data.isNullOrEmpty()
        if (start == 0)
            mView?.onNewListResult(data, isEmpty)
        else
            mView?.onAddListResult(data, isEmpty)
    }
}
