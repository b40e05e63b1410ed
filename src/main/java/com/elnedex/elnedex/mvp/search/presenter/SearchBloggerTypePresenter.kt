/*
 * Loads blogger search results in pages of 27 and toggles following a blogger. Each request posts
 * whatever word initWord last stored, which is empty by default. Both page calls send through
 * sendPageRequest, whose reply goes to onResultSuccess or onResultError. Those two choose the
 * new-list or append callbacks by whether the offset is zero, and a failed later page rolls the
 * offset back.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.search.impl.SearchBloggerTypeContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class SearchBloggerTypePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    RxPresenter<SearchBloggerTypeContract.View>(),
    SearchBloggerTypeContract.Presenter<SearchBloggerTypeContract.View> {

    var mWord: String = ""
    var mStart = 0

    override fun initWord(word: String) {
        mWord = word
    }

    /**
     * Only the first page shows the loading indicator.
     */
    override fun getFirstPageBloggers() {
        mStart = 0
        sendPageRequest(true)
    }

    /**
     * The offset moves before the request is sent, so a failure must undo it in onResultError.
     */
    override fun getNextPageBloggers() {
        mStart += 27
        sendPageRequest()
    }

    private fun sendPageRequest(
        isShowLoading: Boolean = false
    ) {
        val jsonObj = JSONObject()
        jsonObj.put("start", mStart)
        jsonObj.put("pageSize", 27)
        jsonObj.put("platformId", 1)
        jsonObj.put("content", mWord)
        val m = NetworkUtils.buildJsonMediaType(jsonObj.toString())
        val disposable = mRetrofit.searchBloggerList(
            m
        ).compose(rxSchedulerHelper())
            .subscribeWith(
                object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(
                    mView,
                    isShowLoading
                ) {
                    override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                        // A reply the server marks unsuccessful is treated like a network failure.
                        if (mData.success == true) {
                            onResultSuccess(mData)
                        } else onResultError(mData.errorDesc)
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Exceptions carry no server message, so showError receives null here.
                        onResultError()
                    }
                })
        addSubscribe(disposable)
    }

    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        // Either way showError runs first. A failed first page shows the empty-error state, while
        // a later page falls back to the next-page error.
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            // Example: a failure at offset 54 sets it back to 27, so the next getNextPageBloggers
            // asks for 54 again.
            mStart -= 27
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<InsBloggerBean>?) {
        val list = data?.list
        // Only a null or empty page ends loading, so a short but non-empty page still allows
        // another request.
        val withoutMore = list.isNullOrEmpty()
        if ((list?.size ?: 0) != 0) {
            val data = ArrayList<String>()
            // The page number is 1-based: offset 54 gives 54 / 27 + 1 = 3.
            data.add((mStart / 27 + 1).toString())
            data.add((list?.size ?: 0).toString())
            TrackLogManager.writeUserTrackLog(
                "search_result", null,
                "", "blogger", ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, data
            )
        }

        if (mStart == 0) {
            mView?.onNewListResult(list, withoutMore)
        } else {
            mView?.onAddListResult(list, withoutMore)
        }
    }

    override fun changeFollow(it: InsBloggerBean) {
        val jsonObj = JSONObject()
        jsonObj.put("bloggerId", it.bloggerId)
        jsonObj.put("type", 1)
        // A subscribe value of 1 sends an unfollow, and any other value sends a follow.
        val flow = when (it.subscribe) {
            1 -> {
                mRetrofit.unFollow(
                    NetworkUtils.buildJsonMediaType(jsonObj.toString())
                )
            }
            else -> {
                mRetrofit.follow(
                    NetworkUtils.buildJsonMediaType(jsonObj.toString())
                )
            }
        }
        val disposable = flow.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // A refused change keeps the row as it was (the view binds it again).
                    if (mData.success != true) return mView?.showError(mData.errorDesc) ?: Unit
                    // The event is posted before the view is told, and only after the server
                    // accepts the change.
                    EventBus.getDefault().post(BaseEventBean(20))
                    mView?.onFollowChangeSuccess(it)
                }
            })
        addSubscribe(disposable)
    }
}
