/*
 * Loads the user's followed topics, as SearchTopicBean items, in pages of 27. mStart holds the
 * offset of the latest request. getFirstPageList resets it to 0 and getMorePageList adds 27 before
 * calling getFollowTopicList. Each request captures its own offset, and the callbacks use that
 * captured offset, not the live one. Offset 0 replaces the view's list and any other offset
 * appends to it. A failed later page steps mStart back by 27 so a retry asks for the same page.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowMainTopicContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.json.JSONObject

/**
 * FollowMainTopicPresenter
 */

class FollowMainTopicPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FollowMainTopicContract.View>(), FollowMainTopicContract.Presenter<FollowMainTopicContract.View> {

    /**
     * Offset of the latest requested page, in steps of 27, for example 0, 27, 54.
     */
    var mStart : Int = 0

    override fun getFirstPageList(isShowLoading : Boolean) {
        mStart = 0
        getFollowTopicList(isShowLoading)
    }

    override fun getMorePageList() {
        // The offset is advanced before sending, and onResultError undoes this step when the page
        // fails.
        mStart += 27
        getFollowTopicList(false)
    }

    private fun getFollowTopicList(showLoading: Boolean) {
        // The offset is captured per request, so a slow reply is still routed by the offset it was
        // sent with.
        val start = mStart
        val jsonObject = JSONObject()
        jsonObject.put("start", mStart)
        jsonObject.put("pageSize", 27)
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        addSubscribe(mRetrofitHelper.getFollowTopic(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<SearchTopicBean>>(mView,showLoading) {
                override fun onSuccess(mData: BaseListResponse<SearchTopicBean>) {
                    if (mData.success == true){
                        // start is the offset this request was sent with. A value of 0 replaces
                        // the list, and any other value appends to it.
                        onResultSuccess(mData,start)
                    }else{
                        onResultError(mData.errorDesc,start)
                    }
                }
                override fun onError(e: Throwable) {
                    // BaseSubscriber's own handling of the throwable runs first.
                    super.onError(e)
                    onResultError(start = start)
                }
            }))
    }

    private fun onResultSuccess(data: BaseListResponse<SearchTopicBean>, start : Int) {
        val mData = data.list
        // A null list and an empty list are both reported as empty.
        val isNullOrEmpty  = (mData.isNullOrEmpty())
        if (start == 0){
            mView?.onNewListResult(mData,isNullOrEmpty)
        }else{
            mView?.onAddListResult(mData,isNullOrEmpty)
        }
    }

    private fun onResultError(errMsg: String? = null,start : Int) {
        mView?.showError(errMsg)
        if (start == 0){
            mView?.onListResultEmptyError()
        }else{
            // The offset is rolled back only when mStart still equals this request's offset. A
            // newer request therefore keeps its own offset. For example, if 27 fails while mStart
            // is 27, mStart goes back to 0.
            if (mStart == start) mStart -= 27
            mView?.onListResultNextError()
        }
    }
}
