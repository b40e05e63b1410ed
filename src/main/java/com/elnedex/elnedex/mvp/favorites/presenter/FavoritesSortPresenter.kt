/*
 * Loads the user's favorites in custom order and sends a rearranged order back to the server.
 * `getCustomSortFavorites` fetches the list and hands it to the view. After the user reorders it,
 * `postUpdateSort` turns the list order into explicit positions and posts them. Both requests
 * report success to the view and otherwise show the server's `errorDesc` as a toast.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesSortContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesSortParams
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import org.json.JSONObject
import javax.inject.Inject

class FavoritesSortPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<FavoritesSortContract.View>(), FavoritesSortContract.Presenter<FavoritesSortContract.View> {

    /**
     * Each position is the list index plus one, so `[a, b, c]` is sent as `(a.id, 1)`, `(b.id,
     * 2)`, `(c.id, 3)`; an empty list posts an empty JSON array.
     */
    override fun postUpdateSort(data: List<PictureFavoritesBean>) {
        val list = arrayListOf<FavoritesSortParams>()
        data.forEachIndexed { index, pictureFavoritesBean ->
            list.add(FavoritesSortParams(pictureFavoritesBean.id, index + 1))
        }
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(list))
        val mSubscribe = mRetrofitHelper.updateFavoritesSort(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onUpdateSuccess()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(mSubscribe)
    }

    override fun getCustomSortFavorites() {
        val json = JSONObject()
        // `orderBy` is the only field in the request body.
        json.put("orderBy",2)
        val body = NetworkUtils.buildJsonMediaType(json.toString())
        val mSubscribe = mRetrofitHelper.getMyHomeFavorites(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<PictureFavoritesBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<PictureFavoritesBean>) {
                    if (mData.success == true) {
                        // A missing list is replaced with an empty one, so the view always
                        // receives a non-null list.
                        mView?.onGetFavoritesSuccess(mData.list ?: arrayListOf())
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(mSubscribe)
    }
}
