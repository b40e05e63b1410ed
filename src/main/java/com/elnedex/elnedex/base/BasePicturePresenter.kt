/*
 * Loads a picture list in pages of 27 through the subclass's getRequestFlow(), keeping the offset
 * in mStart. A result for offset 0 replaces the list and any later result is appended. A failed
 * later page moves the offset back so it can be retried. Image downloads first make sure a
 * watermark config value is cached in user preferences, and other media types go through
 * PhotoUtils.downLoadVideo. Deleting calls the favorites delete endpoint and posts an event on
 * success. Both successful downloads and deletions end in the onDoPictureSuccess() hook for
 * subclasses.
 */
package com.elnedex.elnedex.base

import android.app.Activity
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.CommonConfigBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

abstract class BasePicturePresenter<T : BasePictureContract.View>(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<T>(), BasePictureContract.Presenter<T> {

    /**
     * Moves ahead before a next-page request is sent, so it already holds the new page's offset
     * while that request is pending.
     */
    var mStart: Int = 0


    private val mPageSize = 27
    open var mMediaType = 0

    override fun getStart(): Int = mStart

    override fun getNextPictureList() {
        // Offsets run 0, 27, 54 and so on.
        mStart += mPageSize
        getPictureList(false)

    }

    override fun getFirstPictureList(showLoading: Boolean) {
        mStart = 0
        getPictureList(showLoading)
    }

    fun getPictureList(isShowLoading: Boolean) {
        // Keeps the offset this request was made for, so its callbacks report the right page even
        // if mStart changes in the meantime.
        val current = Ref.IntRef().apply {
            element = mStart
        }
        // If getRequestFlow() returns null, nothing is subscribed and no result or error callback
        // runs.
        val subscribe = getRequestFlow()
                ?.compose(rxSchedulerHelper())
                ?.subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, isShowLoading) {

                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {

                            onResultSuccess(mData, current.element)
                        } else {
                            onResultError(mData.errorDesc, start = current.element)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Failures are reported against the captured offset, not the current
                        // mStart.
                        onResultError(start = current.element)
                    }
                })
        subscribe?.let { addSubscribe(it) }

    }

    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)

        // A failed first page leaves nothing to show, so the screen gets the empty-state error.
        if (start == 0) {
            mView?.onListResultEmptyError()
        } else {
            // Step the offset back so a retry asks for the failed page again.
            if (mStart == start) mStart -= mPageSize
            mView?.onListResultNextError()

        }


    }

    open fun onResultSuccess(data: BaseListResponse<BasePictureBean>, start: Int) {
        val list = data.list
        // Only a null or empty page counts as the end, so a short final page still reports noMore
        // as false and one more request follows.
        val noMore = list.isNullOrEmpty()
        if (start == 0) {
            mView?.onNewListResult(list, noMore)
        } else {
            mView?.onAddListResult(list, noMore)
        }
    }

    override fun startDownload(activity: Activity, urlList: ArrayList<String>) {
        // Media type 0 takes the image path. Any other value downloads each URL with
        // downLoadVideo.
        if (mMediaType == 0) {
            // A property delegated to the "watermark" preference, with "" as its default.
            var watermark by SpUserInfoUtils("watermark", "")
            if (watermark.isBlank()) {
                // The config is fetched only while no watermark is cached. Download goes ahead
                // whether this request succeeds or fails, and only a non-blank value is stored.
                val subscribe = mRetrofitHelper.getCommonConfig("watermark")
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponse<CommonConfigBean>>(mView) {
                            override fun onSuccess(mData: BaseResponse<CommonConfigBean>) {
                                if (mData.success == true) {
                                    val value = mData.value?.value
                                    if (!value.isNullOrBlank()) {
                                        // Assigning through this delegate writes the value back to
                                        // preferences.
                                        var watermark by SpUserInfoUtils("watermark", "")
                                        watermark = value
                                    }
                                }
                                downloadPicture(urlList)

                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                downloadPicture(urlList)

                            }
                        })

                addSubscribe(subscribe)
            } else {
                downloadPicture(urlList)

            }
        } else {


            // The map loop runs every download inside the stream, so an exception thrown for one
            // URL ends the loop and goes to onError.
            val subscribe = Flowable.just(urlList)
                    .map {
                        for (url in it) {
                            PhotoUtils.downLoadVideo(activity as BaseActivity, url)
                        }
                    }
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<Any>(mView) {
                        override fun onSuccess(mData: Any) {
                            AppUtils.startVibrate()
                            mView?.showToast("下载中", false, false)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            e.printStackTrace()
                            mView?.showToast("下载失败")
                        }
                    })
            addSubscribe(subscribe)

        }

    }

    private fun downloadPicture(urlList: ArrayList<String>) {
        // Success vibrates, shows a toast and calls onDoPictureSuccess() only after batchSave has
        // returned for every URL. A failure on one URL skips the rest.
        val subscribe = Flowable.just(urlList)
                .map {
                    for (url in it) {
                        PhotoUtils.batchSave(url)
                    }
                }
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Any>(mView) {
                    override fun onSuccess(mData: Any) {
                        AppUtils.startVibrate()
                        mView?.showToast("下载成功")
                        onDoPictureSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.showToast("下载失败")
                    }
                })
        addSubscribe(subscribe)
    }

    override fun deletePicture(id: String) {
        // Wraps the single id in a list and sends it with the current media type.
        val params = BatchFavoritesPictureParams(1, null, 1, listOf(id), mediaType = mMediaType)
        val deletePictureSubscription = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                            // Broadcasts BaseEventBean(4) on the default EventBus.
                            EventBus.getDefault().post(BaseEventBean(4))
                            onDoPictureSuccess()
                        } else ToastUtils.showToast(mData.errorDesc)
                    }
                })
        addSubscribe(deletePictureSubscription)
    }

    /**
     * Called once per page load. mStart has already been set by getFirstPictureList or
     * getNextPictureList by the time it runs.
     */
    abstract fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>>?

    open fun onDoPictureSuccess() {}
}
