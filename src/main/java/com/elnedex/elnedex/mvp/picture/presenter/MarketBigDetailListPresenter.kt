/*
 * Turns view requests into Retrofit calls or a local save job, runs each through
 * rxSchedulerHelper, registers it with addSubscribe and reports results back to mView. Blogger
 * tags, browsing history, picture reports and favorite deletions go to the server, while downloads
 * pass the URL list through BatchSaveMapper. Both delete entry points build a
 * BatchFavoritesPictureParams JSON body and share sendDeleteRequest, which also posts an EventBus
 * event on success.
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
import com.elnedex.elnedex.mvp.picture.impl.MarketBigPictureListContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class MarketBigDetailListPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        RxPresenter<MarketBigPictureListContract.View>(),
        MarketBigPictureListContract.Presenter<MarketBigPictureListContract.View> {
    /**
     * A null blogId is sent as an empty string. When the server reports success, its list is shown
     * with the extra true flag. On a failed response or a stream error, the caller's
     * insBlogToBloggerDTOList, which may be null, is shown instead, so the dialog opens in every
     * outcome.
     */
    override fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?) {
        addSubscribe(mRetrofitHelper.getBloggerFromBlog(blogId ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, false) {
                    override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                        if (mData.success == true) {
                            mView?.showBloggerTagListDialog(mData.list, true)
                        } else {
                            // fall back to the tags already known for the blog
                            mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                    }
                }))
    }

    /**
     * Serializes the id array with Gson into a JSON request body; the response is not passed on to
     * the view.
     */
    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))
        addSubscribe(mRetrofitHelper.sendBrowsingHistoryLog(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {

                        }
                    }
                }))
    }


    /**
     * A successful response calls reportSuccess; otherwise the server's errorDesc goes to
     * showError, and stream errors are left to BaseSubscriber's onError.
     */
    override fun reportPicture(unionId: String, platformId: Int) {
        addSubscribe(mRetrofitHelper.reportPicture(unionId, platformId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<Any>) {
                        if (mData.success == true) {
                            mView?.reportSuccess()
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }))
    }

    override fun startDownload(urlList: ArrayList<String>) {
        // The whole list is one emission, so map calls BatchSaveMapper once. If any single save
        // throws, the remaining URLs are skipped and onError runs. An empty list saves nothing but
        // still reaches onSuccess with the vibration and the success toast.
        addSubscribe(Flowable.just(urlList)
                .map(BatchSaveMapper)
                .compose(rxSchedulerHelper())

                .subscribeWith(object : BaseSubscriber<Any>(mView) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.showToast("下载失败")
                    }

                    override fun onSuccess(mData: Any) {
                        AppUtils.startVibrate()
                        mView?.showToast("下载成功")
                    }
                }))
    }

    /**
     * Removes one picture from the given folder; deleteAllPicture differs only in the first flag
     * and a null folderId.
     */
    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        val params = BatchFavoritesPictureParams(0, folderId, 1, listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(params))
    }

    override fun deleteAllPicture(unionId: String) {
        val params = BatchFavoritesPictureParams(1, null, 1, listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(params))
    }

    /**
     * On success, the toast is followed by posting BaseEventBean(4) to the default EventBus so
     * subscribers elsewhere can react to the deletion. A failed response only shows errorDesc as a
     * toast.
     */
    private fun sendDeleteRequest(param: String) {
        addSubscribe(mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(param))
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
                }))
    }


}
