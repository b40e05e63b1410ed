/*
 * Loads the list of article types from RetrofitHelper under the key "articleType" and shows the
 * loading indicator while it does. A successful response hands the list to the view, and a failure
 * reported by the server shows its errorDesc as a toast.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.TrendListContract
import com.elnedex.elnedex.mvp.home.model.ArticleTypeBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class TrendListPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<TrendListContract.View>(),
    TrendListContract.Presenter<TrendListContract.View> {

    /**
     * 获取标题列表
     */
    override fun loadTitleList() {
        addSubscribe(mRetrofitHelper.getArticleType("articleType")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<ArticleTypeBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<ArticleTypeBean>) {
                    if (mData.success == true) {
                        // The second argument is always false here.
                        mView?.onTitleListResult(mData.list, false)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }

                // Only BaseSubscriber's handling runs, so on a network error the view gets no
                // title list callback.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }))
    }
}
