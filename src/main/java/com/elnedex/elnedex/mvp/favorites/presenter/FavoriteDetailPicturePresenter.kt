/*
 * Supplies one page of a favorites folder's pictures or videos to the paging logic in
 * BasePicturePresenter, which calls getRequestFlow and then onResultSuccess. setId chooses the
 * folder and must be called before the first request. The reported total is passed to the view
 * before the base class handles the page.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoriteDetailPictureContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * FileName: FavoriteDetailPicturePresenter
 */
class FavoriteDetailPicturePresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : BasePicturePresenter<FavoriteDetailPictureContract.View>(mRetrofitHelper),
        FavoriteDetailPictureContract.Presenter<FavoriteDetailPictureContract.View> {


    private var mId: String = ""

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val map = HashMap<String, Any>()
        map["start"] = mStart
        map["pageSize"] = 27
        map["folderId"] = mId
        // mMediaType 0 selects the picture list; any other value selects the video list.
        return if (mMediaType == 0) {
            mRetrofitHelper.getFavoritesPictureList(map)
        } else {
            mRetrofitHelper.getFavoritesVideoList(map)
        }
    }

    override fun getId(): String {
        return mId
    }

    override fun setId(id: String) {
        this.mId = id
    }

    /**
     * A missing total is reported to the view as 0.
     */
    override fun onResultSuccess(data: BaseListResponse<BasePictureBean>, start: Int) {
        val total = data.total
        mView?.setPictureTotal(total ?: 0)
        super.onResultSuccess(data, start)
    }

    override fun onDoPictureSuccess() {
        mView?.doPictureSuccess()
    }
}
