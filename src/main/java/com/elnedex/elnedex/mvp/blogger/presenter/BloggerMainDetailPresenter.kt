/*
 * Drives the blogger main detail page over RxJava. initData decodes the blogger from the Intent,
 * shows it at once, and then replaces it with the server's copy through getBloggerDetail.
 * changeFollow and changeFollowStatus pick unFollow or follow from the bean's subscribe field, log
 * a track event only when following, and on success broadcast BaseEventBean codes over EventBus.
 * getRecommendBlogger asks for six recommended bloggers. Every subscription goes through
 * addSubscribe, and mBloggerBean is the shared state that the detail, follow and recommendation
 * calls read.
 */
package com.elnedex.elnedex.mvp.blogger.presenter

import android.content.Intent

import com.google.gson.JsonObject
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.impl.BloggerMainDetailContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BloggerMainDetailPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<BloggerMainDetailContract.View>(),
    BloggerMainDetailContract.Presenter<BloggerMainDetailContract.View> {

    /**
     * Null until initData runs; getBloggerDetail swaps it for the server's value, which may itself
     * be null.
     */
    private var mBloggerBean: InsBloggerBean? = null
    var mStart: Int = 0
    var mFromTag: String = ""
    var mLastPageName: String = ""

    /**
     * Toggles follow for a bean passed in by the view, not mBloggerBean. On success only code 20
     * is posted, and the bean goes back to the view with its subscribe field as it was sent.
     */
    override fun changeFollowStatus(it: InsBloggerBean) {
        //是否关注 0 未关注 1 已关注
        val bodyObject = JSONObject()
        bodyObject.put("bloggerId", it.bloggerId)
        bodyObject.put("type", 1)
        val type = it.subscribe
        // A subscribe of 1 means followed, so it is unfollowed; null, 0 or any other value leads
        // to a follow.
        val request = if (type != null && type == 1) {
            val jsonParams = NetworkUtils.buildJsonMediaType(bodyObject.toString())
            mRetrofitHelper.unFollow(jsonParams)
        } else {
            // The track list carries an empty page name, then the blogger id, with an empty id
            // when bloggerId is null.
            val list = mutableListOf<String>()
            list.add("")
            list.add(it.bloggerId ?: "")
            TrackLogManager.writeUserTrackLog(
                "blogger_detail",
                targetTag = "你可能感兴趣",
                code = ApiConstants.BLOGGER_FOLLOW_EVENT_CODE,
                list = list
            )
            val jsonParams = NetworkUtils.buildJsonMediaType(bodyObject.toString())
            mRetrofitHelper.follow(jsonParams)

        }
        val observer = request.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if (mData.success == true) {
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onFollowChangeSuccess(it)
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }

            })
        addSubscribe(observer)
    }

    override fun getRecommendBlogger(isShow: Boolean) {
        // pageSize is fixed at 6, and start is mStart, which this class never changes from 0.
        val obj = JsonObject()
        obj.addProperty("hobby", false)
        obj.addProperty("start", mStart)
        obj.addProperty("bloggerId", mBloggerBean?.bloggerId)
        obj.addProperty("pageSize", 6)
        val jsonParams = NetworkUtils.buildJsonMediaType(obj.toString())
        // isShow is handed to BaseSubscriber and echoed to onGetRecommendBloggerSuccess; a
        // response whose success is not true only shows a toast.
        val observer = mRetrofitHelper.getRecommendBloggerByUserLike(jsonParams)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView, isShow) {
                override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                    if (mData.success == true) {
                        mView?.onGetRecommendBloggerSuccess(mData.list, isShow)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }

            })
        addSubscribe(observer)

    }

    override fun getBloggerInfo(): InsBloggerBean? {
        return mBloggerBean
    }

    override fun initData(intent: Intent?) {
        val json = intent?.getStringExtra("data")
        val bean = GsonUtil.fromJson(json, InsBloggerBean::class.java)
        // The intent's copy is bound before the network call so the page shows it at once;
        // getBloggerDetail later binds the server's copy on success.
        mView?.bindView(bean)
        mBloggerBean = bean
        TrackLogManager.setmSourceId(mBloggerBean?.bloggerId ?: "")
        getBloggerDetail()

    }

    override fun getBloggerDetail() {
        // A null bloggerId is requested as the empty string. Responses without success are ignored
        // here, leaving the intent's copy on screen.
        val observer = mRetrofitHelper.getBloggerDetail(mBloggerBean?.bloggerId ?: "")
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<InsBloggerBean>>(mView) {
                override fun onSuccess(mData: BaseResponse<InsBloggerBean>) {
                    if (mData.success == true) {
                        mBloggerBean = mData.value
                        mView?.bindView(mData.value)
                    }
                }
            })
        addSubscribe(observer)
    }

    override fun changeFollow() {
        // Does nothing while mBloggerBean is null. Unlike changeFollowStatus, the track event uses
        // mLastPageName and mFromTag, and success flips the bean's subscribe field locally.
        mBloggerBean?.let { bean ->
            // 0 未关注 1 已关注
            val bodyObject = JSONObject()
            bodyObject.put("bloggerId", bean.bloggerId)
            bodyObject.put("type", 1)
            val type = bean.subscribe
            val request = if (type != null && type == 1) {
                val jsonParams = NetworkUtils.buildJsonMediaType(bodyObject.toString())
                mRetrofitHelper.unFollow(jsonParams)
            } else {
                val list = mutableListOf<String>()
                list.add(mLastPageName)
                list.add(bean.bloggerId ?: "")
                TrackLogManager.writeUserTrackLog(
                    "blogger_detail",
                    targetTag = mFromTag,
                    code = ApiConstants.BLOGGER_FOLLOW_EVENT_CODE,
                    list = list
                )
                val jsonParams = NetworkUtils.buildJsonMediaType(bodyObject.toString())
                mRetrofitHelper.follow(jsonParams)
            }

            val observer = request.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // Flips the captured bean, the one the request was built from: 1
                            // becomes 0 and anything else becomes 1. For example, a null subscribe
                            // sends follow, then becomes 1, and the event below carries true.
                            if (bean.subscribe != null && bean.subscribe == 1) {
                                bean.subscribe = 0
                            } else {
                                bean.subscribe = 1
                            }
                            // Codes 21 and 20 are posted before the follow model, which carries
                            // the blogger id (empty when null) and whether the blogger is now
                            // followed.
                            EventBus.getDefault().post(BaseEventBean(21))
                            EventBus.getDefault().post(BaseEventBean(20))
                            //发送订阅状态改变的通知
                            EventBus.getDefault().post(
                                EventBloggerFollowModel(
                                    bean.bloggerId ?: "",
                                    bean.subscribe == 1
                                )
                            )
                        } else {
                            // A refused change: the toast says why, and the blogger is read again,
                            // so the button leaves its loading state for the server's follow state.
                            mView?.showError(mData.errorDesc)
                            getBloggerDetail()
                        }
                    }

                })
            addSubscribe(observer)
        }
    }

}
