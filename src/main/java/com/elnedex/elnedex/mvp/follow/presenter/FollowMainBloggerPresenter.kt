/*
 * Fetches bloggers with recent updates in one request, and builds the paged request for the
 * followed bloggers' pictures on top of BasePicturePresenter. getNewUpdatedBloggerList reports
 * through onGetUpdatedBloggerSuccess or onGetUpdatedBloggerError. getRequestFlow only builds a
 * Flowable from the inherited mStart and leaves running it to its caller.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.mvp.follow.impl.FollowMainBloggerContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

import org.json.JSONObject

class FollowMainBloggerPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : BasePicturePresenter<FollowMainBloggerContract.View>(mRetrofitHelper), FollowMainBloggerContract.Presenter<FollowMainBloggerContract.View> {

    override fun getNewUpdatedBloggerList(isShowLoading: Boolean) {
        val obj = JSONObject()
        obj.put("start", 0)
        // Always offset 0 with up to 50 entries, so nothing here pages this list.
        obj.put("pageSize", 50) //最多请求50个有更新的博主
        val body = NetworkUtils.buildJsonMediaType(obj.toString())

        addSubscribe(mRetrofitHelper.getNewUpdatedBloggers(body).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView,isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                        if (mData.success == true) {
                            // mData.list goes to the view as it is, even when null.
                            mView?.onGetUpdatedBloggerSuccess(mData.list)
                        } else {
                            mView?.onGetUpdatedBloggerError(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetUpdatedBloggerError()
                    }
                })
        )
    }


    /**
     * Returns the call without subscribing or scheduling; start comes from the inherited mStart,
     * with 27 entries per page.
     */
    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val obj = JSONObject()
        obj.put("type", 1)  //查询类型 1博主 2品牌
        obj.put("start", mStart)
        obj.put("pageSize", 27)

        val body = NetworkUtils.buildJsonMediaType(obj.toString())
        return mRetrofitHelper.getFollowInsBlogs(body)
    }
}
