/*
 * Loads the followed bloggers page by page, 27 at a time, and follows or unfollows one blogger,
 * reporting each outcome to the view. getFirstPageBloggers and getNextPageBloggers set the offset
 * mStart and share sendPageRequest. Its subscriber replaces or appends the list according to
 * mStart, and moves mStart back when a later page fails. mTotal is the follow count: it is taken
 * from the unfiltered first page, moved by changeFollow before that request goes out, and moved
 * back if the request is refused or errors.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowBloggerContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import javax.inject.Inject

class FollowBloggerPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<FollowBloggerContract.View>(), FollowBloggerContract.Presenter<FollowBloggerContract.View> {

    /**
     * Offset sent as start. The paging methods move it by 27, so the third page asks for 54, and
     * every check below treats 0 as the first page.
     */
    var mStart: Int = 0
    var mTotal: Int = 0
    /**
     * A non-blank value adds keyWords, forces rankStatus 1 and stops the first page from resetting
     * mTotal.
     */
    var mKeyWords = ""
    var mRank = "1"

    // ================ first page ================
    override fun getFirstPageBloggers() {
        // Back to 0 so the result replaces the list and may reset mTotal.
        mStart = 0
        sendPageRequest(true)
    }

    // ================ next page ================
    override fun getNextPageBloggers() {
        // Moved before sending, and a failed page subtracts 27 again. For example, 27 becomes 54,
        // and a refused reply returns it to 27.
        mStart += 27
        sendPageRequest(false)
    }

    private fun sendPageRequest(isShowLoading: Boolean = false) {
        val obj = JSONObject()
        obj.put("start", mStart)
        // Must stay equal to the 27 step and to the size check in onResultSuccess.
        obj.put("pageSize", 27)
        obj.put("type", 1)  //根据类型查询1=博主 2=品牌
        if (mKeyWords.isNotBlank()) {
            obj.put("keyWords", mKeyWords)
            obj.put("rankStatus", "1")
        } else {
            obj.put("rankStatus", mRank)
        }
        val body = NetworkUtils.buildJsonMediaType(obj.toString())
        addSubscribe(mRetrofitHelper.getFollowBloggerList(body).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView,isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                        if (mData.success == true) {
                            onResultSuccess(mData)
                        } else {
                            onResultError(mData.errorDesc)
                        }
                        //init num obj and sub
                        if (mData.success == true && mStart == 0 && mKeyWords.isBlank()) {
                            mTotal = mData?.total?:0
                            mView?.onNumSuc(mData?.total?:0)
                        }
                        // Runs after onResultError, which still sees the failed offset and so
                        // picks onListResultNextError.
                        if (mData.success != true && mStart > 0) mStart -= 27

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onResultError()
                        if (mStart > 0) mStart -= 27
                    }
                })
        )
    }

    override fun changeFollow(it: InsBloggerBean) {
        val obj = JSONObject()
        obj.put("bloggerId", it.bloggerId) // 博主id
        obj.put("type", 1) //  操作类型  1=博主 2=品牌

        addSubscribe(when {
            // subscribe 1 means followed and leads to unFollow; null or any other value leads to
            // follow.
            it.subscribe != null && it.subscribe == 1 -> {
                // 取消订阅
                val body = NetworkUtils.buildJsonMediaType(obj.toString())
                // The count moves before the call so onNumSuc can show it on success; both failure
                // paths undo it.
                mTotal--
                mRetrofitHelper.unFollow(body)
            }
            else -> {
                // 添加订阅
                val body = NetworkUtils.buildJsonMediaType(obj.toString())
                mTotal++
                mRetrofitHelper.follow(body)
            }
        }.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        // A refused change puts back the count moved above and tells the user.
                        if (mData.success != true) {
                            // Reads the same subscribe value that chose the call, so it reverses
                            // that step.
                            if (it.subscribe == 1) mTotal++ else mTotal--
                            return mView?.showError(mData.errorDesc) ?: Unit
                        }
                        // update bloggerList
                        EventBus.getDefault().post(BaseEventBean(20))
                        // update globalObj
                        mView?.onFollowChangeSuccess(it)
                        //notify total count
                        mView?.onNumSuc(mTotal)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (it.subscribe == 1) mTotal++ else mTotal--
                    }
                })
        )
    }

    /**
     * A zero offset reports an empty-list error and any other offset a next-page error; the caller
     * restores mStart itself.
     */
    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
        }
    }

    /**
     * @issue 根据list size来判断是否加载完毕, 若页码无差则会有脏数据
     */
    private fun onResultSuccess(data: BaseListResponse<InsBloggerBean>?) {
        val dataList = data?.list
        // Fewer than 27 items ends paging. Exactly 27 keeps it open, so a final full page costs
        // one more, empty request.
        val noMoreData = dataList.isNullOrEmpty() || dataList!!.size < 27
        if (mStart == 0) {
            mView?.onNewListResult(dataList, noMoreData)
        } else {
            mView?.onAddListResult(dataList, noMoreData)
        }
    }
}
