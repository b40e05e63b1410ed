/*
 * Presenter for a tag-filtered blogger list that pages through recommendations and toggles follow
 * status. init sorts the incoming tag into either the selected or the hot tag list, and every
 * request sends whichever of those lists is non-empty. getFirstPageBlogger and getNextPageBlogger
 * only move the mStart offset and then share one request path. That path routes the result or
 * error back to the view as either a fresh list or an appended page, depending on whether mStart
 * is zero.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import android.os.Bundle

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.InsBloggerTagContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import javax.inject.Inject

/**
* @Description:标签页面
*/
class InsBloggerTagPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<InsBloggerTagContact.View>(),
    InsBloggerTagContact.Presenter<InsBloggerTagContact.View> {

    /**
     * Offset of the first item requested, stepped in units of mPageSize. A value of zero is what
     * marks a response as the first page.
     */
    var mStart: Int = 0
    var mPageSize: Int = 12
    /**
     * Only one of mSelectedTag and mHotTag gets the tag in init. Each is sent only when non-empty.
     */
    var mSelectedTag = ArrayList<String>()
    var mHotTag = ArrayList<String>()
    var mType: String = "best"

    /**
     * Both lists are cleared first so a repeated init never accumulates tags. A type of "best"
     * puts the tag in the selected list. Any other type, including a missing one that defaults to
     * "", puts it in the hot list. A missing tag is still added as "".
     */
    override fun init(arguments: Bundle?) {
        mSelectedTag.clear()
        mHotTag.clear()

        val tag = arguments?.getString("tag") ?: ""
        val type = arguments?.getString("type") ?: ""
        this.mType = type
        if (this.mType == "best") {
            mSelectedTag.add(tag)
        } else {
            mHotTag.add(tag)
        }
    }

    override fun getNextPageBlogger() {
        mStart += mPageSize
        getRecommendBlogger(false)
    }

    /**
     * Resetting mStart to 0 makes the response replace the list rather than append to it.
     */
    override fun getFirstPageBlogger(isShowLoading: Boolean) {
        mStart = 0
        getRecommendBlogger(isShowLoading)
    }

    /**
     * "hobby" is always sent as false. Each tag list is included only when it has entries, so at
     * most one of them is present after init.
     */
    private fun getRecommendBlogger(isShowLoading: Boolean) {
        val param = HashMap<String, Any>().apply {
            put("hobby", false)
            put("start", mStart)
            put("pageSize", mPageSize)
            if (mHotTag.isNotEmpty()) {
                put("hotTagList", mHotTag)
            }
            if (mSelectedTag.isNotEmpty()) {
                put("selectedTagList", mSelectedTag)
            }
        }
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(param))
        val subscribe = mRetrofitHelper.getRecommendBloggerByUserLike(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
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
            })
        addSubscribe(subscribe)
    }

    /**
     * A failed first page reports an empty-list error. A failed later page is rolled back by one
     * page size so the next getNextPageBlogger asks for the same page again. For example, mStart
     * 24 fails, drops to 12, and the retry advances to 24.
     */
    private fun onResultError(errMsg: String? = null) {
        mView?.showError(errMsg)
        if (mStart == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
            mStart -= mPageSize
        }
    }

    /**
     * A null list is passed through unchanged with isListEmpty true, so the view must accept null.
     */
    private fun onResultSuccess(data: BaseListResponse<InsBloggerBean>) {
        val list = data.list
        val isListEmpty = list == null || list.isEmpty()

        if (mStart == 0) {
            mView?.onNewListResult(list, isListEmpty)
        } else {
            mView?.onAddListResult(list, isListEmpty)
        }
    }

    /**
     * A subscribe value of 1 is taken as already followed and sends unFollow; any other value
     * sends follow. Both use the same body with type 1. No loading indicator is shown.
     */
    override fun changeFollowStatus(it: InsBloggerBean) {
        val jsObject = JSONObject()
        jsObject.put("bloggerId", it.bloggerId)
        jsObject.put("type", 1)
        val flowable = if (it.subscribe == 1) {
            val requestBody = NetworkUtils.buildJsonMediaType(jsObject.toString())
            mRetrofitHelper.unFollow(requestBody)
        } else {
            val requestBody =
                NetworkUtils.buildJsonMediaType(jsObject.toString())
            mRetrofitHelper.follow(requestBody)
        }
        val disposable = flowable.compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // On success an EventBus event with code 20 is broadcast before the view
                        // is told.
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onFollowChangeSuccess(it)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(disposable)
    }
}
