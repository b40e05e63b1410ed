/*
 * Loads the user's followed brands in pages of 27 and hands each page to the view.
 * getFirstPageList resets the offset in mStart to 0, and getMorePageList moves it forward by 27;
 * both then call getFollowBrandList, which posts start and pageSize as a JSON body. The reply is
 * routed by the offset the request was sent with. A successful reply replaces or extends the
 * view's list. A failed or errored reply reports to the view and, for a later page, steps mStart
 * back so that page can be requested again.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowMainBrandContract
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.json.JSONObject

/**
 * FollowMainBrandPresenter
 */

class FollowMainBrandPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FollowMainBrandContract.View>(), FollowMainBrandContract.Presenter<FollowMainBrandContract.View> {

    /**
     * Offset of the latest requested page, in steps of 27, for example 0, 27, 54.
     */
    var mStart : Int = 0

    override fun getFirstPageList(isShowLoading : Boolean) {
        mStart = 0
        getFollowBrandList(isShowLoading)
    }

    override fun getMorePageList() {
        // The offset moves before the request is sent, and the error path moves it back if this
        // page fails.
        mStart += 27
        getFollowBrandList(false)
    }

    private fun getFollowBrandList(showLoading: Boolean) {
        // The offset is captured per request, so callbacks use it even if mStart changes before
        // the reply arrives.
        val start = mStart
        val jsonObject = JSONObject()
        jsonObject.put("start", mStart)
        jsonObject.put("pageSize", 27)
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        addSubscribe(mRetrofitHelper.getMainFollowBrandList(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<FollowMainBrandBean>>(mView,showLoading) {
                override fun onSuccess(mData: BaseListResponse<FollowMainBrandBean>) {
                    if (mData.success == true){
                        // start is the offset this request was sent with. A value of 0 replaces
                        // the list, and any other value appends to it.
                        onResultSuccess(mData,start)
                    }else{
                        onResultError(mData.errorDesc,start)
                    }
                }
                override fun onError(e: Throwable) {
                    // BaseSubscriber's own error handling runs before the list-specific error
                    // path.
                    super.onError(e)
                    onResultError(start = start)
                }
            }))
    }

    private fun onResultSuccess(data: BaseListResponse<FollowMainBrandBean>, start : Int) {
        val mData = data.list
        // Both a null and an empty list count as empty, so the view can tell when nothing came
        // back.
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
            // The offset is undone only if no newer page was requested since. For example, if the
            // page at 27 fails while mStart is still 27, mStart returns to 0 and the next
            // getMorePageList asks for 27 again.
            if (mStart == start) mStart -= 27
            mView?.onListResultNextError()
        }
    }
}
