/*
 * Pages a history-top list of NewTopPictureBean items, tracking an offset (mStart) and a page
 * size. loadFirstPageList resets the offset to 0 and loadMorePageList advances it by one page.
 * Both then call getHistoryTopList, which posts start and pageSize as JSON. Each response is
 * routed by the offset captured when its request was sent. Offset 0 leads to the view's new-list
 * or empty-error callbacks, and any other offset leads to the append or next-page-error callbacks.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.HistoryTopContract
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import org.json.JSONObject

import javax.inject.Inject

class HistoryTopPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<HistoryTopContract.View>(), HistoryTopContract.Presenter<HistoryTopContract.View> {
    var mStart = 0
    var mPageSize = 10

    override fun loadMorePageList() {
        // With page size 10, an offset of 0 becomes 10, so this asks for the second page.
        mStart += mPageSize
        getHistoryTopList(false)
    }


    override fun loadFirstPageList() {
        mStart = 0
        getHistoryTopList(true)
    }


    private fun getHistoryTopList(isShowLoading: Boolean) {
        // The offset is copied because mStart may change before the response arrives.
        val start = mStart
        val json = JSONObject()
        json.put("start", start)
        json.put("pageSize", mPageSize)
        val body = NetworkUtils.buildJsonMediaType(json.toString())

        val obj = mRetrofitHelper.getHistoryTopList(body).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseListResponse<NewTopPictureBean>>(mView, isShowLoading) {
            override fun onSuccess(mData: BaseListResponse<NewTopPictureBean>) {
                if (mData.success == true) {
                    // The offset is the one captured when the request was sent.
                    onResultSuccess(mData.list, start)
                } else {
                    onResultError(mData.errorDesc, start)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onResultError(start = start)
            }
        })
        addSubscribe(obj)
    }

    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)
        if (start == 0) {
            mView?.onListResultEmptyError()
        } else {
            // The rollback happens only when no later call has moved mStart. For example, if the
            // request at 10 fails while mStart is still 10, mStart returns to 0 and the next
            // loadMorePageList asks for 10 again.
            if (mStart == start) mStart -= mPageSize
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: ArrayList<NewTopPictureBean>?, start: Int) {
        // A null list counts as empty as well.
        val isEmpty = data.isNullOrEmpty()
        if (start == 0) {
            mView?.onNewListResult(data, isEmpty)
        } else {
            mView?.onAddListResult(data, isEmpty)
        }
    }

}
