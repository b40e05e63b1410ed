/*
 * A presenter for a screen that transfers a batch of pictures from one favorites folder into
 * another. It keeps the BatchFavoriteModel given to init, and every request reads its selection
 * and ids from it, so init has to be called first. When select is 0, pictureBean holds the chosen
 * pictures, and only those with isSelected true are sent. Otherwise the whole source folder counts
 * as chosen, pictureBean entries not marked selected are exclusions, and the folder is paged from
 * the server with those exclusions filtered out. Results go to the view, and a successful transfer
 * posts EventBus events and closes the screen.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoriteBatchPictureContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class FavoriteBatchPicturePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FavoriteBatchPictureContract.View>(),
    FavoriteBatchPictureContract.Presenter<FavoriteBatchPictureContract.View> {

    /**
     * Set by init and read by every request and callback; it stays null until init runs.
     */
    var mModel: BatchFavoriteModel? = null
    /**
     * Offset of the page being loaded, stepped by 27 to match pageSize.
     */
    var mStart = 0

    /**
     * Two independent steps: the picture list comes either from the server or straight from the
     * model with no network call, and the target-folder list is then always requested.
     */
    override fun init(bean: BatchFavoriteModel) {
        this.mModel = bean
        // With select 0 the view gets only the pictures marked selected, and true is passed as the
        // second argument.
        if (mModel?.select != 0) {
            loadFirstFavoritePictures()
        } else {
            val mSelectedList = mModel?.pictureBean?.filter {
                it.isSelected == true
            }
            mView?.onNewListResult(mSelectedList, true)
        }
        // A null or empty brand takes the plain folder query, and any other value takes the brand
        // query with its filter fields.
        if (bean.brand.isNullOrEmpty()) {
            getMyFavorites()
        } else {
            getMyBrandFavorites()
        }

    }

    override fun getEventModel(): BatchFavoriteModel? {
        return mModel
    }

    /**
     * Resetting to 0 makes onResultSuccess replace the view's list instead of appending to it.
     */
    private fun loadFirstFavoritePictures() {
        mStart = 0
        getFavoritePictureList(true)
    }


    /**
     * Each call moves one page further, for example 0, then 27, then 54; nothing here checks
     * whether a previous page request is still running.
     */
    override fun loadNextFavoritePictures() {
        mStart += 27
        getFavoritePictureList()
    }


    /**
     *分页获取收藏夹中的图片列表
     */
    private fun getFavoritePictureList(isShowLoading: Boolean = false) {
        val map = hashMapOf<String, Any>()
        map["start"] = mStart
        map["pageSize"] = 27
        // A null fromId is sent as an empty folderId.
        val folderId = this.mModel?.fromId ?: ""
        map["folderId"] = folderId

        val disposable = mRetrofitHelper.getFavoritesPictureList(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(
                object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, isShowLoading) {
                    override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                        if (mData.success == true) {
                            // mStart is read when the response arrives, and that value decides
                            // whether the page replaces or extends the list.
                            onResultSuccess(mData, mStart)
                        } else {
                            onResultError(mData.errorDesc, mStart)
                        }

                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The message is always shown; start 0 selects the empty-list error state, and any later page
     * selects the load-more error state.
     */
    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)
        if (start == 0) {
            mView?.onListResultEmptyError()
        } else {
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<BasePictureBean>, start: Int) {
        // The empty flag comes from the server page before exclusions are applied, so a page whose
        // pictures are all excluded still reports as not empty.
        var isEmpty = data.list.isNullOrEmpty()
        val allList = data.list
        // Despite its name, this holds the excluded pictures: those whose isSelected is false or
        // null.
        val selectList = mModel?.pictureBean?.filter {
            it.isSelected != true
        }
        var filterList: List<BasePictureBean>? = allList
        // Each excluded picture removes its unionId from the page, one pass per exclusion. For
        // example, a page of 3 with 2 excluded ids leaves 1 picture, and isEmpty stays false.
        selectList?.forEach {
            filterList = filterList?.filter { filter -> filter.unionId != it.unionId }
        }

        if (start == 0) {
            mView?.onNewListResult(filterList, isEmpty)
        } else {
            mView?.onAddListResult(filterList, isEmpty)
        }
    }

    /**
     * Fetches the folders the batch can go to; the view gets the list on success, or the
     * empty-folder error with the server's errorDesc.
     */
    private fun getMyFavorites() {
        val isAdd = mModel?.select == 0
        // The third argument is 1 when unionIds lists the selected ids (select == 0). It is 0
        // when unionIds lists the excluded ids, to be taken out of the whole folder. A null
        // unionId is sent as an empty string.
        val params = BatchFavoritesPictureParams(
            null,
            this.mModel?.fromId,
            if (isAdd) 1 else 0,
            unionIds = if (isAdd) mModel?.pictureBean?.filter { it.isSelected == true }
                ?.map { it.unionId ?: "" } else
                mModel?.pictureBean?.filter { it.isSelected != true }?.map { it.unionId ?: "" }
        )
        // The params object is serialized to JSON with Gson and sent as the request body.
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val disposable = mRetrofitHelper.getBatchFavorites(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<PictureFavoritesBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<PictureFavoritesBean>) {
                    if (mData.success == true) {
                        mView?.onGetFavoritesSuccess(mData.list)
                    } else {
                        mView?.onGetFavoritesErrorEmpty(mData.errorDesc)
                    }
                }

                // Runs the base subscriber's error handling first, then shows the empty-folder
                // state without a message.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onGetFavoritesErrorEmpty()
                }
            })
        addSubscribe(disposable)

    }

    /**
     * The same query as getMyFavorites, plus the brand, city, show, season, source time and
     * platform fields copied from the model.
     */
    private fun getMyBrandFavorites() {
        val isAdd = mModel?.select == 0
        val params = BatchFavoritesPictureParams(
            null,
            this.mModel?.fromId,
            if (isAdd) 1 else 0,
            unionIds = if (isAdd) mModel?.pictureBean?.filter { it.isSelected == true }
                ?.map { it.unionId ?: "" } else
                mModel?.pictureBean?.filter { it.isSelected != true }?.map { it.unionId ?: "" },
            brand = mModel?.brand,
            city = mModel?.city,
            showclassity = mModel?.showclassity,
            showId = mModel?.showId,
            season = mModel?.season,
            sourceTime = mModel?.sourceTime,
            platformId = mModel?.platformId

        )
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val disposable = mRetrofitHelper.getBrandBatchFavorites(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<PictureFavoritesBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<PictureFavoritesBean>) {
                    if (mData.success == true) {
                        mView?.onGetFavoritesSuccess(mData.list)
                    } else {
                        mView?.onGetFavoritesErrorEmpty(mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onGetFavoritesErrorEmpty()
                }
            })
        addSubscribe(disposable)

    }

    /**
     * Sends the selection from fromFolderId to the chosen folder; copy is 1 unless isMove is true,
     * and then it is 0.
     */
    override fun favoritePicture(bean: PictureFavoritesBean) {
        val isAdd = mModel?.select == 0
        val params = BatchFavoritesPictureParams(
            null,
            null,
            if (isAdd) 1 else 0,
            unionIds = if (isAdd) mModel?.pictureBean?.filter { it.isSelected == true }
                ?.map { it.unionId ?: "" } else
                mModel?.pictureBean?.filter { it.isSelected != true }?.map { it.unionId ?: "" },
            fromFolderId = mModel?.fromId,
            toFolderId = bean.id,
            copy = if (mModel?.isMove != true) 1 else 0
        )
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val disposable = mRetrofitHelper.addBatchToFavorites(requestBody).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // Event 3 is posted on every successful transfer, and event 6 is added
                        // only for a move.
                        EventBus.getDefault().post(BaseEventBean(3))
                        if (mModel?.isMove == true) {
                            EventBus.getDefault().post(BaseEventBean(6))
                        }
                        // Null folder names and ids are passed as empty strings, and the screen
                        // closes right after.
                        mView?.onAddSuccess(bean.name ?: "", bean.id ?: "")
                        mView?.finishActivity()
                    } else {
                        // On a server-side failure only a toast is shown, and the screen stays
                        // open for another try.
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }

            })
        addSubscribe(disposable)
    }


    /**
     * The brand-filtered counterpart of favoritePicture, sent to a separate endpoint.
     */
    override fun brandFavoritePicture(bean: PictureFavoritesBean) {
        val isAdd = mModel?.select == 0
        // Same selection encoding as favoritePicture, plus the brand filter fields. copy is
        // not sent here.
        val params = BatchFavoritesPictureParams(
            null,
            null,
            if (isAdd) 1 else 0,
            unionIds = if (isAdd) mModel?.pictureBean?.filter { it.isSelected == true }
                ?.map { it.unionId ?: "" } else
                mModel?.pictureBean?.filter { it.isSelected != true }?.map { it.unionId ?: "" },
            fromFolderId = mModel?.fromId,
            toFolderId = bean.id,
            season = mModel?.season,
            sourceTime = mModel?.sourceTime,
            showclassity = mModel?.showclassity,
            brand = mModel?.brand,
            city = mModel?.city,
            showId = mModel?.showId,
            platformId = mModel?.platformId
        )
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val disposable = mRetrofitHelper.addBrandBatchToFavorites(requestBody).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        EventBus.getDefault().post(BaseEventBean(3))
                        // Because copy is not sent, the local isMove flag only decides whether
                        // event 6 is posted.
                        if (mModel?.isMove == true) {
                            EventBus.getDefault().post(BaseEventBean(6))
                        }
                        mView?.onAddSuccess(bean.name ?: "", bean.id ?: "")
                        mView?.finishActivity()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }

            })
        // Registering the disposable with RxPresenter ties this request to the presenter's
        // subscription handling.
        addSubscribe(disposable)
    }

}
