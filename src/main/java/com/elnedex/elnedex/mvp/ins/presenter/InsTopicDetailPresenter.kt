/*
 * Sends ins topic requests for a topic detail screen: recording a recent view, following,
 * unfollowing and loading the topic's detail. Each method builds its request, runs it through
 * rxSchedulerHelper and hands the resulting subscriber to addSubscribe. Follow and unfollow report
 * to the rest of the app through EventBus rather than the view, and show the server's error text
 * as a toast when they fail. The detail load only tells the view whether the topic is subscribed.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.InsTopicDetailContract
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class InsTopicDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<InsTopicDetailContract.View>(), InsTopicDetailContract.Presenter<InsTopicDetailContract.View> {

    private var mBean: InsTopicBean? = null

    /**
     *  添加最近浏览的话题
     */
    override fun addRecentTopic(topicId: String) {
        // The body is a JSON object with the single key topicId, turned into a request body by
        // NetworkUtils.buildJsonMediaType.
        val jsonObject = JSONObject()
        jsonObject.put("topicId", topicId)
        val subscribeWith = mRetrofitHelper.addRecentTopic(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView) {
                // The response is ignored on success, so only BaseSubscriber's own handling
                // applies to this call.
                override fun onSuccess(mData: BaseResponse<Any>) {
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     *  关注ins 话题
     */
    override fun follow(topicId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("topicId", topicId)
        val subscribeWith =
            TrackLogManager.mRetrofitHelper.followTopic(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // Comparing with true sends a false or missing success flag to the toast
                    // branch.
                    if(mData.success == true){
                        // Only a confirmed follow is broadcast to other pages, with isFollow set
                        // to true.
                        refreshOtherPageList(topicId,true)
                    }else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     *  刷新其他页面数据
     */
    private fun refreshOtherPageList(topicId: String? , isFollow: Boolean) {
        // A null topicId is posted as an empty string, so the event never carries null. Listeners
        // get the topic event before BaseEventBean(26).
        EventBus.getDefault().post(EventTopicFollowModel(topicId?:"",isFollow))
        EventBus.getDefault().post(BaseEventBean(26))
    }

    /**
     *  取消关注ins 话题
     */
    override fun unFollow(topicId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("topicId", topicId)
        // Uses the same topicId body as follow, but sends it to the unfollow endpoint.
        val subscribeWith =
            TrackLogManager.mRetrofitHelper.unFollowTopic(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if(mData.success == true){
                            // Broadcasts with isFollow false, so listeners can clear the follow
                            // state for this topic.
                            refreshOtherPageList(topicId,false)
                        }else {
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(subscribeWith)
    }

    /**
     *  获取INS话题 详情
     */
    override fun getInsDetail(topicId: String) {
        val subscribeWith = mRetrofitHelper.getInsDetail(topicId)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<InsTopicBean>>(mView) {
                override fun onSuccess(mData: BaseResponse<InsTopicBean>) {
                    // The view gets true only when the returned bean's subscribe field equals the
                    // string "1". A null value or any other string, such as "0", gives false.
                    mView?.resetSub(mData.value?.subscribe == "1")
                }
            })
        addSubscribe(subscribeWith)
    }

}
