/*
 * Home-screen presenter: each public method builds a request body, calls one RetrofitHelper
 * endpoint, and routes the reply to a callback on the attached view through a BaseSubscriber
 * registered with addSubscribe. No method returns a result. The view learns of success, failure or
 * an empty result only through these callbacks, and several failure paths also call finishRefresh
 * or show a toast. Home configuration is cached in a companion field shared by every instance, so
 * initHomeConfig can answer from memory once getHomeConfig has filled it. The paging offset mStart
 * is shared by the blogger and TStage requests.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.home.impl.HomeMainContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.model.ShowContentBean
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import javax.inject.Inject

class HomeMainPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        RxPresenter<HomeMainContract.View>(), HomeMainContract.Presenter<HomeMainContract.View> {

    /**
     * Paging offset sent as "start" by getRecommendBloggerList and getTStage. This class only
     * reads it, so a caller that pages must set it before each call. getVideoList and
     * getTrendPictureList ignore it and always send 0.
     */
    var mStart: Int = 0

    companion object {
        /**
         * Cache of the last non-empty home configuration list. Because it lives in the companion
         * object it outlives any one presenter, so a presenter created later reuses it without a
         * network call.
         */
        var mHomeConfigData: ArrayList<HomeConfigBean>? = null
    }

    /**
     * Always asks for the first page of 20 items. When the success flag is true the list goes to
     * onGetVideoListSuc without finishRefresh. A false flag or an error calls finishRefresh, and
     * the false-flag case also toasts errorDesc.
     */
    override fun getVideoList() {
        val json = JSONObject()
        json.put("start", 0)
        json.put("pageSize", 20)
        val body = NetworkUtils.buildJsonMediaType(json.toString())

        val subscriber = object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView) {

            override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                when {
                    mData.success == true -> mView?.onGetVideoListSuc(mData.list)
                    else -> {
                        ToastUtils.showToast("获取Po主失败:${mData.errorDesc}")
                        mView?.finishRefresh()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.finishRefresh()
            }
        }
        addSubscribe(mRetrofitHelper.getVideoList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
        )

    }

    /**
     * getConfig is started first and reports on its own through showGuide, whichever branch below
     * runs. With a cached non-empty list the view is told at once and no config request is made. A
     * null or empty cache falls through to getHomeConfig.
     */
    override fun initHomeConfig() {
        getConfig()
        val mConfigData = mHomeConfigData
        when {
            mConfigData != null && mConfigData.isNotEmpty() -> {
                mView?.onInitConfigEnd(mConfigData)
            }
            else -> getHomeConfig()
        }
    }

    override fun getUserNotify() {
        val subscriber = object : BaseSubscriber<BaseListResponse<ShowContentBean>>(mView) {
            // On any response the view gets exactly one onShowContentSuc call: the list when the
            // flag is true and the list is non-empty, otherwise null. A false flag, a null list
            // and an empty list therefore look the same to the view. Errors get only the base
            // handling.
            override fun onSuccess(mData: BaseListResponse<ShowContentBean>) {
                when {
                    (mData.success == true && mData.list != null && mData.list.isNotEmpty()) -> {
                        mView?.onShowContentSuc(mData.list)
                    }
                    else -> mView?.onShowContentSuc(null)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }

        addSubscribe(mRetrofitHelper.getUserNotify()
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }


    /**
     * An empty id returns before any request is made. On success the response body is ignored, and
     * errors get only the base handling.
     */
    override fun readUserNotify(id: String) {
        if (id == "") {
            return
        }
        val subscriber = object : BaseSubscriber<BaseResponse<Any>>(mView) {
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onSuccess(mData: BaseResponse<Any>) {

            }
        }

        addSubscribe(mRetrofitHelper.readUserNotify(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }


    /**
     * Only a true flag with a non-empty list updates the cache. A false flag, a null or empty
     * list, or an error leaves the previous cache untouched and calls showError instead of
     * onInitConfigEnd.
     */
    override fun getHomeConfig() {

        val subscriber = object : BaseSubscriber<BaseListResponse<HomeConfigBean>>(mView) {
            override fun onSuccess(mData: BaseListResponse<HomeConfigBean>) {
                when {
                    mData.success == true && mData.list != null && mData.list.isNotEmpty() -> {
                        // The cache is written before the view is checked, so it is filled even
                        // when mView is null at the time of the response.
                        mHomeConfigData = mData.list
                        mView?.let {
                            val mConfigData = mHomeConfigData
                            when (mConfigData) {
                                null -> throw NullPointerException()
                                else -> it.onInitConfigEnd(mConfigData)
                            }

                        }
                    }
                    else -> mView?.showError("首页初始化失败")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.showError("首页初始化失败")
            }
        }
        addSubscribe(mRetrofitHelper.getHomeConfig("configV5")
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
        )

    }

    /**
     * Called only from initHomeConfig. The guide is shown only when both the flag and the value
     * are true, and a null value counts as false. An error skips showGuide entirely.
     */
    private fun getConfig() {

        val subscriber = object : BaseSubscriber<BaseResponse<Boolean>>(mView) {
            override fun onSuccess(mData: BaseResponse<Boolean>) {
                when {
                    mData.success == true && mData.value == true -> {
                        mView?.showGuide(true)
                    }
                    else -> {
                        mView?.showGuide(false)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }
        addSubscribe(mRetrofitHelper.getIsOldUserConfig()
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
        )
    }

    /**
     * The response is ignored and only the base error handling runs.
     */
    override fun AddOldUserConfig() {
        val subscriber = object : BaseSubscriber<BaseResponse<Boolean>>(mView) {
            override fun onSuccess(mData: BaseResponse<Boolean>) {

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }
        addSubscribe(mRetrofitHelper.AddIsOldUserConfig()
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
        )
    }

    /**
     * Sends an empty parameter map serialized by GsonUtil. A successful response whose value is
     * null passes null to bindTopPictureList instead of being treated as a failure.
     */
    override fun getTopPictureList() {
        val params = HashMap<String, Any>()
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val subscriber = object : BaseSubscriber<BaseResponse<NewTopPictureBean>>(mView) {
            override fun onSuccess(mData: BaseResponse<NewTopPictureBean>) {
                when {
                    mData.success == true -> {
                        mView?.let {
                            val list = mData.value?.imgConfigList
                            it.bindTopPictureList(list)
                        }
                    }
                    else -> {
                        mView?.finishRefresh()
                        ToastUtils.showToast("获取今日TOP失败:${mData.errorDesc}")
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.finishRefresh()
            }
        }

        addSubscribe(mRetrofitHelper.getTopPictureList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }

    /**
     * Asks for 2 items from offset 0 with orderBy set to 2.
     */
    override fun getTrendPictureList() {
        val params = JSONObject()
        params.put("start", 0)
        params.put("pageSize", 2)
        params.put("orderBy", 2)
        val body = NetworkUtils.buildJsonMediaType(params.toString())
        val subscriber = object : BaseSubscriber<BaseListResponse<TrendArticleBean>>(mView) {
            override fun onSuccess(mData: BaseListResponse<TrendArticleBean>) {
                when {
                    mData.success == true -> {
                        // Each item's colorInfo JSON string is parsed into colorParseInfo in place
                        // and the same object is returned, so the list holds the original items. A
                        // null list from the server passes null to bindTrendPictureList.
                        val list = mData.list?.map {
                            it.colorParseInfo = GsonUtil.fromJson<TrendArticleBean.ColorParseInfo>(it.colorInfo, TrendArticleBean.ColorParseInfo::class.java)
                            it
                        }
                        mView?.bindTrendPictureList(list)
                    }
                    else -> {
                        ToastUtils.showToast("获取最新趋势失败:${mData.errorDesc}")
                        mView?.finishRefresh()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.finishRefresh()
            }
        }
        addSubscribe(mRetrofitHelper.getTrendArticleList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }

    /**
     * A subscribe value of 1 selects unFollow and any other value selects follow. Both send the
     * same body, with bloggerId and type 1. The bean passed in is handed back unchanged to
     * onFollowChangeSuccess.
     */
    override fun changeFollowStatus(it: InsBloggerBean) {
        val json = org.json.JSONObject()
        json.put("bloggerId", it.bloggerId)
        json.put("type", 1)
        var observable: Flowable<BaseResponse<String>>
        if (it.subscribe == 1) {
            val body = NetworkUtils.buildJsonMediaType(json.toString())
            observable = mRetrofitHelper.unFollow(body)
        } else {
            val body = NetworkUtils.buildJsonMediaType(json.toString())
            observable = mRetrofitHelper.follow(body)
        }

        // Inside this subscriber, it still refers to the blogger parameter, because onSuccess
        // names its own parameter mData.
        val subscriber = object : BaseSubscriber<BaseResponse<String>>(mView, false) {
            override fun onSuccess(mData: BaseResponse<String>) {
                // Event 20 is posted only when mData.success is true. It goes out before the
                // view is told.
                if (mData.success == true) {
                    EventBus.getDefault().post(BaseEventBean(20))
                    mView?.onFollowChangeSuccess(it)
                } else {
                    mView?.showError(mData.errorDesc)
                }
            }

        }
        addSubscribe(observable
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))

    }

    /**
     * Requests 6 bloggers starting at mStart, and isShowLoading is passed through to
     * BaseSubscriber. A false flag only toasts errorDesc and errors get only the base handling, so
     * the view is told of neither.
     */
    override fun getRecommendBloggerList(isShowLoading: Boolean) {
        val params = JSONObject()
        params.put("start", mStart)
        params.put("pageSize", 6)
        val body = NetworkUtils.buildJsonMediaType(params.toString())
        val subscriber = object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, isShowLoading) {
            override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                when {
                    mData.success == true -> {
                        mView?.onGetRecommendBloggerSuccess(mData.list)
                    }
                    else -> ToastUtils.showToast(mData.errorDesc)
                }
            }

        }
        addSubscribe(mRetrofitHelper.getRecommendBloggerList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }

    /**
     * Requests 10 items starting at mStart, passing false to BaseSubscriber. As in
     * getRecommendBloggerList, a false flag only toasts and errors get only the base handling,
     * with no finishRefresh call.
     */
    override fun getTStage() {
        val json = JSONObject()
        json.put("start", mStart)
        json.put("pageSize", 10)
        val body = NetworkUtils.buildJsonMediaType(json.toString())
        val subscriber = object : BaseSubscriber<BaseListResponse<FollowMainBrandBean>>(mView, false) {
            override fun onSuccess(mData: BaseListResponse<FollowMainBrandBean>) {
                when {
                    mData.success == true -> {
                        mView?.onTStageDataSuc(mData.list)
                    }
                    else -> ToastUtils.showToast(mData.errorDesc)
                }
            }

        }
        addSubscribe(mRetrofitHelper.getTrendTStage(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber))
    }
}
