/*
 * Sends two independent background requests whose results only trigger view actions; nothing is
 * stored in the presenter. getBindInsInfo asks the view to start binding when the response carries
 * one specific error code. getAllFollowCount shows the guide when the user follows at least one
 * blogger or brand. Each subscription passes false to BaseSubscriber and is registered through
 * addSubscribe on the RxPresenter base.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.HomeFollowContract
import com.elnedex.elnedex.mvp.home.model.FollowCountBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

class HomeFollowPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<HomeFollowContract.View>(), HomeFollowContract.Presenter<HomeFollowContract.View> {

    override fun getBindInsInfo() {
        val o = mRetrofitHelper.getBindInsBloggerInfo()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<InsBloggerBean>>(mView, false) {
                    // Any other error code, and any successful response, leads to no view call.
                    override fun onSuccess(mData: BaseResponse<InsBloggerBean>) {
                        // this error code asks the user to bind an Instagram account
                        if (mData.errorCode == "INS0004") {
                            mView?.startBindIns()
                        }
                    }

                })

        addSubscribe(o)
    }

    override fun getAllFollowCount() {
        val o = mRetrofitHelper.getAllFollowCount()
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<FollowCountBean>>(mView, false) {

                    override fun onSuccess(mData: BaseResponse<FollowCountBean>) {
                        // A response whose success flag is not true counts as zero bloggers, as
                        // does a missing value or count.
                        val bloggerCount = if (mData.success == true) mData.value?.bloggerCount ?: 0 else 0
                        if (bloggerCount > 0) {
                            mView?.showGuide()
                        } else {
                            // A missing value gives 0 brands. For example, 0 bloggers and 3 brands
                            // still shows the guide.
                            val brandCount = mData.value?.brandCount ?: 0
                            if (brandCount > 0) {
                                mView?.showGuide()
                            }
                        }
                    }

                })
        addSubscribe(o)
    }

}
