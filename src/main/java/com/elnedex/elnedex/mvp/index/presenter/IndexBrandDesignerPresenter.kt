/*
 * Fetches the designer brand list for the chosen platform, turns each group's sub-entries into
 * display beans, and caches the result per platform in a map shared by all instances of this
 * class. Unlike the all-brands presenter, it shows the loading indicator at the start of every
 * getBrandList call and requests brandNameType 3. mPlatformId, set through setPlatformId, selects
 * both the request body and the cache slot, so it must be set first. filterList then searches only
 * what the cache holds.
 */
package com.elnedex.elnedex.mvp.index.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.index.impl.IndexBrandDesignerContract
import com.elnedex.elnedex.mvp.index.model.BrandBean
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import java.util.Locale

import javax.inject.Inject

class IndexBrandDesignerPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<IndexBrandDesignerContract.View>(), IndexBrandDesignerContract.Presenter<IndexBrandDesignerContract.View> {

    /**
     * onSuccess also reads this when it stores the response, so the slot written is whatever id is
     * current at that moment.
     */
    var mPlatformId = 0
    var mPageName = "brandselection"
    /**
     * Held in the companion, this cache is process-wide for the class and independent of the one
     * in IndexBrandAllPresenter.
     */
    companion object{
        // Designer brand lists cached per platform id
        var mBrandData = hashMapOf<Int,ArrayList<IndexBrandBean>?>()
    }

    override fun setPlatformId(platformId: Int) {
        mPlatformId = platformId
    }

    override fun getBrandList(isRefreshUi : Boolean) {

        val platFormBrand = mBrandData[mPlatformId]
        // Loading is shown before the cache check, on hits as well as misses; the cache-hit branch
        // hides it straight away.
        mView?.showLoading()
        // Null and empty both trigger a request, so an earlier response that yielded no beans does
        // not block a retry.
        if (platFormBrand.isNullOrEmpty()) {
            val map = HashMap<String, Any?>()
            map["platformId"] = mPlatformId
            // Compared with 0 in the all-brands presenter, this value is the only difference in
            // the request body.
            map["brandNameType"] = 3
            val charsetBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
            mRetrofitHelper.getBrandList(charsetBody)
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandBean>>(mView) {
                        override fun onSuccess(mData: BaseListResponse<BrandBean>) {
                            // A response must report success and carry a non-empty list; otherwise
                            // the empty state is shown and loading hidden.
                            if (mData.success == true && !mData.list.isNullOrEmpty()) {
                                val brandAll = arrayListOf<IndexBrandBean>()
                                // Sons are flattened group by group, so groups of 3 and 2 give 5
                                // beans, with englishBrand as name for filtering and brand as
                                // showName.
                                mData.list.forEach {
                                    it.son?.forEach { bean ->
                                        brandAll.add(IndexBrandBean(name = bean.englishBrand,showName = bean.brand))
                                    }
                                }
                                mBrandData[mPlatformId] = brandAll
                                // When isRefreshUi is false the list is only cached for a later
                                // call, and just the loading indicator is cleared.
                                if(isRefreshUi){
                                    mView?.setBrandData(brandAll)
                                }else{
                                    mView?.hideLoading()
                                }
                            } else {
                                // The server's errorDesc is toasted only when the caller asked for
                                // a UI refresh.
                                if(isRefreshUi){
                                    ToastUtils.showToast(mData.errorDesc)
                                }
                                mView?.showNetEmpty()
                                mView?.hideLoading()
                            }
                        }

                        override fun onError(e: Throwable) {
                            // super.onError runs first, then loading is cleared and the empty
                            // state shown.
                            super.onError(e)
                            mView?.hideLoading()
                            mView?.showNetEmpty()
                        }
                    })
                    .run(::addSubscribe)
        } else {
            mView?.hideLoading()
            // A cache hit makes no request; with isRefreshUi false, hiding loading is all that
            // happens.
            if(isRefreshUi){
                mView?.setBrandData(platFormBrand)
            }
        }
    }
    override fun filterList(text: String?) {
        // The match is a lowercase substring test on name, so "ab" keeps "Xaby"; null text matches
        // every named bean, and beans without a name are dropped.
        val data = mBrandData[mPlatformId]?.filter {
            it.name?.lowercase(Locale.getDefault())?.contains(text.orEmpty().lowercase(Locale.getDefault()))?:false
        }
        // If nothing is cached for the platform, the view still receives an empty list rather than
        // null.
        mView?.setBrandData(data as? ArrayList<IndexBrandBean> ?: arrayListOf())
        // Each filter call logs a track event tagged with the raw text, even when it is null.
        TrackLogManager.writeUserTrackLog(
                targetPage = mPageName,
                targetTag = text,
                code = ApiConstants.FILTER_BRAND_EVENT_CODE
        )
    }


}
