/*
 * Backs the team member screen with network calls to delete a member, leave the team, check
 * favorites-manager status for the current user or another member, and load the member list. Every
 * call applies the shared scheduler transform and registers its subscription with addSubscribe. A
 * response whose success is not true shows errorDesc as a toast. The list load also reports that
 * failure to the view through onNewError.
 */
package com.elnedex.elnedex.mvp.team.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.team.impl.TeamMemberContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class TeamMemberPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    RxPresenter<TeamMemberContract.View>(), TeamMemberContract.Presenter<TeamMemberContract.View> {

    override fun deleteTeamMember(id: String?) {
        // A null id is sent as an empty string.
        val subscriber = mRetrofit.deleteTeamMember(id ?: "")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onDeleteSuccess()
                    } else ToastUtils.showToast(mData.errorDesc)
                }
            })
        addSubscribe(subscriber)
    }

    override fun exitTeam() {
        val subscriber = mRetrofit.exitTeam()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onExitSuccess()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscriber)
    }

    override fun checkIsFavoritesManager() {
        // The current user's id is read from stored user info.
        var userId by SpUserInfoUtils("userId", "")
        isFavoritesManager(userId, true)
    }

    override fun checkIsFavoritesManager(id: String?) {
        isFavoritesManager(id, false)
    }

    /**
     * Both public checks end here, and isSelf picks the callback. Example:
     * checkIsFavoritesManager("42") calls isMemberFavoritesManager(value, "42"), while the
     * no-argument form calls isFavoritesManager(value).
     */
    private fun isFavoritesManager(id: String?, isSelf: Boolean) {
        val subscriber = mRetrofit.checkIsFavoritesManager(id ?: "")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<Boolean>) {
                    if (mData.success == true) {
                        if (isSelf) {
                            mView?.isFavoritesManager(mData.value)
                        } else {
                            mView?.isMemberFavoritesManager(mData.value, id)
                        }
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscriber)
    }

    override fun getTeamMemberList() {
        val map = hashMapOf<String, Any>()
        map["type"] = 4
        map["queryType"] = 1
        val subscriber = mRetrofit.getTeamMemberList(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<TeamMemberBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<TeamMemberBean>) {
                    if (mData.success == true) {
                        // The list is passed on unfiltered, as returned, and may be null.
                        mView?.onNewSuccess(mData.result?.resultList)
                    } else {
                        onNewError(mData.errorDesc)
                    }
                }

                // Transport failures run the base handling first, then notify the view without a
                // toast from this class.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    onNewError()
                }
            })
        addSubscribe(subscriber)
    }


    /**
     * Shared by the failed-response and error paths: a toast appears only for a non-blank message,
     * while the view's onNewError is always called.
     */
    private fun onNewError(errorDesc: String? = null) {
        if (!errorDesc.isNullOrBlank()) {
            ToastUtils.showToast(errorDesc)
        }
        mView?.onNewError()
    }
}
