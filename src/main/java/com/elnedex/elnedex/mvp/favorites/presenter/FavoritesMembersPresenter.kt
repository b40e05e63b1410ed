/*
 * Lets a view list the members of one favorites folder and move each member into or out of it.
 * `init` stores the folder id in `mId`, and every later request reads that value, so `init` must
 * run before `getMemberList` or `changeAddStatus`. `changeAddStatus` picks the add or remove
 * endpoint from the member's `cooperated` flag. Both endpoints get the folder id and the member's
 * `userId` as JSON, and both report back through `onChangeStatusSuccess` or `onChangeStatusFailed`
 * with the same bean. Each subscription is registered through `addSubscribe`.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesMembersContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import org.json.JSONObject
import javax.inject.Inject

class FavoritesMembersPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<FavoritesMembersContract.View>(),
    FavoritesMembersContract.Presenter<FavoritesMembersContract.View> {

    /**
     * Folder id set by `init`; while it is null, `getMemberList` makes no request.
     */
    var mId: String? = null

    override fun init(id: String) {
        this.mId = id
    }

    /**
     * Only `cooperated == true` counts as an existing member; both false and null lead to
     * `addMembers`.
     */
    override fun changeAddStatus(it: FavoritesMembersBean) {
        if (it.cooperated == true) {
            removeMembers(it)
        } else {
            addMembers(it)
        }
    }

    private fun removeMembers(it: FavoritesMembersBean) {
        val json = JSONObject()
        json.put("folderId",mId)
        json.put("optUserId",it.userId)
        val body = NetworkUtils.buildJsonMediaType(json.toString())
        val mSubscribe = mRetrofitHelper.removeFavoritesMembers(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onChangeStatusSuccess(it)
                    } else {
                        // A response that arrives with `success` other than true is treated as a
                        // failure, and the server's `errorDesc` is passed on for the toast.
                        onChangeError(it, mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    // The base error handling runs first. No `errorDesc` is passed here, so
                    // `onChangeError` shows no toast of its own and only informs the view.
                    super.onError(e)
                    onChangeError(it)
                }
            })
        addSubscribe(mSubscribe)
    }

    private fun onChangeError(it: FavoritesMembersBean, errorDesc: String? = null) {
        // Inside `let`, `it` is the error text, not the bean; a null `errorDesc` skips the toast.
        errorDesc?.let { ToastUtils.showToast(it) }
        mView?.onChangeStatusFailed(it)
    }

    /**
     * Matches `removeMembers` except for the endpoint, so keep the request body and result
     * handling of the two in step.
     */
    private fun addMembers(it: FavoritesMembersBean) {
        val json = JSONObject()
        json.put("folderId",mId)
        json.put("optUserId",it.userId)
        val body = NetworkUtils.buildJsonMediaType(json.toString())
        val mSubscribe = mRetrofitHelper.addFavoritesMembers(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onChangeStatusSuccess(it)
                    } else {
                        onChangeError(it, mData.errorDesc)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    onChangeError(it)
                }
            })
        addSubscribe(mSubscribe)
    }

    override fun getMemberList() {
        // Without a folder id no request is made and the view gets no callback.
        mId?.let { id ->
            val mSubscribe = mRetrofitHelper.getFavoritesMemberList(id)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<FavoritesMembersBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<FavoritesMembersBean>) {
                        if (mData.success == true) {
                            mView?.onGetMembersSuccess(mData.list)
                        } else {
                            // A rejected response only shows a toast; this path gives the view no
                            // failure callback.
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
            addSubscribe(mSubscribe)
        }
    }
}
