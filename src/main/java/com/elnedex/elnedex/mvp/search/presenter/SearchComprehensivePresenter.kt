/*
 * Runs the keyword search screen's chained requests and its follow toggles for bloggers, brands
 * and topics. initParams must store the filter params before getSearchResult runs, because every
 * search request reads the keyword from them. getSearchResult starts a strict sequence: overall
 * results, runways, brands, bloggers, then topics. Each step starts the next one only from its own
 * callbacks, whether it succeeded or failed, so the view gets one result-or-error callback per
 * section in that order. Every subscription is passed to addSubscribe on RxPresenter, and follow
 * changes are announced to other screens through EventBus posts.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.index.model.BrandBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.impl.SearchComprehensiveContract
import com.elnedex.elnedex.mvp.search.model.CompresiveSearchBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

/**
 * RetrofitHelper is injected and backs every request except the two topic follow calls, which go
 * through TrackLogManager's helper.
 */
class SearchComprehensivePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    RxPresenter<SearchComprehensiveContract.View>(), SearchComprehensiveContract.Presenter<SearchComprehensiveContract.View> {
    /**
     * Stays null until initParams is called; each request then reads mParams?.keyWords, so a
     * missing params object becomes a missing or empty keyword rather than a crash.
     */
    private var mParams: SearchFilterRequestParams? = null

    // Starts the chained search: overall -> runways -> brands -> bloggers -> topics
    override fun getSearchResult() {
        val jsonObject = JSONObject()
        // With org.json, putting a null value removes the key, so a null keyword sends an empty
        // object {} instead of "keyWords": null.
        jsonObject.put("keyWords",mParams?.keyWords)
        val requestBody = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        val subscribe = mRetrofit.getCompresiveSearch(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseListResponse<CompresiveSearchBean>>(mView,false){
                override fun onSuccess(mData: BaseListResponse<CompresiveSearchBean>) {
                    // A successful response with a null or empty list still takes the error
                    // branch, which calls onSearchCompresiveError and toasts errorDesc.
                    if(mData.success == true&&!mData.list.isNullOrEmpty()){
                        mView?.onSearchCompresiveSuc(mData.list)
                       getRunwaysData()
                    }else{
                        mView?.onSearchCompresiveError()
                        ToastUtils.showToast(mData.errorDesc)
                        getRunwaysData()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The chain continues after a network failure too, so runways and later
                    // sections still load when the overall search fails.
                    getRunwaysData()
                }

            })
        addSubscribe(subscribe)
    }

    /**
     * Fourth step of the chain: asks for the first 4 bloggers (start 0, pageSize 4) that match the
     * keyword, sent as "content".
     */
    private fun sendBloggerRequest(){
        val request = JSONObject()
        request.put("start", 0)
        request.put("pageSize", 4)
        // The blogger request sends platformId 1, while the runway request in getRunwaysData sends
        // platformId 2.
        request.put("platformId", 1)
        request.put("content", mParams?.keyWords)

        val requestBody = NetworkUtils.buildJsonMediaType(request.toString())
        val subscribe = mRetrofit.searchBloggerList(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, false) {
                override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {

                    if (mData.success == true) {
                        // An empty or null list is still passed as a success here, unlike the
                        // overall and brand steps; a missing total becomes 0.
                        mView?.onSearchBloggerSuc(mData.list, mData.total ?: 0)
                    } else {
                        mView?.onSearchBloggerError()
                    }
                   // Topics are requested after both branches, so the chain always reaches its
                   // last step.
                   doSearchTopic()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onSearchBloggerError()
                    // Loading is hidden here, and the topic request still runs after this error.
                    mView?.hideLoading()
                    doSearchTopic()
                }
            })
        addSubscribe(subscribe)
    }

    /**
     * Only stores the reference; nothing is requested until getSearchResult is called.
     */
    override fun initParams(params: SearchFilterRequestParams?) {
        mParams = params
    }

    /**
     * Toggles follow state for a blogger: the current subscribe flag picks the endpoint, and type
     * 1 goes into the body with bloggerId.
     */
    override fun changeBloggerFollow(it: InsBloggerBean) {
        val requestJson = JSONObject()
        requestJson.put("bloggerId", it.bloggerId)
        requestJson.put("type", 1)
        // subscribe == 1 is read as already followed, so it sends unFollow; any other value sends
        // follow.
        val mRequest: Flowable<BaseResponse<String>> = if (it.subscribe == 1) {
            val requestBody = NetworkUtils.buildJsonMediaType(requestJson.toString())
            mRetrofit.unFollow(requestBody)
        } else {
            val requestBody = NetworkUtils.buildJsonMediaType(requestJson.toString())
            mRetrofit.follow(requestBody)
        }
        val subscribe = mRequest.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // The bean is handed back unchanged, so updating its subscribe flag is
                        // left to the view's onBloggerFollowChangeSuccess.
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onBloggerFollowChangeSuccess(it)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribe)
    }
    /**
     * Second step of the chain: the first 3 pictures (start 0, pageSize 3, orderType 1) for the
     * keyword, built from a PictureRequestParam object instead of a JSONObject.
     */
    private fun getRunwaysData(){
        val requestParam = PictureRequestParam()
        requestParam.pageSize = 3
        requestParam.start = 0
        requestParam.platformId = 2
        requestParam.orderType = 1
        requestParam.keyWords = mParams?.keyWords
        // Gson serializes the whole PictureRequestParam, so its fields that are not set here go
        // out with whatever values GsonUtil writes for them.
        val requestJson = GsonUtil.toJson(requestParam)
        val requestBody = NetworkUtils.buildJsonMediaType(requestJson)
        val subscribe = mRetrofit.getPictureList(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, false) {
                override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                    if (mData.success == true) {
                        mView?.onSearchRunwaySuc(mData.list, mData.total ?: 0)
                    } else {
                        mView?.onSearchRunwayError()
                    }
                    // Brands are requested after either success branch, and after an error.
                    getBrandData()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onSearchRunwayError()
                    getBrandData()
                }
            })
        addSubscribe(subscribe)
    }
    /**
     * Third step of the chain: the first 4 brands matching the keyword; the blogger request
     * follows in every outcome.
     */
    private fun getBrandData(){
        val request = JSONObject()
        request.put("start", 0)
        request.put("pageSize", 4)
        request.put("content", mParams?.keyWords)

        val requestBody = NetworkUtils.buildJsonMediaType(request.toString())
        val subscribe = mRetrofit.getCompresiveBrandList(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<BrandBean.BrandNameBean>>(mView, false) {
                override fun onSuccess(mData: BaseListResponse<BrandBean.BrandNameBean>) {
                    // As in the overall search, success with a null or empty list counts as an
                    // error for this section.
                    if (mData.success == true&&!mData.list.isNullOrEmpty()) {
                        val brandList = ArrayList<FollowBrandBean>()
                        // Each BrandBean.BrandNameBean is copied into a FollowBrandBean from
                        // brand, subscribe and englishBrand, so the view receives the same type
                        // that changeBrandFollow accepts.
                        mData.list.forEach {
                         brandList.add(FollowBrandBean(it.brand,it.subscribe,it.englishBrand))
                        }
                        mView?.onSearchBrandSuc(brandList, mData.total ?: 0)
                        sendBloggerRequest()
                    } else {
                        mView?.onSearchBrandError()
                        sendBloggerRequest()
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onSearchBrandError()
                    sendBloggerRequest()
                }
            })
        addSubscribe(subscribe)
    }

    /**
     * Mirrors changeBloggerFollow on the same follow and unFollow endpoints, but sends type 2 and
     * the brand's englishName instead of a blogger id.
     */
    override fun changeBrandFollow(brandBean: FollowBrandBean) {
        val requestJson = JSONObject()
        requestJson.put("brand", brandBean.englishName)
        requestJson.put("type", 2)
        val subscribe: Flowable<BaseResponse<String>> = if (brandBean.subscribe == 1) {
            val requestBody = NetworkUtils.buildJsonMediaType(requestJson.toString())
            mRetrofit.unFollow(requestBody)
        } else {
            val requestBody = NetworkUtils.buildJsonMediaType(requestJson.toString())
            mRetrofit.follow(requestBody)
        }
        val addSubscribe = subscribe.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        // Brand changes post BaseEventBean(19), while blogger changes post
                        // BaseEventBean(20).
                        EventBus.getDefault().post(BaseEventBean(19))
                        mView?.onBrandFollowChangeSuccess(brandBean)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(addSubscribe)
    }

    /**
     * Unfollows a topic; on success it only notifies other screens through EventBus and does not
     * call back into the view.
     */
    override fun unFollow(topicId: String) {
        val json = JSONObject()
        json.put("topicId", topicId)
        val requestBody = NetworkUtils.buildJsonMediaType(json.toString())
        // Unlike the other requests, this uses TrackLogManager.mRetrofitHelper rather than the
        // injected mRetrofit.
        val subscribe = TrackLogManager.mRetrofitHelper.unFollowTopic(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,false){
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        refreshOtherPageList(topicId,false)
                    } else {
                        // A rejected request only shows a toast with errorDesc; no view callback
                        // or event is sent.
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribe)
    }
    /**
     * Posts two events in order: an EventTopicFollowModel carrying the topic id and new state (a
     * null id becomes ""), then BaseEventBean(26).
     */
    private fun refreshOtherPageList(topicId: String?, isFollow: Boolean) {
        EventBus.getDefault().post(EventTopicFollowModel(topicId ?: "", isFollow))
        EventBus.getDefault().post(BaseEventBean(26))
    }

    /**
     * Same flow as unFollow through followTopic, and it reports the new state as true.
     */
    override fun follow(topicId: String) {
        val json = JSONObject()
        json.put("topicId", topicId)
        val requestBody = NetworkUtils.buildJsonMediaType(json.toString())
        val subscribe = TrackLogManager.mRetrofitHelper.followTopic(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView,false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        refreshOtherPageList(topicId,true)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribe)
    }
  /**
   * Last step of the chain, reached from both sendBloggerRequest callbacks, and also public so the
   * topic search can be run alone.
   */
  fun doSearchTopic(){
    // All values are strings in a String map, so Gson writes
    // {"start":"0","content":"<keyword>","pageSize":"27"} with quoted numbers, unlike the numeric
    // fields of the other requests.
    val params = HashMap<String, String>()
    params["start"] = 0.toString()
    // A missing params object or keyword is sent as an empty content string rather than dropped.
    params["content"] = mParams?.keyWords?:""
    params["pageSize"] = 27.toString()

    val jsonStr = GsonUtil.toJson(params)
    val body = NetworkUtils.buildJsonMediaType(jsonStr)
    val subscribe = mRetrofit.searchTopic(body)
        .compose(rxSchedulerHelper())
        .subscribeWith(object : BaseSubscriber<BaseListResponse<SearchTopicBean>>(mView) {
            override fun onSuccess(mData: BaseListResponse<SearchTopicBean>) {
                if (mData.success == true) {
                    mView?.onSearchSuc(mData.total ?: 0, mData.list)
                } else {
                    mView?.onSearchError(mData.errorDesc ?: "")
                }
               // hideLoading runs after both success and failure responses, so loading ends once
               // the topic step replies.
               mView?.hideLoading()
            }
        })
    addSubscribe(subscribe)
}
}
