/*
 * Presenter for a "more bloggers" list that loads either general recommendations or bloggers for
 * one tag, and toggles follow status. getRecommendBloggerDataList is the single entry point. It
 * compares the requested name with mName to decide between a fresh first page and the next page of
 * 27. It then picks the recommendation endpoint when the name is "为你推荐", and the tag endpoint
 * otherwise. Both endpoints feed the same success and error handlers, which use mStart == 0 to
 * choose between replacing and appending the view's list.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.InsFindBloggerDetailContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import javax.inject.Inject

/**
 *@Description:发现-博主-更多
 */
class InsFindBloggerDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<InsFindBloggerDetailContract.View>(),
    InsFindBloggerDetailContract.Presenter<InsFindBloggerDetailContract.View> {
    /**
     * Item offset of the current request, moved in steps of 27. mName holds the tag or list name
     * currently shown.
     */
    private var mStart: Int = 0
    private var mName: String = ""
    /**
     * A subscribe value of 1 sends unFollow, and anything else sends follow, each with type 1.
     * Success broadcasts an EventBus event with code 20 before notifying the view.
     */
    override fun changeFollowStatus(insBloggerBean: InsBloggerBean) {
        val jsObject = JSONObject()
        jsObject.put("bloggerId", insBloggerBean.bloggerId)
        jsObject.put("type", 1)
        val flowable = if (insBloggerBean.subscribe == 1) {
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
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onFollowChangeSuccess(insBloggerBean)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Requests one page of 27 bloggers for the tag in mName, starting at mStart.
     */
    private fun getTagInsBlogger(isShowLoading: Boolean) {
        val param = HashMap<String, Any>().apply {
            put("tag", mName)
            put("start", mStart)
            put("pageSize", 27)
        }
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(param))
        val subscribe = mRetrofitHelper.getRecommendBloggerByTag(requestBody)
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
     * mStart is left unchanged here, and the branch only decides which list error the view
     * receives.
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
     * data.list may be null. It is handed to the view as is, with isListEmpty true.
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
     * A non-empty name different from mName starts over at offset 0 with a loading indicator. The
     * same name, or an empty one, advances by 27 with no indicator. For example, "A" loads 0, then
     * "A" again loads 27, and "B" resets to 0.
     */
    override fun getRecommendBloggerDataList(name: String) {
        if (mName != name && name != "") {
            mStart = 0
            mName = name
            if (mName == "为你推荐") {
                getRecommendBloggerList(true)
            } else {
                getTagInsBlogger(true)
            }
        } else {
            mStart += 27
            if (mName == "为你推荐") {
                getRecommendBloggerList(false)
            } else {
                getTagInsBlogger(false)
            }
        }
    }

    /**
     * 获取推荐的博主
     */
    fun getRecommendBloggerList(isShowLoading: Boolean) {
        // Sends only start and pageSize, with no tag, since this endpoint is not filtered by name.
        val jsObject = JSONObject()
        jsObject.put("start", mStart)
        jsObject.put("pageSize", 27)
        val requestBody = NetworkUtils.buildJsonMediaType(jsObject.toString())
        val subscribe = mRetrofitHelper.getRecommendBloggerList(requestBody)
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

}
