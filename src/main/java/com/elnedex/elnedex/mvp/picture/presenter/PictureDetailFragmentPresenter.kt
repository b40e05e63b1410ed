/*
 * Runs the picture detail page: for each of the picture's image URLs it pages through
 * search-by-picture results, 27 per step, and keeps them in a cache keyed by URL. It also loads
 * the picture's details, reports it, follows or unfollows a blogger or brand, and deletes
 * favorites. initPictureParams must run first, because it sets mUrls and seeds the cache.
 * getPictureListByIndex and getDataList start fetches that merge into a URL's cache entry and then
 * call onGetPictureListFinish; getRequestFlow adds to the same entry for the index last requested.
 * Follow, unfollow, detail and delete actions post integer-coded BaseEventBean events on the
 * default EventBus.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureByPictureParam
import com.elnedex.elnedex.mvp.picture.impl.PictureDetailFragmentContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams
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

class PictureDetailFragmentPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        BasePicturePresenter<PictureDetailFragmentContract.View>(mRetrofitHelper),
        PictureDetailFragmentContract.Presenter<PictureDetailFragmentContract.View> {

    /**
     * Sent as the platform field of every search-by-picture request.
     */
    private var mPlatform: Int? = 0
    /**
     * Assigned only in initPictureParams; any method that reads it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUrls: ArrayList<String>
    private var mUnionId: String? = null
    /**
     * Index last passed to getPictureListByIndex; getRequestFlow pages the URL at this index.
     */
    private var mIndex = 0
    /**
     * One entry per image URL, in mUrls order, holding the next start, hasNextPage and the
     * accumulated list; duplicate URLs share one entry.
     */
    var mCacheData = LinkedHashMap<String, RequestPictureParams?>()

    /**
     * Falls back to a one-element list holding mainUrl, or "" when value or mainUrl is null. Each
     * URL is then reset to start 0 with a null data list; entries for URLs not in the new list
     * stay in the cache.
     */
    override fun initPictureParams(unionId: String?, platformId: Int?, value: BasePictureBean?) {
        this.mPlatform = platformId
        this.mUnionId = unionId
        //  如果没有图片列表，就将主图展示
        val detailUrls = value?.detailUrls
        this.mUrls = if (detailUrls.isNullOrEmpty()) {
            arrayListOf<String>().apply {
                add(value?.mainUrl ?: "")
            }
        } else {
            detailUrls
        }
        mUrls.forEach {
            // data stays null until a start-0 answer in sendRequest sets it.
            mCacheData[it] = RequestPictureParams(0, RequestPictureParams.DataResult(0, null))
        }
    }

    /**
     * A big list opened from this page asks for more through getNextPictureList: the next page of
     * the banner page last asked for, from where its cache stands, which the answer moves on.
     */
    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>>? {
        // An index outside mUrls falls back to ""; with no cache entry for "", start is 0 and the
        // doOnNext update below does nothing.
        val url = mUrls.getOrNull(mIndex) ?: ""
        val params = mCacheData[url]
        val start = params?.start ?: 0
        val json = GsonUtil.toJson(SearchPictureByPictureParam(null, null, 27, mPlatform, null, start, url, null, mUnionId))
        // No scheduler is composed here, so the caller picks the threads. Unlike sendRequest, the
        // view is not notified and an answer for an older page is not skipped.
        return mRetrofitHelper.searchPictureByPicture(NetworkUtils.buildJsonMediaType(json)).doOnNext {
            if (it.success == true) params?.apply {
                hasNextPage = !it.list.isNullOrEmpty()
                it.list?.let { list -> response?.data?.addAll(list) }
                // Moves both starts on by one page, e.g. 54 to 81, so the next call asks for the
                // following page.
                response?.start = start + 27
                this.start = start + 27
            }
        }
    }

    //  返回null，表示没有图片列表数据
    override fun getDataList(position: Int): ArrayList<BasePictureBean>? {
        // Returns the cached list when it has items. Otherwise it starts a fetch, which also moves
        // mIndex, and returns null; the list then arrives through onGetPictureListFinish.
        val url = mUrls.getOrNull(position) ?: ""
        val params = mCacheData[url]
        return if (params?.response?.data.isNullOrEmpty()) {
            getPictureListByIndex(position)
            null
        } else {
            params?.response?.data
        }
    }

    /**
     * Loads the first URL from its cached start and never shows loading, whatever showLoading is.
     */
    override fun getFirstPictureList(showLoading: Boolean) {
        getPictureListByIndex(0)
    }

    override fun getPictureListByIndex(currentItem: Int) {
        mIndex = currentItem
        val url = mUrls.getOrNull(currentItem) ?: ""
        val params = mCacheData[url]
        val start = params?.start ?: 0
        // On the first call start is 0, so the answer replaces the cached data instead of
        // appending.
        sendRequest(start, url, false)
    }

    private fun sendRequest(start: Int, url: String, showLoading: Boolean) {
        val param = SearchPictureByPictureParam(null, null, 27, mPlatform, null, start, url,
                null, mUnionId)
        val json = GsonUtil.toJson(param)
        addSubscribe(mRetrofitHelper.searchPictureByPicture(NetworkUtils.buildJsonMediaType(json))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, showLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            // Re-reads the entry when the answer arrives, because another request
                            // for the same URL may have moved it on in the meantime.
                            val params = mCacheData[url]
                            // If the URL has no entry, for example "", params is null, so null is
                            // stored under that key and passed to the view.
                            mCacheData[url] = params?.apply {
                                hasNextPage = !mData.list.isNullOrEmpty()
                                if (start == 0) {
                                    params.response?.data = mData.list
                                } else {
                                    //  已加载过更靠后的页，忽略这次结果
                                    if ((params.response?.start ?: 0) > start) {
                                        return
                                    }
                                    mData.list?.let { list -> params.response?.data?.addAll(list) }
                                }
                                // Both the entry and its response advance by 27, so later calls
                                // resume after this page.
                                params.response?.start = start + 27
                                params.start = start + 27
                            }
                            // indexOf gives the first position of the URL, or -1 if it is absent.
                            // Only the new page is passed as the last argument; the merged list is
                            // in params.
                            mView?.onGetPictureListFinish(mUrls.indexOf(url), start, true, params, mData.list)
                        } else {
                            mView?.onGetPictureListFinish(mUrls.indexOf(url), start, false)
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }

                    // The base subscriber handles the error first; the view then gets the same
                    // failure callback as an unsuccessful answer.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetPictureListFinish(mUrls.indexOf(url), start, false)
                    }
                }))
    }

    /**
     * Shows loading while waiting; on success only the view is told, and nothing is cached.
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

    override fun getPictureDetail(bean: BasePictureBean?, statistical: Boolean) {
        // Platform 1 is looked up by blogId. Any other platform, including a null bean, goes by
        // unionId, using "" when it is null.
        if (bean?.platformId == 1) {
            getInsPictureDetail(bean.blogId, statistical)
        } else {
            getCommonPictureDetail(bean?.unionId ?: "", statistical)
        }
        // Posted as soon as the request starts, before any answer, and whether or not it succeeds.
        EventBus.getDefault().post(BaseEventBean(34))
    }

    private fun getInsPictureDetail(blogId: String?, statistical: Boolean) {
        addSubscribe(mRetrofitHelper.getInsPictureDetail(blogId, statistical)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<BasePictureBean>>(mView) {
                    override fun onSuccess(mData: BaseResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            mView?.onPictureInfoSuccess(mData.value)
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }))
    }

    /**
     * Handled the same way as getInsPictureDetail; the view may receive a null value.
     */
    private fun getCommonPictureDetail(unionId: String, statistical: Boolean) {
        addSubscribe(mRetrofitHelper.getPictureDetail(unionId, statistical)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<BasePictureBean>>(mView) {
                    override fun onSuccess(mData: BaseResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            mView?.onPictureInfoSuccess(mData.value)
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }
                }))
    }

    override fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        val jsonObject = JSONObject()
        // Platform 1 follows a blogger by bloggerId with type 1; any other platform follows a
        // brand with type 2. org.json's put with a null value removes the name, so a null id or
        // brand is left out.
        if (platformId == 1) {
            jsonObject.put("bloggerId", bloggerId)
            jsonObject.put("type", 1)
        } else {
            jsonObject.put("type", 2)
            jsonObject.put("brand", brand)
        }
        addSubscribe(mRetrofitHelper.follow(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // Only on success are the view and the other pages updated; on failure
                            // the follow state stays as it was.
                            mView?.changeFollowStatus(true)
                            refreshOtherPageList(platformId, true, bloggerId)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                }))
    }

    /**
     * Only platform 1 also posts EventBloggerFollowModel, with "" for a null bloggerId, before the
     * shared code event.
     */
    private fun refreshOtherPageList(platformId: Int?, isFollow: Boolean, bloggerId: String?) {
        val eventCode = if (platformId == 1) {
            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "", isFollow))
            //  关注变化
            20
        } else {
            //  品牌关注变更
            19
        }
        EventBus.getDefault().post(BaseEventBean(eventCode))
    }

    /**
     * Sends the same body as follow; on success the view's status becomes false and the same
     * events go out with isFollow false.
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
        addSubscribe(mRetrofitHelper.unFollow(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            mView?.changeFollowStatus(false)
                            refreshOtherPageList(platformId, false, bloggerId)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                }))
    }

    /**
     * Shares sendDeleteRequest with deletePictureInFavorites. It differs only in the leading 1 and
     * the null folder id, and it deletes the single id given.
     */
    override fun deleteAllPicture(id: String) {
        //  批量删除所有收藏图片Params
        val params = BatchFavoritesPictureParams(1, null, 1, listOf(id))
        sendDeleteRequest(GsonUtil.toJson(params))
    }


    /**
     * Shows loading while waiting. On success the view gets no callback: a toast is shown and
     * event 4 is posted for whichever screens listen for it.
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

    /**
     * Same request as deleteAllPicture, but with a leading 0 and the folder's id.
     */
    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        //  批量删除某个收藏夹下图片Params
        val params = BatchFavoritesPictureParams(0, folderId, 1, listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(params))
    }
}
