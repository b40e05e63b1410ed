/*
 * Declares the contract for the team info screen: the presenter fetches team details and an invite
 * link for a team id, and the view gets a success and an error callback for each.
 */
package com.elnedex.elnedex.mvp.team.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean

interface TeamContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getTeamInfo()
        fun getShareInviteLink(mTeamId: String)
    }

    interface View : BaseContract.BaseView {

        fun onGetTeamInfoSuccess(result: TeamInfoBean)
        fun onGetTeamInfoError()
        fun onGetLinkSuccess(result: String)
        fun onGetLinkError(errorDesc: String)
    }

}
