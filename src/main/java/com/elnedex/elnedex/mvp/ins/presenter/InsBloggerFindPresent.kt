/*
 * Fetches the recommended tag config, a map from section name to tag list, and gives the view the
 * list for the gender currently selected. The section key comes from the shared
 * HomePresenter.mGender. If the map is null or lacks that key, the view is not called.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.ins.impl.InsBloggerFindContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.rxSchedulerHelper

import java.util.LinkedHashMap

import javax.inject.Inject

class InsBloggerFindPresent @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<InsBloggerFindContract.View>()
    , InsBloggerFindContract.Presenter<InsBloggerFindContract.View> {
    override fun getCategoryList() {
        // A LinkedHashMap keeps the sections in the order they were parsed.
        addSubscribe(mRetrofitHelper.getRecommendInsConfig("recommendInsTag").compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<LinkedHashMap<String, List<String>>>>(mView) {
                    override fun onSuccess(mData: BaseResponse<LinkedHashMap<String, List<String>>>) {
                        // Only the two exact gender strings map to WOMEN or MEN. Any other value,
                        // including null, falls back to KIDS.
                        var configName = when (HomePresenter.mGender) {
                            "女装" -> "WOMEN"
                            "男装" -> "MEN"
                            else -> "KIDS"
                        }
                        mData.value?.let {
                            // When the key is missing, neither a callback nor an error reaches the
                            // view.
                            if (it.containsKey(configName))
                                mView?.onGetCategorySuccess(mData.value?.get(configName))
                        }
                    }
                }))
    }
}
