/*
 * Drives the recommended-blogger list: paged loading, per-blogger follow toggling and a follow-all
 * action. The two load methods move the shared offset mStart and call getRecommendBlogger, whose
 * result goes through onResultSuccess or onResultError to the view's replace, append or error
 * callbacks. mStart is advanced before a next-page request and rolled back if that request fails,
 * so the next call retries the same offset.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.google.gson.JsonObject
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.login.impl.SettingRecommendBloggerContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class SettingRecommendBloggerPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<SettingRecommendBloggerContract.View>(),
        SettingRecommendBloggerContract.Presenter<SettingRecommendBloggerContract.View> {

    /**
     * Offset of the latest page request, stepped by 27 to match the pageSize sent in each body; 0
     * means the first page.
     */
    private var mStart = 0

    /**
     * 获取首页数据
     */
    override fun loadFirstRecommendBlogger() {
        mStart = 0
        getRecommendBlogger(true)
    }

    /**
     * 获取下一页数据
     */
    override fun loadNextRecommendBlogger() {
        // Advanced before the request so the body carries the new offset; for example 27 becomes
        // 54, and a failed response brings it back to 27.
        mStart += 27
        getRecommendBlogger(false)
    }

    /**
     * 获取推荐博主数据
     */
    private fun getRecommendBlogger(isShowLoading: Boolean) {
        // Captured locally because mStart can change again before this response arrives; the
        // callbacks branch on the offset this request actually used.
        val start = mStart
        val jsonObject = JsonObject().apply {
            addProperty("start", mStart)
            addProperty("pageSize", 27)
        }
        val jsonMediaType = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        addSubscribe(mRetrofitHelper.getSettingRecommendBlogger(jsonMediaType)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                        if (mData.success == true) {
                            // start is the offset this request was sent with; 0 picks the replace and
                            // empty-error paths, anything else the append and next-error paths.
                            onResultSuccess(mData, start)
                        } else {
                            // Undo the advance made by loadNextRecommendBlogger; the first page
                            // stays at 0.
                            if (start != 0) mStart -= 27
                            onResultError(mData.errorDesc, start)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Same rollback and routing as an unsuccessful response, but with no
                        // server message to show.
                        if (start != 0) mStart -= 27
                        onResultError(null, start)
                    }
                }))

    }

    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)
        if (start == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<InsBloggerBean>, start: Int) {
        val insBloggerList = data.list
        // A null or empty page marks the end of the list; a short but non-empty page still reports
        // that more may follow.
        val noMore = insBloggerList.isNullOrEmpty()

        if (start == 0) {
            mView?.onNewListResult(insBloggerList ?: arrayListOf(), noMore)
        } else {
            mView?.onAddListResult(insBloggerList ?: arrayListOf(), noMore)
        }
    }

    /**
     * 改变关注状态
     */
    override fun changeFollowStatus(it: InsBloggerBean) {

        val jsonObject = JSONObject().apply {
            put("bloggerId", it.bloggerId)
            put("type", 1)
        }
        // subscribe == 1 selects unFollow, any other value follow; both send the same body of
        // bloggerId and type 1.
        val mObservable = if (it.subscribe == 1) {
            val jsonMediaType = NetworkUtils.buildJsonMediaType(jsonObject.toString())
            mRetrofitHelper.unFollow(jsonMediaType)
        } else {
            val jsonMediaType = NetworkUtils.buildJsonMediaType(jsonObject.toString())
            mRetrofitHelper.follow(jsonMediaType)
        }

        addSubscribe(mObservable.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success != true) {
                            mView?.showError(mData.errorDesc)
                            return
                        }
                        // Posted on the default EventBus only after a successful response, before
                        // the view is told; the bean handed back is the caller's own object,
                        // unchanged here.
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onFollowChangeSuccess(it)
                    }

                })
        )

    }

    /**
     * 关注全部推荐博主
     */
    override fun followAllRecommendBlogger() {
            addSubscribe(mRetrofitHelper.followAllRecommendBlogger()
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                        override fun onSuccess(mData: BaseResponse<String>) {
                            // Only a true success reaches the view; any other response produces no
                            // callback from this method.
                            if (mData.success == true) {
                                mView?.onFollowAllSuccess()
                            }
                        }

                    })
            )
    }

}
