/*
 * Runs the network actions of the video list screen. Each public method builds a request from a
 * JSONObject, a Gson-serialised params object or plain arguments, and sends it through the
 * injected RetrofitHelper. It then subscribes with a BaseSubscriber whose callbacks report to the
 * view held in mView, and hands the subscription to addSubscribe on the RxPresenter base. Results
 * leave by three routes: view callbacks, toasts, and EventBus posts that let other pages react to
 * deletes, follow changes and newly included bloggers. follow and unFollow share
 * refreshOtherPageList, and the two delete methods share sendDeleteRequest.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import android.app.Activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.impl.PoVideoListContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils

import io.reactivex.Flowable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 视频列表Presenter
 */
class PoVideoListPresenter @Inject
/**
 * Injected with the RetrofitHelper that backs every request below; the view comes from RxPresenter
 * as mView and is only reached through ?., so a detached view simply drops the callback.
 */
constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<PoVideoListContract.View>(), PoVideoListContract.Presenter<PoVideoListContract.View> {

    // Shows the blogger tag dialog on every outcome this subscriber handles: with the server list
    // when success is true, otherwise with the caller's insBlogToBloggerDTOList, so a rejected or
    // failed request still opens the dialog with the local data.
    override fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?) {
        // A null blogId is sent as an empty string rather than skipping the request.
        val subscription = mRetrofitHelper.getBloggerFromBlog(blogId
                ?: "").compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, true) {


                    override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                        if (mData.success == true) {
                            // The extra true is passed only on this path; both fallback calls omit
                            // it.
                            mView?.showBloggerTagListDialog(mData.list, true)
                        } else {
                            mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // super.onError runs first, so the base subscriber's error handling
                        // happens before the dialog falls back to the caller's list.
                        super.onError(e)
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                    }
                })
        addSubscribe(subscription)
    }

    // mStart is sent unchanged as start, alongside a fixed pageSize of 20; the caller decides how
    // start advances between pages.
    override fun getVideoList(mStart: Int) {
        val `object` = JSONObject()
        `object`.put("start", mStart)
        `object`.put("pageSize", 20)
        val body = NetworkUtils.buildJsonMediaType(`object`.toString())
        val subscription = mRetrofitHelper.getVideoList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        // Only a success of true delivers the list; false or null shows a toast
                        // with errorDesc, and the view receives no list for that page.
                        if (mData.success == true) {
                            mView?.onGetVideoListSuc(mData.list)
                        } else {
                            ToastUtils.showToast("获取Po主失败:${mData.errorDesc}")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 删除专辑下所有图片
     */
    override fun deleteAllPicture(unionId: String) {
        // Differs from deletePictureInFavorites only in the first two arguments: 1 with a null
        // folder here, 0 with the folderId there. The unionId is wrapped as a one-element list and
        // the other optional fields are null.
        val params = BatchFavoritesPictureParams(1, null, 1, listOf(unionId),
                null, null, null, null, null, null, null, null, null, null,
                1
                )
        sendDeleteRequest(GsonUtil.toJson(params))
    }

    // Shared by both delete methods, with param already serialised to JSON. On success it toasts
    // and posts BaseEventBean(4) on EventBus, and the view itself gets no callback. On rejection
    // only errorDesc is toasted.
    private fun sendDeleteRequest(param: String) {
        val subscription = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(param))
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
        addSubscribe(subscription)
    }

    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        val params = BatchFavoritesPictureParams(0, folderId, 1, listOf(unionId),
                null, null, null, null, null, null, null, null, null, null,
                1
                )
        sendDeleteRequest(GsonUtil.toJson(params))
    }

    // unionId and platformId go as call arguments, not as a JSON body. A false success goes to the
    // view's showError with errorDesc instead of a toast.
    override fun reportPicture(unionId: String, platformId: Int) {
        val subscription = mRetrofitHelper.reportPicture(unionId, platformId)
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
        addSubscribe(subscription)
    }

    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        // The array is serialised as a whole, so two ids give a body that is a JSON array of two
        // strings.
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))
        val subscription = mRetrofitHelper.sendBrowsingHistoryVideoLog(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {

                        } else {

                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(subscription)
    }

    // Wraps the URL list in a Flowable so that VideoDownloadMapper runs the downloads as a map
    // step inside the Rx chain. Its Unit result reaches onSuccess, which ignores it and only
    // vibrates and shows the downloading toast.
    override fun startDownload(activity: Activity, urlList: ArrayList<String>) {
        val subscription = Flowable.just(urlList)
                .map(VideoDownloadMapper(activity))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Any>(mView) {
                    override fun onSuccess(mData: Any) {
                        AppUtils.startVibrate()
                        mView?.showToast("下载中", false, false)
                    }

                    // If a download call throws, the mapper's loop stops there, so later URLs are
                    // not attempted, and the error lands here after the base handling and the
                    // stack trace.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        mView?.showToast("下载失败")
                    }
                })
        addSubscribe(subscription)
    }

    //==============编辑关注===================//

    /**
     * 关注主播
     * @param platformId 平台类型
     * @param bloggerId  主播id
     * @param brand  　品牌
     */
    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        // Only a platformId of exactly 1 selects a blogger follow, sending bloggerId and type 1.
        // Any other value, null included, sends type 2 with brand. For example, platformId 2 with
        // a bloggerId set still sends only the brand.
        val `object` = JSONObject()
        //判断是关注品牌还是关注博主
        if (platformId == 1) {
            `object`.put("bloggerId", bloggerId)
            `object`.put("type", 1)
        } else {
            `object`.put("type", 2)
            `object`.put("brand", brand)
        }
        val requestBody = NetworkUtils.buildJsonMediaType(`object`.toString())
        val subscription = mRetrofitHelper.follow(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // Each server reply posts a follow event for the same blogger or
                            // brand: true here through refreshOtherPageList, false on rejection. A
                            // transport error reaches only the base onError, because this
                            // subscriber does not override it, so no follow event is posted then.
                            refreshOtherPageList(platformId, true, bloggerId, brand)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", false) else EventBrandFollowModel(brand ?: "", false))
                        }
                    }
                })
        addSubscribe(subscription)
    }

    //publish关注操作
    private fun refreshOtherPageList(platformId: Int?, isFollow: Boolean, bloggerId: String?, brand: String?) {
        // The if expression posts the item-specific event and also yields the code for the generic
        // BaseEventBean posted after it: 20 on the blogger path and 19 on the brand path. A null
        // bloggerId or brand is posted as an empty string.
        val type = if (platformId == 1) {
            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId
                    ?: "", isFollow))
            20
        } else {
            EventBus.getDefault().post(EventBrandFollowModel(brand
                            ?: "", isFollow))
            19
        }
        EventBus.getDefault().post(BaseEventBean(type))
    }

    /**
     * 取消关注主播
     * @param platformId 平台类型
     * @param bloggerId  Ｂ端主播Id
     */
    override fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        val `object` = JSONObject()
        // Same body rules as follow: platformId 1 picks the blogger fields, and any other value
        // picks the brand fields.
        if (platformId == 1) {
            `object`.put("bloggerId", bloggerId)
            `object`.put("type", 1)
        } else {
            `object`.put("type", 2)
            `object`.put("brand", brand)
        }
        val requestBody = NetworkUtils.buildJsonMediaType(`object`.toString())
        val subscription = mRetrofitHelper.unFollow(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // Mirrors follow: success posts false through refreshOtherPageList,
                            // and rejection posts true so listeners still see the item as
                            // followed. Transport errors again go only to the base onError.
                            refreshOtherPageList(platformId, false, bloggerId, brand)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", true) else EventBrandFollowModel(brand ?: "", true))
                        }
                    }
                })
        addSubscribe(subscription)
    }

    /**
     * 收录主播
     *
     * @param nickName 主播名称
     */
    override fun includeBlogger(nickName: String?) {
        // A null nickName is sent as an empty string.
        val subscription = mRetrofitHelper.includeInsBlogger(nickName ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        // Success needs both the success flag and a true value. A successful reply
                        // with a false or null value falls through to the errorCode check and then
                        // to showError. On inclusion it also posts BaseEventBean(20), the code
                        // refreshOtherPageList uses on the blogger path.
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
                        // Unlike the rejection path, a transport failure passes null to showError
                        // and leaves the message to the view.
                        mView?.showError(null)
                    }
                })
        addSubscribe(subscription)
    }

}
