/*
 * Fetches the hot brand order list in a single request and hands the whole response to the view.
 * The body is a JSON object built from a map and sent through RetrofitHelper, and the subscription
 * goes to addSubscribe.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandHotOrderDetailContract
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import java.util.HashMap
import javax.inject.Inject

class BrandHotOrderDetailPresenter
@Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<BrandHotOrderDetailContract.View>(),
    BrandHotOrderDetailContract.Presenter<BrandHotOrderDetailContract.View> {


    override fun getBrandHotOrderList() {
        val paramsMap = HashMap<String, Any>()
        // Asks for one page of 100 entries from start 0 with platform id 9, the same id the filter
        // presenter sends; no later page is requested.
        paramsMap["pageSize"] = 100
        paramsMap["start"] = 0
        paramsMap["platformId"] = 9
        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(paramsMap))
        val subscription = mRetrofitHelper.getHotBrandOrderList(requestBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<HotBrandBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<HotBrandBean>) {
                        // On success the full response, not just its list, goes to
                        // initHotOrderView; otherwise the server's errorDesc is shown as a toast.
                        if (mData.success == true) mView?.initHotOrderView(mData)
                        else ToastUtils.showToast(mData.errorDesc)
                    }
                })
        addSubscribe(subscription)
    }
}
