/*
 * Declares the contract for the member screen: the presenter removes a member, leaves the team,
 * checks favorites-manager status and loads the list, and the view receives a matching callback
 * for each.
 */
package com.elnedex.elnedex.mvp.team.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean

interface TeamMemberContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun deleteTeamMember(id: String?)

        fun exitTeam()

        fun checkIsFavoritesManager()

        fun checkIsFavoritesManager(id: String?)

        fun getTeamMemberList()

    }

    interface View : BaseContract.BaseView {
        fun onDeleteSuccess()
        fun onExitSuccess()
        fun isFavoritesManager(hasFavorites: Boolean?)
        /**
         * Carries the checked member's id back along with the answer.
         */
        fun isMemberFavoritesManager(hasFavorites: Boolean?, id: String?)
        fun onNewSuccess(resultList: MutableList<TeamMemberBean.Result>?)
        fun onNewError()

    }
}
