/*
 * Loads brand names for a platform, caches them per platform id and feeds the view either the full
 * list or a name-filtered subset. setPlatformId should come before getBrandList or filterList,
 * since both key the cache by mPlatformId. The cache lives in the companion object, so all
 * presenter instances share it, and the network is queried only while a platform's entry is
 * missing or empty.
 */
package com.elnedex.elnedex.mvp.index.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.index.impl.IndexBrandContract
import com.elnedex.elnedex.mvp.index.model.BrandBean
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils

import javax.inject.Inject

class IndexBrandPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<IndexBrandContract.View>(), IndexBrandContract.Presenter<IndexBrandContract.View> {
    /**
     * Stays 0 until setPlatformId is called; it serves as both the cache key and the request's
     * platformId.
     */
    var mPlatformId: Int = 0

    override fun setPlatformId(platformId: Int) {
        this.mPlatformId = platformId
    }

    /**
     * isRefreshUi only decides whether the list reaches the view and whether a failure toast
     * shows; the cache is filled either way, and hideLoading runs on the cache hit, success and
     * error paths.
     */
    override fun getBrandList(isRefreshUi: Boolean) {
        val brandList = mBrandData[mPlatformId]
        if (brandList == null || brandList.isEmpty()) {
            val params = HashMap<String, Any>()
            params["platformId"] = mPlatformId
            val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params))
            val subscribe = mRetrofitHelper.getBrandList(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<BrandBean>) {
                        // success must be exactly true; a null flag or an empty or null list
                        // leaves the cache entry unset, so the next call retries the request.
                        if (mData.success != true || mData.list.isNullOrEmpty()) {
                            if (isRefreshUi) {
                                ToastUtils.showToast(mData.errorDesc)
                            }
                        } else {
                            val list = ArrayList<IndexBrandBean>()
                            // Top-level items act as groups whose son entries are the brands: name
                            // takes englishBrand and showName takes brand, and a null son adds
                            // nothing.
                            mData.list.forEach {
                                it.son?.forEach { brand -> list.add(IndexBrandBean(name = brand.englishBrand, showName = brand.brand)) }
                            }
                            mBrandData[mPlatformId] = list
                            if (isRefreshUi)
                                mView?.setBrandData(list)
                        }
                        mView?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.hideLoading()
                    }
                })

            addSubscribe(subscribe)
        } else {
            if (isRefreshUi) {
                mView?.setBrandData(brandList)
            }
            mView?.hideLoading()
        }
    }

    override fun filterList(text: String?) {
        val brandData = mBrandData[mPlatformId]
        // Case-sensitive substring match on name, e.g. "Gu" keeps "Gucci" but not "gucci"; null
        // text matches every non-null name, and an uncached platform gives an empty list.
        val listFilter = ArrayList<IndexBrandBean>(brandData?.filter { it.name?.contains(text.orEmpty()) == true }.orEmpty())
        mView?.setBrandData(listFilter)
    }

    companion object {
        /**
         * Shared by every instance: platform id to its flattened brand list.
         */
        var mBrandData = HashMap<Int, ArrayList<IndexBrandBean>>()
    }
}
