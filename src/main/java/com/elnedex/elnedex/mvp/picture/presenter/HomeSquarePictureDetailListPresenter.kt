/*
 * Presenter for a picture detail list that turns view actions into RetrofitHelper calls and
 * reports the results back. Every request is passed through rxSchedulerHelper and subscribed with
 * a BaseSubscriber, and addSubscribe keeps it in the RxPresenter. Results go to the view through
 * mView, which may be null, or out through EventBus so other pages can refresh. The two delete
 * entry points share sendDeleteRequest. follow and unFollow share one platformId split: 1 targets
 * a blogger, and any other value, null included, targets a brand.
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
import com.elnedex.elnedex.mvp.picture.impl.HomeSquarePictureDetailListContract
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

class HomeSquarePictureDetailListPresenter @Inject
constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<HomeSquarePictureDetailListContract.View>(),
    HomeSquarePictureDetailListContract.Presenter<HomeSquarePictureDetailListContract.View> {

    // Prefers the server's tag list and passes true only with it. If the response is unsuccessful
    // or the call fails, the caller's insBlogToBloggerDTOList is shown instead, so a dialog still
    // opens. A null blogId is sent as "".
    override fun getBloggerTagFromBlog(
        blogId: String?,
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        val subscriber = object :
            BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, true) {
            override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                if (mData.success == true) {
                    mView?.showBloggerTagListDialog(mData.list, true)
                } else {
                    mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                }
            }

            override fun onError(e: Throwable) {
                // The base error handling runs first, then the fallback list is shown.
                super.onError(e)
                mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
            }
        }
        addSubscribe(
            mRetrofitHelper.getBloggerFromBlog(blogId ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(subscriber)
        )
    }


    // Differs from deletePictureInFavorites only in the leading 1 (that one passes 0) and in
    // having no folderId; both delete a single unionId with select = 1.
    override fun deleteAllPicture(unionId: String) {
        var request =
            BatchFavoritesPictureParams(
                1,
                unionIds = listOf(unionId),
                select = 1
            )
        sendDeleteRequest(GsonUtil.toJson(request))
    }

    // On success it toasts and posts BaseEventBean(4) so listeners can reload; otherwise it toasts
    // the server's errorDesc. onError is not overridden, so failures get only BaseSubscriber's
    // handling.
    private fun sendDeleteRequest(params: String) {
        addSubscribe(mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(params))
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

    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        val request = BatchFavoritesPictureParams(
            0,
            unionIds = listOf(unionId),
            select = 1,
            folderId = folderId
        )
        sendDeleteRequest(GsonUtil.toJson(request))
    }

    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        // Gson writes the array as a plain JSON array of strings, for example ["a","b"].
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))
        addSubscribe(mRetrofitHelper.sendBrowsingHistoryLog(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                // The result is ignored; this subscriber is built with false, unlike the
                // user-facing calls that pass true.
                override fun onSuccess(mData: BaseResponse<String>) {
                    // the log result is not used
                    if (mData.success == true) {
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            }))
    }

    override fun reportPicture(unionId: String, platformId: Int) {
        // Success notifies the view; a server-side refusal shows errorDesc through showError.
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
        // The whole list goes through the pipeline as one item, so StartDownloadMapper saves every
        // URL in a single step. If one save throws, onError runs and the failure toast is shown,
        // even if earlier files were already saved.
        addSubscribe(Flowable.just(urlList).map(StartDownloadMapper())
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<Any>(mView) {
                override fun onSuccess(mData: Any) {
                    // Vibration and the success toast happen only after every URL has been saved.
                    AppUtils.startVibrate()
                    mView?.showToast("下载成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    mView?.showToast("下载失败")
                }
            }))
    }

    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        // For platformId 1 and bloggerId "b1", the body is {"bloggerId":"b1","type":1}. For
        // platformId 2 or null with brand "x", it is {"type":2,"brand":"x"}. With org.json,
        // putting a null value drops that key from the body.
        val param = JSONObject()
        when (platformId) {
            1 -> {
                param.put("bloggerId", bloggerId)
                param.put("type", 1)
            }
            else -> {
                param.put("type", 2)
                param.put("brand", brand)
            }
        }
        val requestBody = NetworkUtils.buildJsonMediaType(param.toString())
        addSubscribe(mRetrofitHelper.follow(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // Posts the new followed state, true, and the refresh event for the
                        // matching side.
                        refreshOtherPageList(platformId, true, bloggerId, brand)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                        // The state is unchanged: the button waiting on it leaves its loading state.
                        EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", false) else EventBrandFollowModel(brand ?: "", false))
                    }
                }
            }))
    }

    // This uses the same platformId split as the request. For 1, the follow-state model for the
    // blogger ("" when null) is posted before BaseEventBean(20); for the others the brand's, before
    // BaseEventBean(19).
    private fun refreshOtherPageList(platformId: Int?, isFollow: Boolean, bloggerId: String?, brand: String?) {
        when (platformId) {
            1 -> {
                EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "", isFollow))
                EventBus.getDefault().post(BaseEventBean(20))
            }
            else -> {
                EventBus.getDefault().post(EventBrandFollowModel(brand ?: "", isFollow))
                EventBus.getDefault().post(BaseEventBean(19))
            }
        }
    }

    // Mirrors follow with the same body. Success posts false through refreshOtherPageList, and
    // failure posts true to undo the button's pending state.
    override fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        val param = JSONObject()
        when (platformId) {
            1 -> {
                param.put("bloggerId", bloggerId)
                param.put("type", 1)
            }
            else -> {
                param.put("type", 2)
                param.put("brand", brand)
            }
        }
        val requestBody = NetworkUtils.buildJsonMediaType(param.toString())
        addSubscribe(mRetrofitHelper.unFollow(requestBody)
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
            }))
    }

    override fun includeBlogger(nickName: String?) {
        addSubscribe(mRetrofitHelper.includeInsBlogger(nickName ?: "")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<Boolean>) {
                    // Success needs both the success flag and value == true. A successful call
                    // whose value is false or null falls through to the error branches.
                    if (mData.success == true && mData.value == true) {
                        mView?.onIncludeBloggerSuccess(nickName)
                        EventBus.getDefault()
                            .post(BaseEventBean(20))
                    } else {
                        // This one server error code gets its own view callback; every other
                        // failure shows errorDesc.
                        if (mData.errorCode == "INS0005") {
                            mView?.onNotFondBlogger()
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The base handling runs first, then showError(null), which carries no server
                    // message.
                    mView?.showError(null)
                }
            }))
    }

}
