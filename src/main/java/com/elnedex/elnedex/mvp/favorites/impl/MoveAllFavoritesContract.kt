/*
 * Pairs a view and presenter for moving favorites management to a chosen team member; the
 * presenter starts from a nullable source user id, then fetches members.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean

interface MoveAllFavoritesContract {
    interface View : BaseContract.BaseView {
        fun onGetMembersSuccess(list: List<TeamMemberBean.Result>)
        fun onChangeManagerSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(fromUserId: String?)
        fun getTeamMembers()
        fun moveFavoritesManager(
            it: TeamMemberBean.Result
        )
    }
}
