/*
 * Presenter for a picture-detail screen that turns view actions into RetrofitHelper requests and
 * sends each result back to the view, to toasts or to EventBus events. Most methods follow one
 * pattern: build a path argument or a JSON body with NetworkUtils.buildJsonMediaType, apply
 * rxSchedulerHelper, subscribe with a BaseSubscriber bound to mView, and hand the subscription to
 * addSubscribe. The two delete methods share sendDeleteRequest and differ only in the parameters
 * they pack. follow and unFollow build the same body shape, and on success both go through
 * refreshOtherPageList, which broadcasts the new state. startDownload makes no request; it maps
 * the URL list through BatchSaveUrlsFunction.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.impl.PublishBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 大图详情列表 presenter
 */
class PublishBigPictureDetailListPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<PublishBigPictureDetailListContract.View>(),
    PublishBigPictureDetailListContract.Presenter<PublishBigPictureDetailListContract.View> {

    /**
     * 从笔记识别博主
     */
    override fun getBloggerTagFromBlog(
        blogId: String?,
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        // A null blogId is sent as an empty string rather than skipping the request.
        val donateSubscriber = mRetrofitHelper.getBloggerFromBlog(blogId ?: "").compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                    // The dialog opens on every path: on success it shows the server's list with
                    // the extra true flag, and on a failed flag it falls back to the list the
                    // caller passed in.
                    if (mData.success == true) {
                        mView?.showBloggerTagListDialog(mData.list, true)
                    } else {
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                    }
                }

                // An error also falls back to the caller's list, after the base class has handled
                // the error.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                }
            })
        addSubscribe(donateSubscriber)
    }

    /**
     * 删除用户添加的图片
     */
    override fun deleteAllPicture(unionId: String) {
        // The two delete methods differ only in the first argument and the folder id: here it is 1
        // with no folder, and in deletePictureInFavorites it is 0 with the given folderId.
        val params = BatchFavoritesPictureParams(
            1, null, 1, listOf(unionId)
        )
        sendDeleteRequest(GsonUtil.toJson(params))
    }

    /**
     * Shared by both delete methods. On success it toasts and posts BaseEventBean(4) on the
     * default EventBus. On a failed flag it toasts the server's errorDesc. Transport errors are
     * left to BaseSubscriber's own onError, because it is not overridden here.
     */
    private fun sendDeleteRequest(param: String) {
        val donateSubscriber = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(param))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                        EventBus.getDefault().post(BaseEventBean(4))
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(donateSubscriber)
    }

    /**
     * 删除收藏夹中的图片
     */
    override fun deletePictureInFavorites(unionId: String, folderId: String) {

        val params = BatchFavoritesPictureParams(
            0, folderId, 1, listOf(unionId)
        )
        sendDeleteRequest(GsonUtil.toJson(params))

    }

    /**
     * A failed flag is sent to the view's showError with the server's description, not to a toast.
     */
    override fun reportPicture(unionId: String, platformId: Int) {
        val donateSubscriber = mRetrofitHelper.reportPicture(unionId, platformId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<Any>) {
                    if (mData.success == true) {
                        mView?.reportSuccess()
                    } else {
                        mView?.showError(mData.errorDesc)
                    }

                }
            })
        addSubscribe(donateSubscriber)
    }

    /**
     * Gson serializes the array as a JSON array of ids. The result is ignored: onSuccess is empty
     * and onError only calls the base handler.
     */
    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))
        val donateSubscriber = mRetrofitHelper.sendBrowsingHistoryLog(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        addSubscribe(donateSubscriber)
    }

    override fun startDownload(urlList: ArrayList<String>) {
        // Flowable.just emits the whole list as one item, so onSuccess runs at most once, after
        // every URL has been passed to batchSave. If one save throws, map ends the stream with
        // that error, and URLs earlier in the list have already been saved.
        val flowable = Flowable.just(urlList).map(BatchSaveUrlsFunction)
        val donateSubscriber = flowable.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<Any>(mView) {
                // mData here is the Unit returned by BatchSaveUrlsFunction and carries nothing.
                override fun onSuccess(mData: Any) {
                    AppUtils.startVibrate()
                    mView?.showToast("下载成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    mView?.showToast("下载失败")
                }
            })
        addSubscribe(donateSubscriber)
    }

    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        // Only platformId == 1 produces a blogger body such as {"bloggerId":…, "type":1}. Any
        // other value, null included, produces a brand body {"type":2, "brand":…}.
        val jsonObject = JSONObject()
        if (platformId == 1) {
            jsonObject.put("bloggerId", bloggerId)
            jsonObject.put("type", 1)
        } else {
            jsonObject.put("type", 2)
            jsonObject.put("brand", brand)
        }
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        val donateSubscriber = mRetrofitHelper.follow(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {

                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // On success the new state (followed) is broadcast through
                        // refreshOtherPageList; the view is not called directly.
                        refreshOtherPageList(platformId, true, bloggerId, brand)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                        // The state is unchanged: the button waiting on it leaves its loading state.
                        EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", false) else EventBrandFollowModel(brand ?: "", false))
                    }
                }

            })
        addSubscribe(donateSubscriber)
    }

    /**
     * 关注/取关成功后 刷新其他页面列表
     */
    private fun refreshOtherPageList(
        platformId: Int?,
        isFollow: Boolean,
        bloggerId: String?,
        brand: String?
    ) {
        // The same platformId test picks both events. For example, platformId 2 posts
        // EventBrandFollowModel(brand, isFollow) and then BaseEventBean(19), while platformId 1
        // posts EventBloggerFollowModel and then BaseEventBean(20). The model event is always
        // posted before the code event.
        val eventCode = if (platformId == 1) {
            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "", isFollow))
            20
        } else {
            EventBus.getDefault().post(EventBrandFollowModel(brand?:"", isFollow))
            19
        }
        EventBus.getDefault().post(BaseEventBean(eventCode))
    }

    /**
     * Mirrors follow: it sends the same body shape to a different endpoint and passes isFollow =
     * false on success.
     */
    override fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        val jsonObject = JSONObject()
        if (platformId == 1) {
            jsonObject.put("bloggerId", bloggerId)
            jsonObject.put("type", 1)
        } else {
            jsonObject.put("type", 2)
            jsonObject.put("brand", brand)
        }
        val body = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        val donateSubscriber = mRetrofitHelper.unFollow(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {

                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        refreshOtherPageList(platformId, false, bloggerId, brand)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                        // The state is unchanged: the button waiting on it leaves its loading state.
                        EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", true) else EventBrandFollowModel(brand ?: "", true))
                    }
                }

            })
        addSubscribe(donateSubscriber)
    }

    override fun includeBlogger(nickName: String?) {
        val donateSubscriber = mRetrofitHelper.includeInsBlogger(nickName ?: "").compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView ,false) {
                override fun onSuccess(mData: BaseResponse<Boolean>) {
                    //收录成功+发送订阅event
                    if (mData.success == true && mData.value == true) {
                        mView?.onIncludeBloggerSuccess(nickName)
                        // This uses the same event code 20 that refreshOtherPageList posts after a
                        // blogger follow change.
                        EventBus.getDefault().post(BaseEventBean(20))
                    } else if (mData.errorCode == "INS0005") {
                        mView?.onNotFondBlogger()
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // With no server response there is no description, so showError gets null.
                    mView?.showError(null)
                }
            })
        addSubscribe(donateSubscriber)
    }
}
