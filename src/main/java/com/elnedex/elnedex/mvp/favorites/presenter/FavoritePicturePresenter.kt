/*
 * Drives a screen where the user picks a target favorites folder for one item identified by the
 * launching Intent. init reads the item id, mode, media type, platform and source folder into
 * mutable fields, shows the cover image and loads the folder list. favoritePicture later uses
 * those same fields to build either a move request or an add request, so init must run first or
 * the requests go out with null or default values. Both write paths report success to the view,
 * post BaseEventBean codes on the default EventBus and close the screen, while a server-side
 * failure only shows a toast.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import android.content.Intent

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritePictureContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class FavoritePicturePresenter
@Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<FavoritePictureContract.View>(), FavoritePictureContract.Presenter<FavoritePictureContract.View> {

    // Id of the item being filed, sent as unionIds when moving and unionId when adding; if init
    // has not set it, both requests send an empty string.
    var mUnionId: String? = null

    var mType: String? = null

    var mIsMove = false

    // Media type and platform id are written into requests through string templates, so a null
    // would be sent as the text null; init stores the int extras here, which are 0 when absent.
    var mMediaType: Int? = 0

    var mPlatformId: Int? = null

    // Folder the item currently sits in; only the move request reads it.
    var mFromId: String? = null

    override fun init(intent: Intent) {
        mUnionId = intent?.getStringExtra("id")
        // The type extra falls back to isCollect when absent, so mIsMove is true only when the
        // caller passes exactly isMove; any other value, including a missing extra, selects the
        // add path.
        mType = intent?.getStringExtra("type") ?: "isCollect"
        mIsMove = mType == "isMove"
        mMediaType = intent?.getIntExtra("mediaType", 0)
        mPlatformId = intent?.getIntExtra("platformId", 0)
        mFromId = intent?.getStringExtra("fromId")
        mView?.setCoverImage(intent?.getStringExtra("url"))
        getMyFavorites()
    }

    private fun getMyFavorites() {
        val getMyFavoritesSubscriber = object : BaseSubscriber<BaseListResponse<PictureFavoritesBean>>(mView, true) {
            // A reply whose success is not true shows the empty or error state with the server
            // description; a transport error runs the base handling and then shows the same state
            // with no description.
            override fun onSuccess(t: BaseListResponse<PictureFavoritesBean>) {
                if (t.success == true) {
                    mView?.onGetFavoritesSuccess(t.list)
                } else {
                    mView?.onGetFavoritesErrorEmpty(t.errorDesc)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.onGetFavoritesErrorEmpty()
            }
        }
        val disposable = mRetrofitHelper.getMyFavorites(mUnionId)
                .compose(rxSchedulerHelper())
                .subscribeWith(getMyFavoritesSubscriber)

        addSubscribe(disposable)
    }

    override fun favoritePicture(bean: PictureFavoritesBean) {
        if (mIsMove) {
            moveToFavorites(bean)
        } else {
            addToFavorites(bean)
        }
    }

    // Sends one JSON object naming source and target folders with copy set to 0, e.g. fromFolderId
    // a1, toFolderId b2 and unionIds u9, and missing ids go out as empty strings. On success it
    // posts events 3 and 6, where the add path posts only 3, then closes the screen; onError is
    // not overridden, so transport failures get only the base subscriber handling.
    private fun moveToFavorites(pictureFavoritesBean: PictureFavoritesBean) {
        val params = HashMap<String, String>()
        params["fromFolderId"] = mFromId ?: ""
        params["toFolderId"] = pictureFavoritesBean.id ?: ""
        params["copy"] = "0"
        params["mediaType"] = "$mMediaType"
        params["unionIds"] = mUnionId ?: ""
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val moveToFavoritesSubscriber = object : BaseSubscriber<BaseResponse<String>>(mView, true) {
            override fun onSuccess(t: BaseResponse<String>) {
                if (t.success == true) {
                    mView?.onAddSuccess(pictureFavoritesBean.name
                            ?: "", pictureFavoritesBean.id ?: "")
                    EventBus.getDefault().post(BaseEventBean(3))
                    EventBus.getDefault().post(BaseEventBean(6))
                    mView?.finishActivity()
                } else {
                    ToastUtils.showToast(t.errorDesc)
                }
            }
        }
        val disposable = mRetrofitHelper.moveToFavorites(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(moveToFavoritesSubscriber)

        addSubscribe(disposable)
    }

    private fun addToFavorites(pictureFavoritesBean: PictureFavoritesBean) {
        // Unlike the move request, the body is a JSON array holding a single map, for example
        // [{folderId: b2, platformId: 0, unionId: u9, mediaType: 0}].
        val params = ArrayList<HashMap<String, String>>()
        val map = HashMap<String, String>()
        map["folderId"] = pictureFavoritesBean.id ?: ""
        map["platformId"] = "$mPlatformId"
        map["unionId"] = mUnionId ?: ""
        map["mediaType"] = "$mMediaType"
        params.add(map)
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
        val addToFavoritesSubscriber = object : BaseSubscriber<BaseResponse<String>>(mView, true) {
            override fun onSuccess(t: BaseResponse<String>) {
                if (t.success == true) {
                    mView?.onAddSuccess(pictureFavoritesBean.name
                            ?: "", pictureFavoritesBean.id ?: "")
                    EventBus.getDefault().post(BaseEventBean(3))
                    mView?.finishActivity()
                } else {
                    ToastUtils.showToast(t.errorDesc)
                }
            }
        }
        val disposable = mRetrofitHelper.addToFavorites(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(addToFavoritesSubscriber)

        addSubscribe(disposable)
    }
}
