/*
 * Loads blogger tags from one of two endpoints and gives the list to the view, together with the
 * type string the caller asked for. getBloggerTags picks the endpoint. Each private loader runs
 * through rxSchedulerHelper and addSubscribe, then passes the list on success or errorDesc
 * otherwise.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.FindInsWithTagContact
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

class FindInsWithTagPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<FindInsWithTagContact.View>(), FindInsWithTagContact.Presenter<FindInsWithTagContact.View> {
    /**
     * These are the type keys a caller can pass; of the two, only BEST changes which request is
     * made.
     */
    companion object {
        const val HOT = "hot"
        const val BEST = "best"
    }

    override fun getBloggerTags(type: String) {
        when (type) {
            // Every value other than BEST uses the hot endpoint, including HOT and unknown
            // strings. For example, "trend" loads hot tags but is still echoed back as "trend".
            BEST -> getBestTags(type)
            else -> getHotTags(type)
        }
    }

    private fun getHotTags(type: String) {
        addSubscribe(mRetrofitHelper.getHotBloggerTags()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        if (mData.success == true)
                            // The type is passed back unchanged, so a view that receives both
                            // lists can tell them apart by it. A null success takes the error
                            // branch.
                            mView?.onGetTagSuccess(type, mData.list)
                        else
                            mView?.showError(mData.errorDesc)
                    }
                }))
    }

    private fun getBestTags(type: String) {
        addSubscribe(mRetrofitHelper.getBestBloggerTags()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<String>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<String>) {
                        if (mData.success == true)
                            // The check here is the same as in the hot loader; only the request
                            // that feeds it differs.
                            mView?.onGetTagSuccess(type, mData.list)
                        else
                            mView?.showError(mData.errorDesc)
                    }
                }))
    }
}
