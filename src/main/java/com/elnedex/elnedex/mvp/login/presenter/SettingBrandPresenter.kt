/*
 * Loads the hot brand order list for the post-login setting page and hands it to the view.
 * getBrandHotOrderList serialises start 0 and pageSize 100 into a JSON body, so only the first 100
 * entries are requested. It sends the body through getHotBrandOrderList and registers the
 * subscription with addSubscribe.
 */
package com.elnedex.elnedex.mvp.login.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.login.impl.SettingBrandContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

/**
 * 登录后页面设置
 */
class SettingBrandPresenter : RxPresenter<SettingBrandContract.View>,
    SettingBrandContract.Presenter<SettingBrandContract.View> {

    private val mRetrofitHelper: RetrofitHelper

    @Inject
    constructor(retrofitHelper: RetrofitHelper) {
        mRetrofitHelper = retrofitHelper
    }

    override fun getBrandHotOrderList() {
        val hashMap = HashMap<String, Int>()
        hashMap.put("pageSize", 100)
        hashMap.put("start", 0)

        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(hashMap))
        var subscription = mRetrofitHelper.getHotBrandOrderList(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<BaseListResponse<HotBrandBean>>(mView) {
                override fun onSuccess(mData: BaseListResponse<HotBrandBean>) {
                    // On success a null list is replaced by an empty ArrayList, so
                    // onGetBrandSuccess always gets a non-null list. A false or null success shows
                    // errorDesc as a Toast and the view gets no callback.
                    if (mData.success == true) {
                        mView?.onGetBrandSuccess(mData.list ?: arrayListOf())
                    } else ToastUtils.showToast(mData.errorDesc)
                }
            })
        addSubscribe(subscription)
    }
}
