/*
 * Drives a picture-search detail screen: initPictureParams turns a config's detail URLs into an
 * ordered list of query image URLs, and each URL gets its own paging state in mCacheData. The view
 * asks for a position through getDataList, which serves cached results or calls
 * getNextPagePictureList, and sendRequest fetches 27-result pages by image URL. sendRequest merges
 * each page into that URL's cache entry and reports back to the view by position.
 * initPictureParams must run first, because mUrls is lateinit. checkBrandInfo separately confirms
 * a brand exists before the view opens its detail page.
 */
package com.elnedex.elnedex.mvp.home.presenter

import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.mvp.brand.model.BrandDetailBean
import com.elnedex.elnedex.mvp.home.impl.TopDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureByPictureParam
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import io.reactivex.Flowable
import javax.inject.Inject

class TopDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<TopDetailContract.View>(mRetrofitHelper), TopDetailContract.Presenter<TopDetailContract.View> {


    /**
     * Query image URLs in page order; a position from the view indexes this list, and each entry
     * is also the key into mCacheData.
     */
    private lateinit var mUrls: List<String>
    /**
     * Paging state per query URL: start is the offset for the next request, and response holds the
     * accumulated results; duplicate URLs share one entry.
     */
    var mCacheData = LinkedHashMap<String, RequestPictureParams?>()

    override fun initPictureParams(data: NewTopPictureBean.ImgConfig?) {
        // detailUrl arrives as a JSON string, so it is parsed here into the DetailUrls list and
        // stored back on the config.
        var type1 = object : TypeToken<ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>>() {}.type
        val mData=         GsonUtil.fromJson(data?.detailUrl,type1) as ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>?
        data?.detailUrls=mData
        // A non-empty detail list yields one URL per item, with a missing mask URL becoming "";
        // otherwise the list is the single mainUrl.
        this.mUrls = data?.detailUrls?.takeIf { it.isNullOrEmpty().not() }?.let { it.map { s -> s?.mask?.maskUrl ?: "" } }?:run {
            mutableListOf(data?.mainUrl ?: "")
        }
        // Puts fresh state (start 0, no data) on every URL, discarding results cached earlier
        // under the same key; entries for other keys are kept.
        mUrls.forEach {
            mCacheData[it] = RequestPictureParams(0, RequestPictureParams.DataResult(0, null))
        }
    }

    /**
     * Returns cached results for a position, or null after starting a fetch when nothing is cached
     * yet; an out-of-range position maps to the "" key.
     */
    override fun getDataList(position: Int): ArrayList<BasePictureBean>? {
        val key = mUrls.getOrNull(position)?:""
        val cacheData = mCacheData[key]?.response?.data
        if (cacheData == null || cacheData.isEmpty()) {
            getNextPagePictureList(position)
            return null
        }else{
            return cacheData
        }
    }

    override fun getFirstPictureList(showLoading: Boolean) {
        getNextPagePictureList(0)
    }

    override fun getNextPagePictureList(currentItem: Int) {
        val key = mUrls.getOrNull(currentItem)?:""
        // Uses the entry's stored offset, so repeated calls walk forward page by page (0, 27,
        // 54…); a URL with no entry starts at 0.
        sendRequest(mCacheData[key]?.start ?:0, key, isShowLoading = false)
    }

    private fun sendRequest(start: Int, url: String, isShowLoading: Boolean) {
        // The page size here must match the 27 added to the offsets in onSuccess.
        val requestParams=SearchPictureByPictureParam(url = url, pageSize = 27, start = start)
        var body=NetworkUtils.buildJsonMediaType(GsonUtil.toJson(requestParams))
        addSubscribe(mRetrofitHelper.searchPictureByPicture(body)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, isShowLoading) {

                override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                    if (mData.success == true) {
                        // params is the same object the view receives below, so it sees the
                        // updated state.
                        val params = mCacheData[url]
                        mCacheData[url] = params?.let {
                            // An empty page clears hasNextPage, which ends paging for this URL.
                            it.hasNextPage = !mData.list.isNullOrEmpty()
                            // The first page replaces any data; later pages append to it.
                            if (start==0){
                                it.response?.data = mData.list
                            }else{
                                // a later page has already been loaded, drop this result
                                if (it.response?.start?:0>start){
                                    // Returning leaves onSuccess, so the view gets no callback for
                                    // the stale page.
                                    return
                                }
                                val addData = mData.list
                                if (addData != null) it.response?.data?.addAll(addData)
                            }
                            // Example: a page requested at start 27 sets the next offset to 54.
                            it.response?.start = start+ 27
                            it.start=start+ 27
                            it
                        }
                        // indexOf gives the first position holding this URL, which is the one
                        // reported when URLs repeat.
                        mView?.onGetPictureListFinish(mUrls.indexOf(url), start, true, params, mData.list)
                    } else {
                        mView?.onGetPictureListFinish(mUrls.indexOf(url), start, false)
                        ToastUtils.showToast(mData.errorDesc)
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onGetPictureListFinish(mUrls.indexOf(url), start, false)
                }
            }
        ))
    }


    override fun checkBrandInfo(brand: String?) {
        // A null brand is sent as ""; the loading indicator is shown during the request.
        addSubscribe(mRetrofitHelper.getBrandDetail(brand?:"")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<BrandDetailBean>>(
                mView, true) {

                override fun onSuccess(mData: BaseResponse<BrandDetailBean>) {
                    if (mData.success == true) {
                        mView?.enterBrandDetail(brand ?: "")
                    } else {
                        // This error code gets the localized not-exist message instead of the
                        // server's description.
                        if (mData.errorCode == "BRAND01") {
                            ToastUtils.showToast(AppUtils.getString(R.string.brand_not_exist))
                        } else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                }

            }))
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>>? {
        return null
    }
}
