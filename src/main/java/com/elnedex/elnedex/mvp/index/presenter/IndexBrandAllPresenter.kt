/*
 * Loads the brand list for the selected platform, flattens each brand group's sub-entries into
 * display beans, and caches them in a map shared by every instance of this class. setPlatformId
 * must run before getBrandList and filterList, because both read mPlatformId to pick the cache
 * slot. getBrandList either serves the cache or fills it, while filterList only reads the cache,
 * so it finds nothing until a fetch for that platform has succeeded.
 */
package com.elnedex.elnedex.mvp.index.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.index.impl.IndexBrandAllContract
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

class IndexBrandAllPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<IndexBrandAllContract.View>(), IndexBrandAllContract.Presenter<IndexBrandAllContract.View> {

    /**
     * This is the mBrandData key and the platformId request field, and onSuccess reads it again to
     * choose the slot it writes.
     */
    var mPlatformId = 0
    var mPageName = "brandselection"
    /**
     * Because the cache lives in the companion, it outlives any one presenter and is shared by all
     * instances; the designer presenter keeps a separate map.
     */
    companion object{
        // Brand lists cached per platform id
        var mBrandData = hashMapOf<Int,ArrayList<IndexBrandBean>?>()
    }

    override fun setPlatformId(platformId: Int) {
        mPlatformId = platformId
    }

    override fun getBrandList(isRefreshUi: Boolean) {
        // A null or empty entry counts as a miss, so a fetch that produced no beans is retried on
        // the next call.
        val platFromBrand = mBrandData[mPlatformId]
        if(platFromBrand.isNullOrEmpty()){
            val map = HashMap<String, Any>()
            map["platformId"] = mPlatformId
            // This is the only request field that differs from the designer presenter, which sends
            // 3.
            map["brandNameType"] = 0
            val charsetBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
            mRetrofitHelper.getBrandList(charsetBody)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandBean>>(mView) {
                    override fun onSuccess(mData: BaseListResponse<BrandBean>) {
                        if (mData.success == true && !mData.list.isNullOrEmpty()) {
                            val brandAll = arrayListOf<IndexBrandBean>()
                            // Each group's son entries are flattened in order, so groups holding 3
                            // and 2 sons give 5 beans; a group with a null son adds nothing.
                            mData.list.forEach {
                                it.son?.forEach { bean ->
                                    brandAll.add(IndexBrandBean(name = bean.englishBrand,showName = bean.brand))
                                }
                            }
                            mBrandData[mPlatformId] = brandAll
                            // With isRefreshUi false the call only warms the cache: data is stored
                            // but not pushed to the view.
                            if(isRefreshUi){
                                mView?.setBrandData(brandAll)
                            }else{
                                mView?.hideLoading()
                            }
                        } else {
                            // The error text is toasted only for a visible refresh, but the empty
                            // state is shown either way.
                            if(isRefreshUi){
                                ToastUtils.showToast(mData.errorDesc)
                            }
                            mView?.showNetEmpty()
                            mView?.hideLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showNetEmpty()
                        mView?.hideLoading()
                    }
                })
                .run(::addSubscribe)
        }else{
            if(isRefreshUi){
                mView?.setBrandData(platFromBrand)
            }
            mView?.hideLoading()
        }
    }

    override fun filterList(text: String?) {
        val data = mBrandData[mPlatformId]?.filter {
            // This is a case-insensitive substring test on name (englishBrand), so text "ab" keeps
            // "xABy"; null text becomes empty and matches every bean with a name, while beans with
            // a null name never match.
            it.name?.lowercase(Locale.getDefault())?.contains(text.orEmpty().lowercase(Locale.getDefault()))?:false
        }
        // With nothing cached for the platform, the view gets an empty list.
        mView?.setBrandData(data as? ArrayList<IndexBrandBean> ?: arrayListOf())
        // A track event is written on every call, even for null text.
        TrackLogManager.writeUserTrackLog(
            targetPage = mPageName,
            targetTag = text,
            code = ApiConstants.FILTER_BRAND_EVENT_CODE
        )
    }
}
