/*
 * Drives a batch-edit screen over a list of pictures: it loads them 27 at a time from one of four
 * endpoints chosen by mType, then deletes or downloads the ones the user picked. init must run
 * first to set the folder id and type, and setmModel then fills the shared request map mParam and
 * the download source id from the model's platformId. Each page request keeps its own offset, so a
 * late or failed reply can be checked against mStart: a stale page is dropped and a failed one
 * rolls mStart back. Delete and download turn the selection into a params object that lists either
 * the ticked ids or, after select-all, the unticked ones.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.download.DownloadPictureManager
import com.elnedex.elnedex.download.DownloadPictureTaskModel
import com.elnedex.elnedex.download.PictureDownloadModel
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesBatchContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

import javax.inject.Inject

class FavoritesBatchPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FavoritesBatchContract.View>(), FavoritesBatchContract.Presenter<FavoritesBatchContract.View> {

    /**
     * lateinit, so reading it through getId or getFavoritesId, or calling any folder request,
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mId: String
    /**
     * Shared by the market, publish and brand requests: start and pageSize are overwritten on each
     * call, while the keys written by setmModel stay for every later page.
     */
    private var mParam: HashMap<String, Any> = hashMapOf()
    var mStart: Int = 0
    lateinit var mType: String
    /**
     * Written only when a first page succeeds; a null total from the server becomes 0.
     */
    var mTotal: Int = 0
    /**
     * Starts as the folder id and is tagged onto download tasks; setmModel replaces it with a
     * slash-joined path for platforms 9, 2 and 7.
     */
    private var mSourceId: String? = null
    var mModel: BatchFavoriteModel? = null

    override fun init(id: String, type: String) {
        mId = id
        mSourceId = id
        mType = type
    }

    override fun setmModel(model: BatchFavoriteModel) {
        mModel = model
        // Any other platformId leaves mParam and mSourceId untouched. For example, with brand "A",
        // season "SS" and sourceTime "T", platform 9 gives the source id "A/SS/T". Platform 2
        // builds its id from city and showclassity but sends only showId and sourceTime.
        when (model.platformId) {
            9 -> {
                mSourceId = "${model.brand}/${model.season}/${model.sourceTime}"
                mParam["season"] = mModel?.season ?: ""
                mParam["sourceTime"] = mModel?.sourceTime ?: ""
                mParam["brand"] = mModel?.brand ?: ""
            }
            2 -> {
                mSourceId = "${model.brand}/${model.city}/${model.season}/${model.showclassity}"
                mParam["showId"] = mModel?.showId ?: ""
                mParam["sourceTime"] = mModel?.sourceTime ?: ""
            }
            7 -> {
                // Platform 7 sends the model's brand under the key marketName.
                mParam["marketName"] = mModel?.brand ?: ""
                mParam["season"] = mModel?.season ?: ""
                mParam["sourceTime"] = mModel?.sourceTime ?: ""
                mSourceId = "${model.brand}/${model.season}/${model.sourceTime}"
            }
        }
    }

    override fun getType(): String = mType

    override fun getFavoritesId(): String = mId

    override fun loadFirstPageList() {
        mStart = 0
        // Any mType other than "7", "2" or "9" falls to the folder list keyed by mId. Only
        // first-page calls pass true, so only they show the loading indicator.
        when (mType) {
            "7" -> {
                getMarketPictureList(true)
            }
            "2" -> {
                getPublishPictureList(true)
            }
            "9" -> {
                getBrandPictureList(true)
            }
            else -> {
                getFavoritePictureList(true)
            }
        }
    }

    override fun loadNextPageList() {
        // Offsets advance by 27 before the request goes out, matching pageSize, so the third page
        // asks for start = 54. A failed page moves the offset back.
        mStart += 27

        when (mType) {
            "7" -> {
                getMarketPictureList()
            }
            "2" -> {
                getPublishPictureList()
            }
            "9" -> {
                getBrandPictureList()
            }
            else -> {
                getFavoritePictureList()
            }
        }
    }

    /**********************************************************************
     * 获取图片列表
     **********************************************************************/
    private fun getMarketPictureList(showLoading: Boolean = false) {
        // Captured before the async call, so the callbacks still know which offset they asked for
        // after mStart has moved on.
        val start = mStart
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        // The whole map is serialized as the JSON body, so it includes the platform keys from
        // setmModel.
        val json = GsonUtil.toJson(mParam)
        val body = NetworkUtils.buildJsonMediaType(json)
        addSubscribe(
            mRetrofitHelper.getMarketDetailWithDate(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, showLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            // start is the offset this request was sent with, so 0 here sends the
                            // result to onNewListResult.
                            onResultSuccess(mData, start)
                        } else {
                            onResultError(mData.errorDesc, start)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Covers transport errors; a reply with success false is rolled back
                        // inside onResultError instead.
                        restoreStart(start)
                    }
                })
        )
    }

    private fun getPublishPictureList(showLoading: Boolean = false) {
        val start = mStart
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val json = GsonUtil.toJson(mParam)
        val body = NetworkUtils.buildJsonMediaType(json)
        addSubscribe(
            mRetrofitHelper.getPublishMeetingDetail(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, showLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            onResultSuccess(mData, start)
                        } else {
                            onResultError(mData.errorDesc, start)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        restoreStart(start)
                    }
                })
        )
    }

    private fun getBrandPictureList(showLoading: Boolean = false) {
        val start = mStart
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val json = GsonUtil.toJson(mParam)
        val body = NetworkUtils.buildJsonMediaType(json)
        addSubscribe(
            mRetrofitHelper.getBrandDetailWithDate(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, showLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            onResultSuccess(mData, start)
                        } else {
                            onResultError(mData.errorDesc, start)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        restoreStart(start)
                    }
                })
        )
    }

    private fun getFavoritePictureList(showLoading: Boolean = false) {
        val start = mStart
        // Uses a fresh map rather than mParam, so no platform keys reach this endpoint, and it is
        // passed as a map instead of a JSON body.
        val params: HashMap<String, Any> = hashMapOf()
        params["start"] = mStart
        params["pageSize"] = 27
        params["folderId"] = mId
        addSubscribe(
            mRetrofitHelper.getFavoritesPictureList(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, showLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            onResultSuccess(mData, start)
                        } else {
                            onResultError(mData.errorDesc, start)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        restoreStart(start)
                    }
                })
        )
    }

    /**
     * Rolls back only non-first pages, and only when no later page request has moved mStart since.
     * For example, if the request at 54 fails while mStart is 54, mStart becomes 27. If another
     * next-page call has already pushed mStart to 81, it stays at 81. An offset of 0 is never
     * moved, so mStart cannot go negative.
     */
    private fun restoreStart(start: Int) {
        if (start != 0 && mStart == start) {
            mStart = start - 27
        }
    }

    /**
     * start tells the view which list state failed: 0 reports an empty first load, anything else a
     * failed append.
     */
    private fun onResultError(errMsg: String? = null, start: Int) {
        restoreStart(start)
        mView?.apply {
            showError(errMsg)
            if (start == 0) {
                onListResultEmptyError()
            } else {
                onListResultNextError()
            }
        }
    }

    private fun onResultSuccess(data: BaseListResponse<BasePictureBean>?, start: Int) {
        // Drops a non-first page whose offset is now ahead of mStart. This happens after a
        // rollback, or after loadFirstPageList has reset mStart to 0 while that page was still in
        // flight: a page sent at 27 with mStart now 0 is ignored.
        if (start != 0 && mStart < start) return
        val list = data?.list
        // Only a null or empty list counts as the end; a short page of fewer than 27 still reports
        // more.
        val noMore = list.isNullOrEmpty()
        if (start == 0) {
            mTotal = data?.total ?: 0
            mView?.onNewListResult(data?.list, noMore)
        } else {
            mView?.onAddListResult(data?.list, noMore)
        }
    }

    /**
     * 删除图片
     */
    override fun deletePictures(isSelectedAll: Int, data: List<BasePictureBean>, type: Int) {
        // With isSelectedAll 0, it sends the ticked pictures with the flag 1. Otherwise it sends
        // the unticked ones with the flag 0. A missing unionId is sent as an empty string.
        val params = if (isSelectedAll == 0) {
            val ids = data.filter { it.isSelected == true }.map { it.unionId ?: "" }
            BatchFavoritesPictureParams(type, mId, 1, ids)
        } else {
            val ids = data.filter { it.isSelected != true }.map { it.unionId ?: "" }
            BatchFavoritesPictureParams(type, mId, 0, ids)
        }
        addSubscribe(
            mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseResponse<String>>(mView) {
                    // No onError override here, so transport failures get only BaseSubscriber's
                    // own handling and no toast from this method.
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                            // Broadcast on the default EventBus so subscribers elsewhere can react
                            // to the deletion; it is posted before the view is told.
                            EventBus.getDefault().post(
                                BaseEventBean(4)
                            )
                            mView?.onDeleteSuccess()
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        )
    }

    /**
     * 获取下载url列表
     */
    override fun startDownload(isSelectedAll: Int, data: List<BasePictureBean>) {
        // Only the "Favorites" type uses the folder-based select-all params. Every other type
        // sends just the ticked ids with select 1, plus the model fields, which are all null if
        // setmModel was never called.
        if (mType == "Favorites") {
            val params = if (isSelectedAll == 0) {
                val ids = data.filter { it.isSelected == true }.map { it.unionId ?: "" }
                BatchFavoritesPictureParams(null, mId, 1, ids)
            } else {
                val ids = data.filter { it.isSelected != true }.map { it.unionId ?: "" }
                BatchFavoritesPictureParams(null, mId, 0, ids)
            }
            addSubscribe(
                mRetrofitHelper.getImageUrlList(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object :
                        BaseSubscriber<BaseListResponse<String>>(mView, true) {
                        // The server answers with the list of image URLs to fetch, which is handed
                        // to download.
                        override fun onSuccess(mData: BaseListResponse<String>) {
                            if (mData.success == true) {
                                download(mData.list)
                            } else {
                                mView?.showToast(AppUtils.getString(R.string.download_failed))
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.showToast(AppUtils.getString(R.string.download_failed))
                        }
                    })
            )
        } else {
            val params = BatchFavoritesPictureParams(
                unionIds = data.filter { it.isSelected == true }.map { it.unionId ?: "" },
                select = 1,
                season = mModel?.season,
                showclassity = mModel?.showclassity,
                sourceTime = mModel?.sourceTime,
                brand = mModel?.brand,
                city = mModel?.city,
                platformId = mModel?.platformId
            )
            addSubscribe(
                mRetrofitHelper.getBrandImageUrlList(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object :
                        BaseSubscriber<BaseListResponse<String>>(mView, true) {
                        override fun onSuccess(mData: BaseListResponse<String>) {
                            if (mData.success == true) {
                                download(mData.list)
                            } else {
                                mView?.showToast(AppUtils.getString(R.string.download_failed))
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            mView?.showToast(AppUtils.getString(R.string.download_failed))
                        }
                    })
            )
        }
    }

    /**
     * A null or empty URL list shows the system error toast and starts no task.
     */
    private fun download(urlList: List<String>?) {
        if (urlList.isNullOrEmpty()) {
            ToastUtils.showToast(AppUtils.getString(R.string.system_error))
            return
        }
        // Maps mType to the task's sourceType: "9" gives 2, "2" gives 3, "7" gives 4, and anything
        // else, including "Favorites", gives 1.
        val downTaskType = when (mType) {
            "9" -> {
                2
            }
            "2" -> {
                3
            }
            "7" -> {
                4
            }
            else -> {
                1
            }
        }
        val result = urlList.map { url ->
            PictureDownloadModel(url)
        }
        // The view is told before the task is queued with DownloadPictureManager.
        mView?.onStartDownload()
        DownloadPictureManager.addDownloadTask(
            DownloadPictureTaskModel(
                urls = result as? ArrayList<PictureDownloadModel>,
                sourceType = downTaskType,
                sourceId = mSourceId
            )
        )
    }

    /**
     * Returns the same folder id as getFavoritesId.
     */
    override fun getId(): String = mId

}
