/*
 * Home-screen presenter that sends network requests through the injected RetrofitHelper, runs each
 * reply through rxSchedulerHelper and hands every subscription to addSubscribe so RxPresenter owns
 * its disposal. Replies are read in BaseSubscriber onSuccess callbacks, which either store fields
 * through SpUserInfoUtils-delegated properties or call back into the view. getUserInfo and
 * getTeamInfo share the stored "isTry" key: getTeamInfo writes it, and getUserInfo reads it to
 * decide whether to call getTeamInfo.
 */
package com.elnedex.elnedex.mvp.home.presenter

import android.util.Log

import com.elnedex.elnedex.App
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.HomeContract
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean
import com.elnedex.elnedex.mvp.home.model.UserInfoBean
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.login.model.SettingStatusBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import javax.inject.Inject

class HomePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        RxPresenter<HomeContract.View>(), HomeContract.Presenter<HomeContract.View> {

    companion object {
        /**
         * Held in the companion object, so one value is shared by every HomePresenter instance and
         * can be read without one.
         */
        var mGender = "男装"
    }

    override fun getUserInfo() {
        val disposable = mRetrofitHelper.getUserInfo()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<UserInfoBean>>(mView) {
                    // Only a reply whose success is exactly true is handled; false or null leaves
                    // every stored value as it was.
                    override fun onSuccess(data: BaseResponse<UserInfoBean>) {
                        if (data.success == true) {
                            Log.d("userId", data.result?.id.toString())
                            // Assigning to a delegated local writes through SpUserInfoUtils under
                            // the given key, so the value outlives this callback; a null avatar or
                            // name is stored as an empty string.
                            var avatar by SpUserInfoUtils("avatar", "")
                            avatar = data.result?.avatar ?: ""
                            var name by SpUserInfoUtils("name", "")
                            name = data.result?.name ?: ""
                            // The default here is true while getTeamInfo uses false, so with
                            // nothing stored yet team info is fetched. Once getTeamInfo has stored
                            // false, because isNewUserPrivilege was not 2, later getUserInfo calls
                            // skip the team request.
                            var isTry by SpUserInfoUtils("isTry", true)
                            if (isTry) {
                                getTeamInfo()
                            }
                        }
                    }
                })
        addSubscribe(disposable)
    }

    fun getTeamInfo() {
        val disposable = mRetrofitHelper.getTeamInfo("4")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<TeamInfoBean>>(mView) {
                    override fun onSuccess(data: BaseResponse<TeamInfoBean>) {
                        if (data.success == true) {
                            var teamId by SpUserInfoUtils("teamId", "")
                            var teamName by SpUserInfoUtils("teamName", "")
                            // Every flag below is recomputed from this reply, so a null result
                            // stores false for the flags and empty strings for the ids and name.
                            var isManager by SpUserInfoUtils("is_manager", false)
                            var personalTeam by SpUserInfoUtils("personal_team", false)
                            var userId by SpUserInfoUtils("userId", "")
                            var onlySelfTeam by SpUserInfoUtils("only_self_team", false)
                            userId = data.result?.userId ?: ""
                            teamId = data.result?.teamId ?: ""
                            teamName = data.result?.teamName ?: ""
                            //是否是管理员
                            isManager = (data.result?.memberType == 1)
                            //是否是个人团队
                            personalTeam = (data.result?.teamForm == 1)
                            //是否只有一人
                            onlySelfTeam = ((data.result?.memberCount ?: 0) == 1)
                            //免费试用是否配置
                            var isTry by SpUserInfoUtils("isTry", false)
                            // Only the value 2 enables the trial flag; this is the value
                            // getUserInfo checks before calling getTeamInfo.
                            isTry = (data.result?.isNewUserPrivilege == 2)
                        } else {
                            // Unlike the other requests, a failed team lookup is shown to the user
                            // as a toast.
                            ToastUtils.showToast(data.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(disposable)
    }

    override fun checkVersion() {
        // Sends the installed version code read from the App instance; the dialog is shown only
        // when the reply marks isUpdate as true.
        val disposable = mRetrofitHelper.appVersionCheck(AppUtils.getVerCode(App.instance))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<VersionCheckBean>>(mView) {
                    override fun onSuccess(data: BaseResponse<VersionCheckBean>) {
                        if (data.success == true) {
                            if (data.value?.isUpdate == true) {
                                mView?.showUpdateVersion(data.value)
                            }
                        }
                    }
                })
        addSubscribe(disposable)
    }

    override fun checkIsShowSetting() {
        val disposable = mRetrofitHelper.checkIsShowSetting()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<SettingStatusBean>>(mView, true) {
                    override fun onSuccess(data: BaseResponse<SettingStatusBean>) {
                        if (data.success == true) {
                            val configStatus = data.value?.configStatus
                            val showStatus = data.value?.recommendBloggerStatus
                            // Example: configStatus 1 with showStatus 1 does nothing; configStatus
                            // 0 opens the settings page whatever showStatus is; configStatus 1, or
                            // null, with showStatus 0 falls through to the recommended-blogger
                            // page.
                            if (configStatus == 1 && showStatus == 1) {
                                return
                            } else if (configStatus == 0) {
                                mView?.showSettingPage()
                                return
                            }
                            if (showStatus == 0) {
                                mView?.showRecommendBloggerPage()
                            }
                        }
                    }
                })
        addSubscribe(disposable)

    }

    /**
     * No request is made here; the target page goes straight to TrackLogManager.writeTrackLog, and
     * no disposable is registered.
     */
    override fun sendEventLog(targetPage: String) {
        TrackLogManager.writeTrackLog(targetPage)
    }
}
