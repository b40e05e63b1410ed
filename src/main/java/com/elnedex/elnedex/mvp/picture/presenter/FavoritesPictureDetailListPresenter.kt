/*
 * Sends a picture detail screen's actions to the server: blogger tag lookup, deleting favorites,
 * reporting, saving images, following or unfollowing a blogger or brand, recommending a blogger
 * and logging viewed pictures. Each action builds a request through RetrofitHelper, applies
 * rxSchedulerHelper and hands the subscription to addSubscribe. Results go to the attached view
 * through mView, which may be null. Follow changes are not sent to the view; they are posted on
 * the default EventBus as a typed follow model and then an event code.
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
import com.elnedex.elnedex.mvp.picture.impl.FavoritesBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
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

/**
 * Gets RetrofitHelper by injection. Every callback calls mView with ?., so if no view is attached
 * the result is dropped without an error.
 */
class FavoritesPictureDetailListPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<FavoritesBigPictureDetailListContract.View>(),
        FavoritesBigPictureDetailListContract.Presenter<FavoritesBigPictureDetailListContract.View> {

    override fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?) {//根据帖子ID获取博主列表
        // A null blogId is sent as an empty string rather than skipping the request.
        addSubscribe(mRetrofitHelper.getBloggerFromBlog(blogId?:"")
            .compose(rxSchedulerHelper())
            .subscribeWith(object: BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView, true){
                override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                    // Comparing to true treats a null success as a failure. Failure and network
                    // errors both fall back to the caller's own list, so the dialog still opens
                    // with whatever tags were already known.
                    if (mData.success == true)
                        mView?.showBloggerTagListDialog(mData.list, true)
                    else
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                }

                override fun onError(e: Throwable) {
                    // BaseSubscriber's own error handling runs first, then the fallback dialog
                    // opens.
                    super.onError(e)
                    mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                }
            }))
    }

    /**
     * delete all picture data about current union id
     *
     */
    override fun deleteAllPicture(unionId: String) {//取消所有图片 与 取消某张图片 公用 一个接口，但是参数还是有区别的
        // This path sends all 1 and no folderId. The single-picture delete sends
        // all 0 with a folderId. Both send select 1 and a one-element id list.
        sendDeleteRequest(
            GsonUtil.toJson(
            BatchFavoritesPictureParams(
                all = 1,
                unionIds = listOf(unionId),
                select = 1
            )
        ))
    }

    /** 给后台发送请求，有预览行为的图片去请求接口
     * */
    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        // Gson turns the array into a JSON array, for example ["a","b"], which becomes the JSON
        // request body.
        val requestBody = NetworkUtils.buildJsonMediaType(
            GsonUtil.toJson(
                unionIdList
            ))
        addSubscribe(mRetrofitHelper.sendBrowsingHistoryLog(requestBody)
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
                }))
    }

    /**
     * Both delete paths share this method, and param must already be a JSON string. On success it
     * shows a toast and posts event code 4; on failure it shows the server's errorDesc. There is
     * no onError override, so network errors get only BaseSubscriber's default handling.
     */
    private fun sendDeleteRequest(param: String){
        val requestBody = NetworkUtils.buildJsonMediaType(param)
        addSubscribe(mRetrofitHelper.deleteFavoritePictures(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        ToastUtils.showToast(
                            AppUtils.getString(R.string.delete_success)
                        )
                        // Listeners on the default bus get event code 4 only after a delete
                        // succeeds.
                        EventBus.getDefault().post(BaseEventBean(4))
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }))
    }
    /**
     * delete single picture data about current union id and selected folderId
     *
     * @param unionId current union id
     * @param folderId selected folder id
     */
    override fun deletePictureInFavorites(unionId: String, folderId: String) {//删除收藏夹中某一张图片

        // For unionId "u1" and folderId "f1", Gson builds all=0, unionIds=["u1"], select=1,
        // folderId="f1".
        val param = GsonUtil.toJson(
            BatchFavoritesPictureParams(
                all = 0,
                unionIds = listOf(unionId),
                select = 1,
                folderId = folderId
            )
        )
        sendDeleteRequest(param)
    }

    /**
     * report picture content
     *
     */
    override fun reportPicture(unionId: String, platformId: Int) {//举报图片
        // unionId and platformId go to RetrofitHelper as they are, with no JSON body. Success
        // calls reportSuccess; failure passes errorDesc to showError.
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

    /**
     * start download picture list
     *
     * @param urlList picture list
     */
    override fun startDownload(urlList: ArrayList<String>) {
        // Flowable.just emits the whole list once, so one map call saves every URL in list order.
        // The thread map runs on depends on the schedulers that rxSchedulerHelper applies
        // downstream.
        addSubscribe(Flowable.just(urlList)
                .map {
                    it.let {
                        // forEach returns Unit, which is why the subscriber is typed Any. An empty
                        // list saves nothing but still vibrates and shows the success toast. If
                        // batchSave throws, the remaining URLs are skipped and onError shows the
                        // failure toast.
                        it.forEach { url ->
                            PhotoUtils.batchSave(url)
                        }
                    }
                }
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<Any>(mView) {
                    override fun onSuccess(mData: Any) {
                        // On success the device vibrates before the toast appears.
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

    /**
     * follow
     * 关注
     */
    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        // Platform 1 sends {"bloggerId":…,"type":1}; any other value, including null, sends
        // {"type":2,"brand":…}. If the value given to JSONObject.put is null, that key is removed,
        // so a null id or brand leaves the field out.
        val params = JSONObject()
        when (platformId) {
            1 -> {
                params.put("bloggerId", bloggerId)
                params.put("type", 1)
            }
            else -> {
                params.put("type", 2)
                params.put("brand", brand)
            }
        }
        val requestBody = NetworkUtils.buildJsonMediaType(params.toString())
        addSubscribe(mRetrofitHelper.follow(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // Only on success does the new followed state reach other listeners.
                            refreshOtherPageList(platformId, true, bloggerId, brand)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", false) else EventBrandFollowModel(brand ?: "", false))
                        }
                    }
                }))
    }

    /**
     * Platform 1 posts EventBloggerFollowModel and then code 20. Any other platform, including
     * null, posts EventBrandFollowModel and then code 19. A null id or brand is sent as an empty
     * string.
     */
    private fun refreshOtherPageList(platformId: Int?, isFollow: Boolean, bloggerId: String?, brand: String?){
        val messageCode: Int
        when (platformId) {
            1 -> {
                messageCode = 20
                EventBus.getDefault().post(EventBloggerFollowModel(bloggerId?:"", isFollow))
            }
            else -> {
                messageCode = 19
                EventBus.getDefault().post(EventBrandFollowModel(brand?:"", isFollow))
            }
        }
        // The generic code is posted after the typed model. Code 20 is the same one that
        // includeBlogger posts.
        EventBus.getDefault().post(BaseEventBean(messageCode))
    }

    /**
     * un follow
     * 取消关注
     */
    override fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        // Builds the same body as follow; only the endpoint and the state reported back differ.
        val params = JSONObject()
        when (platformId) {
            1 -> {
                params.put("bloggerId", bloggerId)
                params.put("type", 1)
            }
            else -> {
                params.put("type", 2)
                params.put("brand", brand)
            }
        }
        val requestBody = NetworkUtils.buildJsonMediaType(params.toString())
        addSubscribe(mRetrofitHelper.unFollow(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // isFollow is false here, the opposite of follow's success path.
                            refreshOtherPageList(platformId, false, bloggerId, brand)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", true) else EventBrandFollowModel(brand ?: "", true))
                        }
                    }
                }))
    }

    /** 推荐博主
     * */
    override fun includeBlogger(nickName: String?) {
        // A null nickName is sent as an empty string.
        addSubscribe(mRetrofitHelper.includeInsBlogger(nickName?:"")
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponse<Boolean>>(mView, false){
                override fun onSuccess(mData: BaseResponse<Boolean>) {
                    // Both success and value must be true. If success is true but value is false
                    // or null, the code falls through to the errorCode check and then to
                    // showError.
                    if (mData.success == true && mData.value == true) {//成功加入队列
                        mView?.onIncludeBloggerSuccess(nickName)
                        EventBus.getDefault().post(BaseEventBean(20))
                    }  else if (mData.errorCode == "INS0005"){
                        mView?.onNotFondBlogger()
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On a network error showError gets null, so the view chooses the message to
                    // show.
                    mView?.showError(null)
                }

            })
        )
    }
}
