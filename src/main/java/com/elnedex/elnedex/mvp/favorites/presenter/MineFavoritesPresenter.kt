/*
 * Drives the favorites screen: it fetches the user's favorite folders in the chosen sort order and
 * deletes a folder by id, sending each outcome to the view. Each request goes through
 * RetrofitHelper, is put on its threads by rxSchedulerHelper and is registered with addSubscribe.
 * mSort is the only shared state; changeSort stores it and reloads, so every later fetch posts
 * that order.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import okhttp3.RequestBody
import org.json.JSONObject
import javax.inject.Inject

class MineFavoritesPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<MineFavoritesContract.View>(), MineFavoritesContract.Presenter<MineFavoritesContract.View> {
    /**
     * Sent as orderBy in the fetch body; starts at 1.
     */
    var mSort = 1

    override fun changeSort(sort: Int) {
        mSort = sort
        // Called with no argument, so the contract's default for isShowLoading applies.
        getMyFavorites()
    }

    override fun deleteFavorites(id: String) {
        addSubscribe(mRetrofitHelper.deleteFavorites(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // success is nullable, so a missing flag counts as failure and errorDesc is
                    // shown.
                    if (mData.success == true) {
                        mView?.onDeleteSuccess()
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            }))
    }

    override fun getMyFavorites(isShowLoading: Boolean) {
        val obj = JSONObject()
        obj.put("orderBy", mSort)
        // For mSort 2 the body is the JSON text {"orderBy":2}.
        val body: RequestBody = NetworkUtils.buildJsonMediaType(obj.toString())
        addSubscribe(mRetrofitHelper.getMyHomeFavorites(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<PictureFavoritesBean>>(mView, isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<PictureFavoritesBean>) {
                    if (mData.success == true) {
                        mView?.onGetFavoritesSuccess(mData.list)
                    } else {
                        mView?.onGetFavoritesErrorEmpty(mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    // Lets the base subscriber handle the error first, then reports an empty list
                    // using the view method's default argument.
                    super.onError(e)
                    mView?.onGetFavoritesErrorEmpty()
                }
            }))
    }
}
