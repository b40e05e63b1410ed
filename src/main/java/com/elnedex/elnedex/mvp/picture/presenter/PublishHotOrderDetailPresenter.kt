/*
 * Requests the publish hot-order list from RetrofitHelper with a fixed JSON body and hands the
 * whole response to the view when its success flag is true; otherwise the server's error text is
 * shown as a toast. The request uses the same rxSchedulerHelper, BaseSubscriber and addSubscribe
 * pattern as the other presenters.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.picture.impl.PublishHotOrderDetailContract
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.util.HashMap

import javax.inject.Inject

class PublishHotOrderDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<PublishHotOrderDetailContract.View>(),
    PublishHotOrderDetailContract.Presenter<PublishHotOrderDetailContract.View> {
    override fun getPublishHotOrderList() {
        // Gson turns the map into {"pageSize":100,"start":0,"platformId":2}. The values are fixed,
        // so each call asks for the same first 100 entries and there is no paging.
        val map = HashMap<String, Int>()
        map["pageSize"] = 100
        map["start"] = 0
        map["platformId"] = 2

        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))

        val hotOrderSubscriber = mRetrofitHelper.getPublishHotList(body).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<HotOrderBean>>(mView) {
                override fun onSuccess(mData: BaseListResponse<HotOrderBean>) {
                    if(mData.success == true){
                        // The view gets the whole response object, not only its list.
                        mView?.initHotOrderView(mData)
                    }else{
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(hotOrderSubscriber)
    }
}
