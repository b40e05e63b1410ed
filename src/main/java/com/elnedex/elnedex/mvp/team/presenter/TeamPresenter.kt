/*
 * Fetches a team's share invite link and the current user's team info through RetrofitHelper, and
 * passes the results to the attached TeamContract view. Each method defines a local BaseSubscriber
 * subclass, routes the request through rxSchedulerHelper and hands the subscription to
 * addSubscribe. A successful team info response first writes five user values through
 * SpUserInfoUtils and only then notifies the view, so anything reading those keys afterwards sees
 * the new team state.
 */
package com.elnedex.elnedex.mvp.team.presenter

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean
import com.elnedex.elnedex.mvp.team.impl.TeamContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class TeamPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<TeamContract.View>(),
    TeamContract.Presenter<TeamContract.View> {

    override fun getShareInviteLink(mTeamId: String) {
        // A response counts as a link only when success is true and the result is neither null nor
        // blank; anything else goes to onGetLinkError with errorDesc, or an empty string when
        // errorDesc is null.
        class ShareInviteLinkSubscriber(view: BaseContract.BaseView?) : BaseSubscriber<BaseResponse<String>>(view) {
            override fun onSuccess(mData: BaseResponse<String>) {
                val result = mData.result
                if(mData.success == true && !result.isNullOrBlank()) {
                    this@TeamPresenter.mView?.onGetLinkSuccess(result)
                } else {
                    this@TeamPresenter.mView?.onGetLinkError(mData.errorDesc ?: "")
                }
            }

            /**
             * Only delegates to the base class, so a failed request never reaches onGetLinkError
             * from here.
             */
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }

        addSubscribe(mRetrofit.getShareInviteLink(mTeamId, "4")
                .compose(rxSchedulerHelper())
                .subscribeWith(ShareInviteLinkSubscriber(mView)))
    }

    override fun getTeamInfo() {
        class TeamInfoSubscriber(view: BaseContract.BaseView?, showLoad: Boolean) : BaseSubscriber<BaseResponse<TeamInfoBean>>(view, showLoad) {
            override fun onSuccess(mData: BaseResponse<TeamInfoBean>) {
                if(mData.success == true) {
                    // Each delegated property reads and writes its own key through
                    // SpUserInfoUtils, so every assignment below updates stored user info and not
                    // just a local variable.
                    var teamId by SpUserInfoUtils("teamId", "")
                    var isManager by SpUserInfoUtils("is_manager", false)
                    var personalTeam by SpUserInfoUtils("personal_team", false)
                    var userId by SpUserInfoUtils("userId", "")
                    var onlySelfTeam by SpUserInfoUtils("only_self_team", false)
                    // A successful response with a null result still overwrites the stored values,
                    // clearing the ids to "" and the flags to false, and the view then gets an empty bean.
                    userId = mData.result?.userId ?: ""
                    teamId = mData.result?.teamId ?: ""
                    // Flags are derived by exact comparison: memberType 1 makes isManager true,
                    // and any other value or null makes it false; memberCount 1 makes onlySelfTeam
                    // true, while 3 or a null count (treated as 0) makes it false.
                    isManager = mData.result?.memberType == 1
                    personalTeam = mData.result?.teamForm == 1
                    onlySelfTeam = (mData.result?.memberCount ?: 0) == 1
                    this@TeamPresenter.mView?.onGetTeamInfoSuccess(mData.result ?: TeamInfoBean())
                } else {
                    // On failure the stored user values are left as they were; the toast is shown
                    // before the view's error callback.
                    ToastUtils.showToast(mData.errorDesc)
                    this@TeamPresenter.mView?.onGetTeamInfoError()
                }
            }
        }

        addSubscribe(mRetrofit.getTeamInfo("4")
                .compose(rxSchedulerHelper())
                .subscribeWith(TeamInfoSubscriber(mView, true)))
    }
}
