/*
 * Loads the followed brands page by page, 27 at a time, and follows or unfollows one brand,
 * reporting each outcome to the view. Both paging methods set the offset mStart and share
 * sendPageRequest. That method always shows loading, and its subscriber replaces or appends the
 * list by mStart. A failed later page is reported through onResultError, which then steps mStart
 * back by 27. mTotal holds the follow count: it is set from the unfiltered first page, moved by
 * changeFollow before its request, and moved back on refusal or error.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowBrandContract
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import javax.inject.Inject

class FollowBrandPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<FollowBrandContract.View>(), FollowBrandContract.Presenter<FollowBrandContract.View> {

    /**
     * Request offset. 0 means the first page and each next page adds 27, so the second page starts
     * at 27.
     */
    var mStart: Int = 0
    var mTotal: Int = 0
    /**
     * A non-blank value adds keyWords, forces rankStatus 1 and keeps the first page from resetting
     * mTotal.
     */
    var mKeyWords = ""
    var mRank = "1"

    // ================ first page ================
    override fun getFirstPageBloggers() {
        mStart = 0
        sendPageRequest()
    }

    // ================ next page ================
    override fun getNextPageBloggers() {
        // Moved before sending; onResultError takes 27 off again if this page fails, so a retry
        // asks for the same offset.
        mStart += 27
        sendPageRequest()
    }

    private fun sendPageRequest() {
        val obj = JSONObject()
        obj.put("start", mStart)
        obj.put("pageSize", 27)
        obj.put("type", 1)
        if (mKeyWords.isNotBlank()) {
            obj.put("keyWords", mKeyWords)
            obj.put("rankStatus", "1")
        } else {
            obj.put("rankStatus", mRank)
        }
        val body = NetworkUtils.buildJsonMediaType(obj.toString())

        addSubscribe(mRetrofitHelper.getFollowBrandList(body).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<FollowBrandBean>>(mView,true) {
                    override fun onSuccess(mData: BaseListResponse<FollowBrandBean>) {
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
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onResultError()
                    }
                })
        )
    }

    /**
     * Shared by refused replies and transport errors; the next-page view callback runs before
     * mStart is stepped back.
     */
    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
            // For example, a failed page at 54 returns mStart to 27, the last offset that loaded.
            mStart -= 27
        }
    }

    /**
     * @issue 根据list size来判断是否加载完毕, 若页码无差则会有脏数据
     */
    private fun onResultSuccess(data: BaseListResponse<FollowBrandBean>?) {
        val dataList = data?.list
        // A null, empty or short list (fewer than 27) ends paging; a full 27 keeps it open.
        val noMoreData = dataList.isNullOrEmpty() || dataList!!.size < 27
        if (mStart == 0) {
            mView?.onNewListResult(dataList, noMoreData)
        } else {
            mView?.onAddListResult(dataList, noMoreData)
        }
    }

    // ================ follow ================
    override fun changeFollow(brandBean: FollowBrandBean) {
        val obj = JSONObject()
        obj.put("brand", brandBean.brand) // 品牌id
        obj.put("type", 2) //  操作类型  1=博主 2=品牌

        addSubscribe(when {
            // subscribe 1 unfollows; null or any other value follows.
            brandBean.subscribe != null && brandBean.subscribe == 1 -> {
                // 取消订阅
                val body = NetworkUtils.buildJsonMediaType(obj.toString())
                // Moved before the call so the success path can report it; refusal and errors undo
                // it below.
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
                            // Same subscribe check as the branch above, so the undo matches the
                            // step taken.
                            if (brandBean.subscribe == 1) mTotal++ else mTotal--
                            return mView?.showError(mData.errorDesc) ?: Unit
                        }
                        // update brandList
                        EventBus.getDefault().post(BaseEventBean(19))
                        // update globalObj
                        mView?.onFollowChangeSuccess(brandBean)
                        // Reports the count already moved before the call.
                        mView?.onNumSuc(mTotal)

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (brandBean.subscribe == 1) mTotal++ else mTotal--
                    }
                })
        )
    }

}
