/*
 * Backs the user's favorite pictures screen: grouped listings, paged picture loading and single
 * deletions. It extends `BasePicturePresenter` and supplies, through `getRequestFlow`, the request
 * for one page of favorite pictures at the inherited `mStart` offset. The two group methods call
 * the same endpoint and differ only in the `showStyle` value and in which view callbacks receive
 * the result or failure. A successful delete does not update the view directly; it shows a toast
 * and posts a `BaseEventBean` on the default `EventBus` for subscribers.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoritePictureContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class MineFavoritePicturePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<MineFavoritePictureContract.View>(mRetrofitHelper),
    MineFavoritePictureContract.Presenter<MineFavoritePictureContract.View> {

    /**
     * `isShowLoad` is passed to `BaseSubscriber` together with the view. A rejected response and a
     * transport error both end in `onGetPlatformError`, so the view learns of failure either way.
     */
    override fun getFavoritePictureWithPlatform(isShowLoad: Boolean) {
        val json = JSONObject()
        json.put("showStyle",1)
        val mSubscribe =
            mRetrofitHelper.getFavoritePictureGroup(NetworkUtils.buildJsonMediaType(json.toString()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<FavoritePictureGroupBean>>(mView, isShowLoad) {
                    override fun onSuccess(mData: BaseListResponse<FavoritePictureGroupBean>) {
                        if (mData.success == true) {
                            mView?.onGetPlatformGroupSuccess(mData.list)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            mView?.onGetPlatformError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetPlatformError()
                    }
                })
        addSubscribe(mSubscribe)
    }

    /**
     * Same as `getFavoritePictureWithPlatform` except for `showStyle` 2 and the category
     * callbacks; keep the two in step when changing either.
     */
    override fun getFavoritePictureWithCategory(isShowLoad: Boolean) {
        val json = JSONObject()
        json.put("showStyle",2)
        val mSubscribe =
            mRetrofitHelper.getFavoritePictureGroup(NetworkUtils.buildJsonMediaType(json.toString()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object :
                    BaseSubscriber<BaseListResponse<FavoritePictureGroupBean>>(mView, isShowLoad) {
                    override fun onSuccess(mData: BaseListResponse<FavoritePictureGroupBean>) {
                        if (mData.success == true) {
                            mView?.onGetCategoryGroupSuccess(mData.list)
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                            mView?.onGetCategoryError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetCategoryError()
                    }
                })
        addSubscribe(mSubscribe)
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // `mStart` is inherited state that this method only reads, so the page offset is
        // controlled by the base class. Each page asks for 27 pictures.
        val map = HashMap<String, Int>()
        map["start"] = mStart
        map["pageSize"] = 27
        return mRetrofitHelper.getFavoritePictures(map)
    }

    override fun deletePicture(id: String) {
        // The single id is wrapped in a one-element list, so one picture is deleted through the
        // batch endpoint.
        val params = BatchFavoritesPictureParams(1, null, 1, listOf(id))
        val mSubscribe = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                // Nothing is removed from the view here; any refresh depends on the listeners of
                // the event posted below.
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                        //发送收藏夹刷新
                        EventBus.getDefault().post(BaseEventBean(4))
                    } else {
                        // A failed delete only shows `errorDesc` as a toast, and no event is
                        // posted.
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(mSubscribe)
    }
}
