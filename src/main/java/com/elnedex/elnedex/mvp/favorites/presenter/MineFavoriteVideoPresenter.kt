/*
 * Loads the user's video favorites by reusing the shared picture-list presenter. It changes only
 * the media type it reports and the request stream it takes from RetrofitHelper.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoriteVideoContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import io.reactivex.Flowable
import javax.inject.Inject

/**
 *  desc   : 视频收藏
 */
class MineFavoriteVideoPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<MineFavoriteVideoContract.View>(mRetrofitHelper),
    MineFavoriteVideoContract.Presenter<MineFavoriteVideoContract.View> {
    /**
     * Set to 1 here in place of the base presenter's value for this video list.
     */
    override var mMediaType: Int = 1

    /**
     * Overrides the base class hook, so this list is fetched from the video-favorite endpoint.
     */
    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> =
        mRetrofitHelper.getVideoFavorite()
}
