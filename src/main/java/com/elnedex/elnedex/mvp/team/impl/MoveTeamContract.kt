/*
 * Declares the calls for handing team management to another member: the presenter loads candidate
 * members and submits the change, and the view receives the list and a success callback.
 */
package com.elnedex.elnedex.mvp.team.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean

interface MoveTeamContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getTeamMembers()

        fun moveTeamManager(bean: TeamMemberBean.Result)
    }


    interface View : BaseContract.BaseView {
        fun onGetMembersSuccess(list: List<TeamMemberBean.Result>?)
        fun onChangeManagerSuccess()
    }

}
