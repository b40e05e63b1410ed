/*
 * Lets a user hand all favorites from one user over to a team member. init sets the source user,
 * getTeamMembers loads the candidates and drops the source from them, and moveFavoritesManager
 * posts the chosen member as the new owner. When no source id is given, the userId read through
 * SpUserInfoUtils is sent as the source, and the member marked self is removed from the list
 * instead.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.MoveAllFavoritesContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import okhttp3.RequestBody
import org.json.JSONObject
import javax.inject.Inject

class MoveAllFavoritesPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<MoveAllFavoritesContract.View>(), MoveAllFavoritesContract.Presenter<MoveAllFavoritesContract.View> {
    /**
     * Null or blank means the current user is the source; both requests below read it.
     */
    private var mFromUserId: String? = null

    override fun init(fromUserId: String?) {
        mFromUserId = fromUserId
    }

    override fun getTeamMembers() {
        val map = HashMap<String, Any>()
        map["type"] = 4
        map["queryType"] = 1
        addSubscribe(mRetrofitHelper.getTeamMemberList(map)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<TeamMemberBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<TeamMemberBean>) {
                    if (mData.success == true) {
                        //列表刷新
                        mView?.onGetMembersSuccess(if (mFromUserId.isNullOrBlank())
                            mData.result?.resultList.orEmpty().filterNotNull().filter { !(it.self ?: false) }
                        else mData.result?.resultList.orEmpty().filterNotNull().filter { it.id != mFromUserId })
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }))
    }

    override fun moveFavoritesManager(it: TeamMemberBean.Result) {
        val obj = JSONObject()
        // Delegated property, so reading userId goes through SpUserInfoUtils under the key userId,
        // with an empty string as its default.
        var userId: String by SpUserInfoUtils("userId", "")
        obj.put("toUserId", it.id)
        if (mFromUserId.isNullOrBlank()) obj.put("fromUserId", userId)
        else obj.put("fromUserId", mFromUserId)
        val body: RequestBody = NetworkUtils.buildJsonMediaType(obj.toString())
        addSubscribe(mRetrofitHelper.changeAllFavoritesManager(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        mView?.onChangeManagerSuccess()
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            }))
    }

}
