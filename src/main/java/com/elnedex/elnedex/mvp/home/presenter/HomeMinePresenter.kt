/*
 * Fetches the user's profile and team details through RetrofitHelper, stores selected fields
 * through SpUserInfoUtils property delegates, and tells the HomeMineContract view to update. Each
 * request runs through rxSchedulerHelper and is registered with addSubscribe from RxPresenter. Its
 * BaseSubscriber receives mView, and the onError overrides call super first. Every path of both
 * requests ends with finishRefresh, so the view's refresh indicator stops on success, on a
 * server-reported failure and on a thrown error. The two fetches are independent, and neither
 * reads what the other stores.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.HomeMineContract
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean
import com.elnedex.elnedex.mvp.home.model.UserInfoBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

/**
 * mView comes from RxPresenter and may be null, which is why every view call here is a safe call.
 */
class HomeMinePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        RxPresenter<HomeMineContract.View>(), HomeMineContract.Presenter<HomeMineContract.View> {

    override fun getUserInfo() {
        addSubscribe(
            mRetrofitHelper.getUserInfo()
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseResponse<UserInfoBean>>(mView) {
                        override fun onSuccess(mData: BaseResponse<UserInfoBean>) {
                            // success is compared with true because it may be null; null or false
                            // takes the else branch, which only stops the refresh and, unlike
                            // getTeamInfo, shows no toast.
                            if(mData.success==true){
                                //保存用户信息
                                mData.result?.id
                                // Assigning to this delegated local writes through SpUserInfoUtils
                                // under the key avatar; a null result or avatar stores an empty
                                // string, overwriting any earlier value.
                                var avatar by SpUserInfoUtils("avatar", "")
                                avatar=mData.result?.avatar?:""
                                var name by SpUserInfoUtils("name", "")
                                name=mData.result?.name?:""
                                // bindUserInfo takes no arguments, so the view has to read back
                                // the values just stored, which is why storing comes first.
                                mView?.bindUserInfo()
                                mView?.finishRefresh()
                            }else{
                                mView?.finishRefresh()
                            }
                        }

                        override fun onError(e: Throwable) {
                            // BaseSubscriber's own error handling runs before the refresh is
                            // stopped.
                            super.onError(e)
                            mView?.finishRefresh()
                        }

                    }))
    }

    override fun getTeamInfo() {
        addSubscribe(
            mRetrofitHelper.getTeamInfo("4")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<TeamInfoBean>>(mView) {
                    override fun onSuccess(mData: BaseResponse<TeamInfoBean>) {
                        if (mData.success == true) {
                            // Six values are stored under their keys; with a null result the
                            // strings become empty and the three flags false, since null == 1 is
                            // false.
                            var teamId by SpUserInfoUtils("teamId", "")
                            var teamName by SpUserInfoUtils("teamName", "")
                            var isManager by SpUserInfoUtils("is_manager", false)
                            var personalTeam by SpUserInfoUtils("personal_team", false)
                            var userId by SpUserInfoUtils("userId", "")
                            var onlySelfTeam by SpUserInfoUtils("only_self_team", false)

                            userId = mData.result?.userId ?: ""
                            teamId = mData.result?.teamId ?: ""
                            teamName = mData.result?.teamName ?: ""
                            // Codes become flags by equality with 1: memberType 1 gives isManager
                            // true, and any other value or null gives false; teamForm and
                            // memberCount follow the same rule.
                            isManager = mData.result?.memberType == 1
                            personalTeam = mData.result?.teamForm == 1
                            onlySelfTeam = mData.result?.memberCount == 1

                            // The trial flag (isNewUserPrivilege == 2) goes straight to the view
                            // before isTry is stored, so reading isTry from storage inside
                            // bindAccountView would see the previous value.
                            mView?.bindAccountView(mData.result?.isNewUserPrivilege == 2, mData.result?.days, mData.result?.serviceEndTime)
                            var isTry by SpUserInfoUtils("isTry", false)
                            isTry=mData.result?.isNewUserPrivilege==2
                            mView?.finishRefresh()

                        } else {
                            // Unlike getUserInfo, a failed response here shows errorDesc to the
                            // user.
                            ToastUtils.showToast(mData.errorDesc)
                            mView?.finishRefresh()

                        }
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.finishRefresh()
                    }

                })
        )
    }


}
