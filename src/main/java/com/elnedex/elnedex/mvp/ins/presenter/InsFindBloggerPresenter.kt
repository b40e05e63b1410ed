/*
 * Loads recommended bloggers a page at a time and follows or unfollows a single blogger. Both page
 * entry points set the shared offset mStart and then call getRecommendBlogger. That method posts
 * hobby, start and pageSize, and sends each reply to onResultSuccess or onResultError. Those two
 * choose between the first-page and later-page view callbacks by the offset the request was sent
 * with. changeFollowStatus picks the follow or unfollow request from the blogger's subscribe flag.
 * Every subscription is passed to addSubscribe.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.google.gson.JsonObject
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.InsFindBloggerContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class InsFindBloggerPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<InsFindBloggerContact.View>(),
    InsFindBloggerContact.Presenter<InsFindBloggerContact.View> {

    /** 分页请求数据 */
    var mStart = 0
    /**
     * Sent as pageSize, and also the step getNextPageRecommendBlogger adds to mStart, so offsets
     * go 0, 12, 24.
     */
    var mPageSize = 12

    /** 获取下一页推荐博主 */
    override fun getNextPageRecommendBlogger() {
        // Advance the offset before requesting, so pages start at 0, 12, 24 and so on.
        // onResultSuccess and onResultError get the request's offset to tell a first page from a
        // later one.
        mStart += mPageSize
        getRecommendBlogger(false)
    }

    /** 获取推荐博主（第一页） */
    override fun getFirstPageRecommendBlogger(isShowLoading: Boolean) {
        // An offset of 0 sends the reply down the replace-list and empty-error paths rather than
        // the append paths.
        mStart = 0
        getRecommendBlogger(isShowLoading)
    }

    /** 获取推荐博主 */
    private fun getRecommendBlogger(isShowLoading: Boolean) {
        // Copied into a local so the callbacks see this request's offset even if another call
        // changes mStart before the reply arrives; e.g. a next page sent at 12 and then a reset to
        // 0 still appends its results.
        val start = mStart
        val param = JsonObject()
        param.addProperty("hobby", true)
        param.addProperty("start", mStart)
        param.addProperty("pageSize", mPageSize)
        val requestBody = NetworkUtils.buildJsonMediaType(param.toString())
        val subscribe = mRetrofitHelper.getRecommendBloggerByUserLike(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                    // A null success counts as failure and goes to onResultError with the server's
                    // errorDesc.
                    if (mData.success == true) {
                        onResultSuccess(mData, start)
                    } else {
                        onResultError(mData.errorDesc, start)
                    }
                }

                // Network or parse failures reach onResultError with no message, so showError
                // receives null.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    onResultError(start = start)
                }
            })
        addSubscribe(subscribe)
    }

    /** 获取结果失败 */
    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)
        // start is the offset the failed request was sent with.
        if (start == 0) mView?.onListResultEmptyError() else mView?.onListResultNextError()
    }

    /** 获取结果成功 */
    private fun onResultSuccess(data: BaseListResponse<InsBloggerBean>, start: Int) {
        val mList = data.list
        // isEmpty is true for a null or empty list, and the list itself is passed on unchanged,
        // possibly null.
        val isEmpty = mList.isNullOrEmpty()

        //数据处理
        if (start == 0) {
            mView?.onNewListResult(mList, isEmpty)
        } else {
            mView?.onAddListResult(mList, isEmpty)
        }
    }

    override fun changeFollowStatus(it: InsBloggerBean) {
        val jsonObject = JSONObject()
        jsonObject.put("bloggerId", it.bloggerId)
        jsonObject.put("type", 1)
        // Only a subscribe value of 1 counts as followed; 0, null or any other value sends a
        // follow request.
        val isSubscribe = it.subscribe == 1
        // The if-expression yields either request, so the scheduler, subscriber and addSubscribe
        // are applied once to whichever was chosen.
        val subscribe = if (!isSubscribe) {
            val requestBody = NetworkUtils.buildJsonMediaType(jsonObject.toString())
            mRetrofitHelper.follow(requestBody)
        } else {
            val requestBody = NetworkUtils.buildJsonMediaType(jsonObject.toString())
            mRetrofitHelper.unFollow(requestBody)
        }.compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseResponse<String>>(mView, false) {
            override fun onSuccess(mData: BaseResponse<String>) {
                if (mData.success == true) {
                    // The event is posted before the view callback, and only when the server
                    // reports success.
                    EventBus.getDefault().post(BaseEventBean(20))
                    mView?.onFollowChangeSuccess(it)
                } else {
                    // A failed toggle only shows the error; onFollowChangeSuccess is not called,
                    // and stream errors are left to BaseSubscriber's own onError.
                    mView?.showError(mData.errorDesc)
                }
            }
        })
        addSubscribe(subscribe)
    }

}
