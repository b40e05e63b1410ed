/*
 * Sends the actions of a picture detail screen to the server through the injected RetrofitHelper:
 * blogger lookup, deleting saved pictures, reporting, browsing logs, following and adding a
 * blogger. It also saves image URLs on the device. Each request goes through rxSchedulerHelper and
 * a BaseSubscriber bound to mView, and its disposable is passed to addSubscribe so the RxPresenter
 * base keeps it. Results go either back to the view or out to other screens as EventBus posts.
 * When the server reports a failure, follow, unFollow and changeFollow post an
 * EventBloggerFollowModel with the blogger's unchanged state.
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
import com.elnedex.elnedex.mvp.picture.impl.BloggerBigDetailListContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BloggerBigDetailListPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)
    : RxPresenter<BloggerBigDetailListContract.View>(), BloggerBigDetailListContract.Presenter<BloggerBigDetailListContract.View> {


    private var mParam = hashMapOf<String, Any>()

    /**
     * A null blogId is sent as an empty string. A success reply shows the server's list with the
     * extra true flag. A failure reply or a thrown error falls back to the list the caller passed
     * in, so the dialog opens in every case.
     */
    override fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?) {
        val queryBloggerDisposable = mRetrofitHelper.getBloggerFromBlog(blogId ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, true) {
                    override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                        if (mData.success == true) {
                            mView?.showBloggerTagListDialog(mData.list, true)
                        } else {
                            mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base error handling runs first, then the fallback dialog is shown.
                        super.onError(e)
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                    }
                })
        addSubscribe(queryBloggerDisposable)
    }

    /**
     * This differs from deletePictureInFavorites only in the leading 1 and the null folder id.
     * Both send a one-element id list through sendDeleteRequest.
     */
    override fun deleteAllPicture(unionId: String) {
        val batchFavoritesPictureParams = BatchFavoritesPictureParams(1, null, 1, listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(batchFavoritesPictureParams))
    }

    /**
     * The JSON string is wrapped as a JSON request body. On success it posts BaseEventBean(4) so
     * other screens can react. With no onError override, a thrown error gets only BaseSubscriber's
     * default handling.
     */
    private fun sendDeleteRequest(param: String) {
        val picture_result = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(param))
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
        addSubscribe(picture_result)
    }

    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        val batchFavoritesPictureParams = BatchFavoritesPictureParams(0, folderId, 1, listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(batchFavoritesPictureParams))
    }

    /**
     * A failure reply passes the server's errorDesc to the view. A thrown error is left to the
     * base subscriber.
     */
    override fun reportPicture(unionId: String, platformId: Int) {
        val reportDisposable = mRetrofitHelper.reportPicture(unionId, platformId)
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
        this.addSubscribe(reportDisposable)
    }

    /**
     * The id array is serialized as a JSON array body, for example ["a","b"]. Nothing reaches the
     * view on either outcome; onError only calls the base class.
     */
    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        val map = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))

        val betrayDisposable = mRetrofitHelper.sendBrowsingHistoryLog(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        mData.success
                    }


                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                })
        addSubscribe(betrayDisposable)
    }

    /**
     * Flowable.just emits the whole list once, and map saves each URL in list order. forEach
     * yields Unit, which is why the subscriber is typed Any. If any save throws, the remaining
     * URLs are skipped and the failure toast shows, while files already saved stay. An empty list
     * still vibrates and shows the success toast.
     */
    override fun startDownload(urlList: ArrayList<String>) {
        val downloadDisposable = Flowable.just(urlList)
                .map { list ->
                    list.forEach {
                        PhotoUtils.batchSave(it)
                    }
                }
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Any>(mView) {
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
        addSubscribe(downloadDisposable)
    }

    /**
     * A platformId of 1 sends bloggerId with type 1. Any other value, null included, sends type 2
     * with brand. With org.json, putting a null value drops the key, so follow(null, x, null)
     * sends only {"type":2}.
     */
    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        val paramMap = JSONObject()
        when (platformId == 1) {
            true -> {
                paramMap.put("bloggerId", bloggerId)
                paramMap.put("type", 1)
            }
            false -> {
                paramMap.put("type", 2)
                paramMap.put("brand", brand)
            }
        }
        val body = NetworkUtils.buildJsonMediaType(paramMap.toString())

        val followDisposable = mRetrofitHelper.follow(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // On success, isFollow is true because the blogger is now followed.
                            refreshOtherPageList(platformId, true, bloggerId)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "", false))
                        }
                    }
                })
        addSubscribe(followDisposable)
    }

    /**
     * Only platform 1 posts a per-blogger model, followed by code 20. Other platforms post just
     * code 19. Example: a successful follow(1, "b7", null) posts EventBloggerFollowModel("b7",
     * true) and then BaseEventBean(20).
     */
    private fun refreshOtherPageList(platformId: Int?, isFollow: Boolean, bloggerId: String?) {
        val code = when (platformId == 1) {
            true -> {
                EventBus.getDefault().post(EventBloggerFollowModel(bloggerId
                        ?: "", isFollow))
                20
            }
            false -> {
                19
            }
        }
        EventBus.getDefault().post(BaseEventBean(code))
    }

    /**
     * This builds the same body as follow but calls unFollow. On success it passes isFollow false.
     * On a failure reply it posts true, the still-followed state.
     */
    override fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        val paramMap = JSONObject()
        when (platformId == 1) {
            true -> {
                paramMap.put("bloggerId", bloggerId)
                paramMap.put("type", 1)
            }
            false -> {
                paramMap.put("type", 2)
                paramMap.put("brand", brand)
            }
        }
        val body = NetworkUtils.buildJsonMediaType(paramMap.toString())
        val followDisposable = mRetrofitHelper.unFollow(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            refreshOtherPageList(platformId, false, bloggerId)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "", true))
                        }
                    }
                })
        addSubscribe(followDisposable)
    }

    /**
     * Success needs both the success flag and a true value. The error code "INS0005" goes to
     * onNotFondBlogger, and other failure replies show the server's errorDesc. On success it also
     * posts BaseEventBean(20), the code refreshOtherPageList posts for platform 1.
     */
    override fun includeBlogger(nickName: String?) {
        val includeInsBloggerDisposable = mRetrofitHelper.includeInsBlogger(nickName ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        if (mData.success == true && mData.value == true) {
                            mView?.onIncludeBloggerSuccess(nickName)
                            EventBus.getDefault().post(BaseEventBean(20))
                        } else if (mData.errorCode == "INS0005") {
                            mView?.onNotFondBlogger()
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A thrown error shows a null message after the base handling.
                        mView?.showError(null)
                    }
                })
        this.addSubscribe(includeInsBloggerDisposable)
    }

    /**
     * follow is the current state: true sends unFollow and false sends follow, always as a type 1
     * blogger body. Example: follow=true with a successful reply posts codes 21 and 20, then
     * EventBloggerFollowModel(id, false). A failure reply posts the unchanged true.
     */
    override fun changeFollow(bloggerId: String, follow: Boolean) {
        val paramBody = JSONObject().apply {
            put("bloggerId", bloggerId)
            put("type", 1)
        }
        val body = if (follow) {
            NetworkUtils.buildJsonMediaType(paramBody.toString()).run {
                mRetrofitHelper.unFollow(this)
            }
        } else {
            NetworkUtils.buildJsonMediaType(paramBody.toString()).run {
                mRetrofitHelper.follow(this)
            }
        }
        val followDisposable = body
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // This local shadows the parameter, so only the success branch sees
                            // the flipped value; the else branch still reads the original.
                            val follow = !follow
                            EventBus.getDefault().run {
                                post(BaseEventBean(21))
                                post(BaseEventBean(20))
                                post(EventBloggerFollowModel(bloggerId, follow))
                            }
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId, follow))
                        }
                    }
                })
        addSubscribe(followDisposable)
    }
}
