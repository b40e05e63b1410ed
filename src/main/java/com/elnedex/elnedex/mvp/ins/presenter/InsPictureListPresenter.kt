/*
 * Fetches the hot topic list and hands it to the view through onGetHotTopicListSuc, with no
 * request body or paging.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.InsPictureListContract
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class InsPictureListPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<InsPictureListContract.View>(),
    InsPictureListContract.Presenter<InsPictureListContract.View> {

    override fun getHotTopicList() {
        val subscribe = mRetrofitHelper.getInsTopic()
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<InsTopicBean>>(mView) {
                override fun onSuccess(mData: BaseListResponse<InsTopicBean>) {
                    if (mData.success == true) {
                        // mData.list is passed as-is and may be null even on success.
                        mView?.onGetHotTopicListSuc(mData.list)
                    } else
                        mView?.onGetHotTopicListSuc(null)
                }

                // Only the base handling runs, so a network failure produces no
                // onGetHotTopicListSuc call at all.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        addSubscribe(subscribe)
    }

}
