/*
 * Declares the contract for the member review screen: the presenter loads members awaiting review
 * and submits a decision for one as an integer type, and the view receives the raw response or a
 * success signal.
 */
package com.elnedex.elnedex.mvp.team.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean

interface TeamReviewContract {

    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun getReviewMemberList()
        fun reviewMember(bean: TeamMemberBean.Result, type: Int)
    }


    interface View : BaseContract.BaseView {
        fun onGetMemberListSuccess(mData: BaseResponse<TeamMemberBean>)
        fun onReviewSuccess()
    }

}
