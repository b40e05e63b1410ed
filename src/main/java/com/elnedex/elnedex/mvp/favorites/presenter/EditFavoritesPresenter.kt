/*
 * Loads, saves and deletes one favorites folder. init reads its id, name and description from the
 * Intent, fills the edit fields and fetches the folder, and the save and delete calls act on that
 * same id. Each request goes through rxSchedulerHelper, is handled by a BaseSubscriber bound to
 * the view, and is registered via addSubscribe. A reply counts as success only when success is
 * true; otherwise errorDesc is shown. init must run first, because every request reads mId.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import android.content.Intent

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.EditFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.CreateFavoritesParams
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * FileName: EditFavoritesPresenter
 */
class EditFavoritesPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<EditFavoritesContract.View>(),
        EditFavoritesContract.Presenter<EditFavoritesContract.View> {


    /**
     * Folder id from the Intent extra "id"; it stays null until init runs, or when the extra is
     * missing.
     */
    var mId: String? = null
    var mName: String? = null
    var mDes: String? = null
    var mEventType: Int = 0


    override fun init(intent: Intent) {
        mId = intent?.getStringExtra("id")
        mName = intent?.getStringExtra("name")
        mDes = intent?.getStringExtra("des")
        // The view gets the Intent's name and description straight away, before any server reply
        // arrives.
        mView?.initEditValue(mName, mDes)
        // The fetch follows, so the view then receives the server's copy of the folder.
        getFavoritesInfo()
    }


    override fun getType(): Int {
        return mEventType
    }

    override fun saveFavoritesInfo(memo: String?, name: String) {
        postEditRequest(memo, name)
    }

    /**
     * With isRefresh true the result goes to onRefreshFavoritesInfo; with false or null it goes to
     * onGetFavoritesInfoSuccess. No request is made while mId is null.
     */
    override fun getFavoritesInfo(isRefresh: Boolean?) {
        mId?.let {
            addSubscribe(mRetrofitHelper.getFavoritesInfo(it)
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseResponse<PictureFavoritesBean>>(mView, true) {
                        override fun onSuccess(mData: BaseResponse<PictureFavoritesBean>) {
                            // A success of null or false only shows a toast with errorDesc, and
                            // the view gets no callback.
                            if (mData.success == true) {
                                if(isRefresh == true){
                                    mView?.onRefreshFavoritesInfo(mData.value)
                                }else{
                                    mView?.onGetFavoritesInfoSuccess(mData.value)
                                }

                            } else {
                                ToastUtils.showToast(mData.errorDesc)
                            }
                        }

                    })
            )
        }
    }

    /**
     * Wraps mId, memo and name in CreateFavoritesParams, serialises them with GsonUtil and sends
     * them as a JSON body.
     */
    private fun postEditRequest(memo: String?, name: String) {
        val map = CreateFavoritesParams(mId, memo, name)
        val requestJson = GsonUtil.toJson(map)
        val body = NetworkUtils.buildJsonMediaType(requestJson)
        addSubscribe(
                mRetrofitHelper.saveFavoritesInfo(body)
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                            override fun onSuccess(mData: BaseResponse<String>) {
                                if (mData.success == true) {
                                    mView?.onSaveSuccess()
                                } else {
                                    mView?.showError(mData.errorDesc)
                                }
                            }
                        })
        )

    }

    /**
     * Unlike the load, this does not check mId, so a null id is sent as an empty string.
     */
    override fun deleteFavorites() {
        addSubscribe(
                mRetrofitHelper.deleteFavorites(mId ?: "")
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                            override fun onSuccess(mData: BaseResponse<String>) {
                                if (mData.success == true) {
                                    mView?.onDeleteSuccess()
                                } else {
                                    mView?.showError(mData.errorDesc)
                                }
                            }
                        })
        )
    }

}
