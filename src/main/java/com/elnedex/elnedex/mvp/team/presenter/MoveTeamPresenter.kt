/*
 * Drives the transfer of team management. getTeamMembers fetches the member list and hands the
 * view every entry except the current user, and moveTeamManager posts the chosen member as the new
 * super admin. Each request runs through the shared scheduler transform and is tracked with
 * addSubscribe. A response whose success is not true shows errorDesc as a toast instead of calling
 * the view.
 */
package com.elnedex.elnedex.mvp.team.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.team.impl.MoveTeamContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class MoveTeamPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<MoveTeamContract.View>(), MoveTeamContract.Presenter<MoveTeamContract.View> {

    override fun moveTeamManager(bean: TeamMemberBean.Result) {
        val map = hashMapOf<String, String>()
        // The team id comes from stored user info, not from the bean.
        var teamId by SpUserInfoUtils("teamId", "")
        map["teamId"] = teamId
        // A member with no id is sent as an empty string.
        map["newSuperAdminId"] = bean.id ?: ""
        val subscriber = mRetrofitHelper.changeTeamManager(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onChangeManagerSuccess()
                    } else ToastUtils.showToast(mData.errorDesc)
                }
            })
        addSubscribe(subscriber)
    }

    override fun getTeamMembers() {
        val map = hashMapOf<String, Any>()
        map["type"] = 4
        map["queryType"] = 1
        val subscriber = mRetrofitHelper.getTeamMemberList(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<TeamMemberBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<TeamMemberBean>) {
                    if (mData.success == true) {
                        // Entries whose self is true are dropped; null or false self values stay.
                        // A missing result or list reaches the view as null.
                        mView?.onGetMembersSuccess(mData.result?.resultList?.filter { result -> result.self != true })
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscriber)
    }

}
