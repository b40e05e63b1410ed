/*
 * Loads the team members awaiting review and sends a review decision for one member, both through
 * RetrofitHelper, and reports to the attached TeamReviewContract view. Both requests run through
 * rxSchedulerHelper and are registered with addSubscribe. When a response is not successful, each
 * method only shows errorDesc as a toast, and the view receives no error callback.
 */
package com.elnedex.elnedex.mvp.team.presenter

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.team.impl.TeamReviewContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class TeamReviewPresenter @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<TeamReviewContract.View>(),
    TeamReviewContract.Presenter<TeamReviewContract.View> {

    /**
     * The request body has two entries: teamUserId, sent as an empty string when the bean has
     * none, and status, which is the caller's type passed through unchanged.
     */
    override fun reviewMember(bean: TeamMemberBean.Result, type: Int) {
        val map = hashMapOf<String, Any>()
        map["teamUserId"] = bean.teamUserId ?: ""
        map["status"] = type

        class ReviewMemberSubscriber(view: BaseContract.BaseView?, showLoad: Boolean) : BaseSubscriber<BaseResponse<String>>(view, showLoad) {
            override fun onSuccess(mData: BaseResponse<String>) {
                if(mData.success == true) {
                    this@TeamReviewPresenter.mView?.onReviewSuccess()
                } else {
                    ToastUtils.showToast(mData.errorDesc)
                }
            }
        }

        addSubscribe(mRetrofit.reviewMember(map)
                .compose(rxSchedulerHelper())
                .subscribeWith(ReviewMemberSubscriber(mView, true)))
    }

    override fun getReviewMemberList() {
        class ReviewMemberListSubscriber(view: BaseContract.BaseView?) : BaseSubscriber<BaseResponse<TeamMemberBean>>(view) {
            override fun onSuccess(mData: BaseResponse<TeamMemberBean>) {
                if(mData.success == true) {
                    // The view receives the whole response wrapper, not just its result.
                    this@TeamReviewPresenter.mView?.onGetMemberListSuccess(mData)
                } else {
                    ToastUtils.showToast(mData.errorDesc)
                }
            }
        }
        addSubscribe(mRetrofit.getReviewMemberList(4)
                .compose(rxSchedulerHelper())
                .subscribeWith(ReviewMemberListSubscriber(mView)))
    }
}
