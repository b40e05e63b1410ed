/*
 * Transfers management of one favorites folder to one of its collaborators. init stores the folder
 * id, which both getFavoritesMembers and moveFavoritesManager read, so it must run before either
 * of them. The member list comes from the folder's cooperate-members endpoint, and the change is
 * posted as JSON. When a response reports failure, its errorDesc is shown as a toast.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.MoveFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import okhttp3.RequestBody
import org.json.JSONObject
import javax.inject.Inject

class MoveFavoritesPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<MoveFavoritesContract.View>(), MoveFavoritesContract.Presenter<MoveFavoritesContract.View> {
    /**
     * lateinit: reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mId: String

    override fun init(id: String) {
        mId = id
    }

    override fun getFavoritesMembers() {
        addSubscribe(mRetrofitHelper.getFavoritesCooperateMembers(mId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<FavoritesMembersBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<FavoritesMembersBean>) {
                    if (mData.success == true) {
                        //列表刷新
                        mView?.onGetMembersSuccess(mData.list ?: arrayListOf())
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }))
    }

    override fun moveFavoritesManager(it: FavoritesMembersBean) {
        val obj = JSONObject()
        obj.put("folderId", mId)
        // For folder f1 and a member with userId u2, the body is
        // {"folderId":"f1","optUserId":"u2"}.
        obj.put("optUserId", it.userId)
        val body: RequestBody = NetworkUtils.buildJsonMediaType(obj.toString())
        addSubscribe(mRetrofitHelper.changeFavoritesManager(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // Only a true success flag notifies the view; false or null shows
                        // errorDesc as a toast.
                        mView?.onChangeManagerSuccess()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }))
    }

}
