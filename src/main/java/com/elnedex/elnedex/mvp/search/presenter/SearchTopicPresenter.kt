/*
 * Runs topic searches and follow/unfollow requests for a search view, keeping the query text and a
 * paging offset between calls. doSearchTopic turns the offset, query and a fixed page size of 30
 * into a JSON body, sends it through the injected RetrofitHelper and reports the result to the
 * view together with the offset it was sent with. follow and unfollow send the topic id through
 * TrackLogManager's helper instead. When one succeeds, it posts two EventBus events so other
 * screens can update. Every subscription is passed to addSubscribe.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.impl.SearchTopicContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class SearchTopicPresenter @Inject constructor(
    private val mRetrofit: RetrofitHelper
) : RxPresenter<SearchTopicContract.View>(),
    SearchTopicContract.Presenter<SearchTopicContract.View> {
    /**
     * Query text, empty until setContent is called, and sent unchanged as "content" on every page
     * request.
     */
    private var mContent: String = ""

    /**
     * Offset of the last requested page, moved in steps of 30 to match the pageSize sent with it.
     */
    private var mStart = 0
    override fun getContent(): String {
        return mContent
    }

    override fun unFollow(topicId: String) {
        val obj = JSONObject()
        obj.put("topicId",topicId)
        // This goes through TrackLogManager.mRetrofitHelper rather than the injected mRetrofit,
        // and passes false as the flag that doSearchTopic fills from isUseLoading.
        val ol = TrackLogManager.mRetrofitHelper.unFollowTopic(NetworkUtils.buildJsonMediaType(obj.toString()))
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,false){
                override fun onSuccess(mData: BaseResponse<String>) {
                    // Comparing with true treats a null success as a failure.
                    if(mData.success==true){
                        refreshOtherPageList(topicId,false)
                    }else{
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(ol)
    }

    /**
     * A null topicId is posted as an empty string, and the follow-state event is posted before
     * BaseEventBean(26).
     */
    private fun refreshOtherPageList(topicId: String?,isFollow:Boolean){
        EventBus.getDefault().post(EventTopicFollowModel(topicId?:"",isFollow))
        EventBus.getDefault().post(BaseEventBean(26))
    }

    override fun follow(topicId: String) {
        val obj = JSONObject()
        obj.put("topicId",topicId)
        val ol = TrackLogManager.mRetrofitHelper.followTopic(NetworkUtils.buildJsonMediaType(obj.toString()))
            .compose(rxSchedulerHelper())
            .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,false){
                override fun onSuccess(mData: BaseResponse<String>) {
                    if(mData.success==true){
                        refreshOtherPageList(topicId,true)
                    }else{
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(ol)
    }

    override fun doSearchTopic(isUseLoading: Boolean) {
        // Example: a call with true sends start 0, then two calls with false send 30 and then 60.
        if (isUseLoading) {
            mStart = 0
        } else {
            // The offset advances before the request is sent and is not rolled back if the request
            // fails: the view ends paging on any error.
            mStart += 30
        }
        val start = mStart
        // Gson serializes the map into the JSON body, and pageSize stays "30" so that it matches
        // the step used for mStart.
        val map = HashMap<String, String>()
        map.put("start", mStart.toString())
        map.put("content", mContent)
        map.put("pageSize", "30")
        val ol = mRetrofit.searchTopic(
            NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
        ).compose(rxSchedulerHelper()).subscribeWith(object :
            BaseSubscriber<BaseListResponse<SearchTopicBean>>(mView,isUseLoading) {
            override fun onSuccess(mData: BaseListResponse<SearchTopicBean>) {
                if(mData.success==true){
                    // The offset is captured when the request was sent, not read when the response
                    // arrives.
                    mView?.onSearchSuc(start, mData.list)
                }else{
                    // A null errorDesc reaches the view as an empty string.
                    mView?.onSearchError(start,mData.errorDesc?:"")
                }
            }

        })
        addSubscribe(ol)
    }

    /**
     * Setting the text leaves mStart unchanged, so a new query must be followed by
     * doSearchTopic(true) to start again from offset 0.
     */
    override fun setContent(content: String) {
        mContent = content
    }

}
