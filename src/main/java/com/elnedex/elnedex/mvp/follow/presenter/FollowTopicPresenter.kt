/*
 * Pages through the user's followed topics 27 at a time, optionally filtered by mContent and sent
 * with the rank status in mRank, and also follows or unfollows single topics. mStart holds the
 * paging offset, and the list callbacks read it live at reply time. That live value decides
 * whether the view's list is replaced or extended, and whether a failed page is stepped back.
 * mTotal holds the followed-topic count passed to onNumSuc. An unfiltered first page sets mTotal
 * from the server total, and each successful follow or unfollow then adjusts it by one. Successful
 * follow changes are posted on the default EventBus.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowTopicContract
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * FollowTopicPresenter
 */

class FollowTopicPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FollowTopicContract.View>(), FollowTopicContract.Presenter<FollowTopicContract.View> {

    private var mStart: Int = 0
    private var mTotal: Int = 0

    /**
     * Set only by getFirstPageList, and used only to decide whether a first-page request shows
     * loading.
     */
    private var mShowLoading: Boolean = true

    /**
     * Sent as rankStatus with every list request. It is public, so callers can change it before
     * reloading.
     */
    var mRank = "1"
    /**
     * Search filter. While it is empty, no content field is sent and the list is unfiltered.
     */
    var mContent = ""

    override fun getFirstPageList(isShowLoading: Boolean) {
        mStart = 0
        mShowLoading = isShowLoading
        getFollowTopic()
    }

    override fun getMorePageList() {
        // The offset is advanced before the request, and a failed reply steps it back by 27.
        mStart += 27
        getFollowTopic()
    }


    private fun getFollowTopic() {
        val jsonObject = JSONObject()
        jsonObject.put("start", mStart)
        if (mContent != "") {
            jsonObject.put("content", mContent)
        }
        jsonObject.put("rankStatus", mRank)
        jsonObject.put("pageSize", 27)
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        // Loading is shown only for the first page, where mStart is 0, and only when requested.
        // Later pages load without it.
        addSubscribe(mRetrofitHelper.getMyFollowTopic(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<SearchTopicBean>>(mView, mStart == 0 && mShowLoading) {
                override fun onSuccess(mData: BaseListResponse<SearchTopicBean>) {

                    // With no filter, a successful first page reports the server total to the
                    // view, or 0 if the total is null.
                    if (mContent == "") {
                        if (mStart == 0 && mData.success == true) {
                            mView?.onNumSuc( mData.total ?: 0)
                        }
                    }

                    if (mData.success == true) {
                        onResultSuccess(mData)
                    } else {
                        onResultError(mData.errorDesc)
                    }

                    // The total is stored only for an unfiltered first page, so mTotal counts all
                    // followed topics rather than search matches. Only a successful unfiltered
                    // first page sets it, and a null total becomes 0.
                    if (mStart == 0 && mData.success == true) {
                        if (mContent.isBlank()) {
                            mTotal = mData.total ?: 0
                            mView?.onNumSuc(mData.total ?: 0)
                        }
                    }
                    // A failed later page steps mStart back so the next getMorePageList retries
                    // it. This runs after onResultError, which has already read the unreduced
                    // mStart and so chose onListResultNextError.
                    if (mData.success != true && mStart != 0) {
                        mStart -= 27
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onResultError(e.message)
                    // The offset is stepped back after the error is reported. For example, mStart
                    // goes from 54 to 27, and the next call asks for 54 again.
                    if (mStart != 0) {
                        mStart -= 27
                    }
                }
            }))
    }


    private fun onResultSuccess(mData: BaseListResponse<SearchTopicBean>) {
        val list = mData.list
        val isNullOrEmpty = (list.isNullOrEmpty())
        // mStart is read when the reply arrives, not when the request was sent.
        if (mStart == 0) {
            mView?.onNewListResult(list, isNullOrEmpty)
        } else {
            mView?.onAddListResult(list, isNullOrEmpty)
        }
    }

    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        // A failed first page shows the empty-list error, and a failed later page shows the
        // load-more error.
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
        }
    }


    override fun unFollowTopic(topicId : String) {
        val jsonObject = JSONObject()
        jsonObject.put("topicId", topicId)
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        addSubscribe(mRetrofitHelper.unFollowTopic(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        refreshOtherPageList(topicId ,false)
                        // The count is updated locally without reloading the list. For example, a
                        // total of 10 becomes 9, and the view receives 9.
                        mTotal -= 1
                        mView?.onNumSuc(mTotal)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            }))
    }

    /**
     * 刷新其他页面的话题列表
     */
    private fun refreshOtherPageList(topicId : String ?, isFollow : Boolean) {
        // A null id is posted as an empty string.
        EventBus.getDefault().post(EventTopicFollowModel(topicId.orEmpty(),isFollow))
        // A second, generic event with code 26 follows every follow change.
        EventBus.getDefault().post(BaseEventBean(26))
    }

    override fun followTopic(topicId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("topicId", topicId)
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        addSubscribe(mRetrofitHelper.followTopic(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        refreshOtherPageList(topicId ,true)
                        // For example, a total of 9 becomes 10 after a successful follow, and the
                        // view receives 10.
                        mTotal += 1
                        mView?.onNumSuc(mTotal)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            }))
    }
}
