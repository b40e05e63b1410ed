/*
 * Drives the screen for the user's bound ins blogger account: refreshing its info, unbinding it,
 * reading it, paging through the bloggers it follows and toggling a follow. Results reach the view
 * through MyInsContact.View callbacks, and server error text is shown through showError. The
 * follow list is paged by the shared offset mStart. getFirstFollowList resets it to 0 and
 * getNextFollowList advances it by 27, then both call getBindBloggerFollowList. onResultSuccess
 * and onResultError read mStart to choose between first-page and later-page callbacks.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.ins.impl.MyInsContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import io.reactivex.Flowable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyInsPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<MyInsContact.View>(), MyInsContact.Presenter<MyInsContact.View> {

    /**
     *  更新ins 账号信息
     */
    override fun updateInsAccountInfo() {

        val subscribeWith = mRetrofitHelper.updateInsAccountInfo()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView,true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    // There are three outcomes: success, the INS0005 error code with its own view
                    // callback, and any other failure shown as a message.
                    if(mData.success == true){
                        mView?.onUpdateInsAccountSuccess()
                    }else if(mData.errorCode == "INS0005"){
                        mView?.onUpdateInsAccountError()
                    }else{
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     *  解绑 INS博主
     */
    override fun unbindInsBlogger() {
        val subscribeWith = mRetrofitHelper.unbindInsBlogger()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<Boolean>>(mView,true) {
                override fun onSuccess(mData: BaseResponse<Boolean>) {
                    if(mData.success == true){
                        //  1、解绑成功 2、刷新其他页面
                        EventBus.getDefault().post(BaseEventBean(50))
                        mView?.onUnbindSuccess()
                    }else{
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     *  获取绑定的INS 信息
     */
    override fun getBindInsBloggerInfo() {
       val subscribeWith = mRetrofitHelper.getBindInsBloggerInfo()
           .compose(rxSchedulerHelper())
           .subscribeWith(object : BaseSubscriber<BaseResponse<InsBloggerBean>>(mView,true) {
               override fun onSuccess(mData: BaseResponse<InsBloggerBean>) {
                   if(mData.success == true){
                       // The value is passed on as returned, so the view may receive null.
                       mView?.onGetBindBloggerInfoSuccess(mData.value)
                   }else{
                       mView?.showError(mData.errorDesc)
                   }
               }
           })
        addSubscribe(subscribeWith)
    }

    /**
     *  获取已经关注的 INS列表
     */
    fun getBindBloggerFollowList(isShowLoading:Boolean) {
        // The parameters are the offset start and a fixed page size of 27. The page size must
        // match the step that getNextFollowList adds and onResultError takes back.
        val paramMap = HashMap<String, Int>()
        paramMap["start"] = mStart
        paramMap["pageSize"] = 27
        val subscribeWith = mRetrofitHelper.getBindBloggerFollowList(paramMap)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBloggerBean>>(mView,isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<InsBloggerBean>) {
                    if(mData.success == true){
                        onResultSuccess(mData)
                    }else{
                        onResultError(mData)
                    }
                }

                // A transport failure reaches onResultError with no response. showError then gets
                // a null errorDesc, and the INS0006 empty-list check cannot match.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    onResultError()
                }
            })
        addSubscribe(subscribeWith)
    }

    private fun onResultError(data: BaseListResponse<InsBloggerBean>? =null) {
        // On the first page, INS0006 means there are no followed bloggers and shows the empty
        // state. On a later page the offset is rolled back: if mStart was advanced from 27 to 54
        // and that page fails, it returns to 27, so the next getNextFollowList asks for 54 again.
        if(mStart == 0 ){
            //第一页 无数据
            if(data?.errorCode == "INS0006"){
                mView?. onListResultEmptyError()
            }else{
                mView?.showError(data?.errorDesc)
            }
        }else{
            //第n页 错误
            mView?.showError(data?.errorDesc)
            mView?.onListResultNextError()
            mStart -= 27
        }
    }

    private fun onResultSuccess(mData: BaseListResponse<InsBloggerBean>) {
        val result = mData.list
        // Only a null or empty list counts as the end, so a page with fewer than 27 entries still
        // reports more data.
        val noMoreData = result == null || result.isEmpty()
        if(mStart == 0){
            mView?.onNewListResult(result,noMoreData)
        }else{
            mView?.onAddListResult(result, noMoreData)
        }
    }

    override fun getNextFollowList() {
        mStart += 27
        getBindBloggerFollowList(false)
    }

    override fun getFirstFollowList(showLoading: Boolean) {
        mStart = 0
        getBindBloggerFollowList(showLoading)
    }

    override fun changeFollow(insBloggerBean: InsBloggerBean) {
        val jsonObject = JSONObject()
        jsonObject.put("bloggerId" , insBloggerBean.bloggerId)
        jsonObject.put("type" , 1)
        var flowable:Flowable<BaseResponse<String>>
        // A subscribe value of 1 picks the unfollow request; any other value picks follow. Both
        // send the same bloggerId body with type 1.
        if(insBloggerBean.subscribe == 1){
            flowable =  mRetrofitHelper.unFollow(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
        }else {
            flowable = mRetrofitHelper.follow(NetworkUtils.buildJsonMediaType(jsonObject.toString()))
        }
        val subscribeWith = flowable.compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    if(mData.success == true){
                        // Other pages are notified with event 20 before the view gets the same
                        // bean back. This method does not change the bean's subscribe field.
                        EventBus.getDefault().post(BaseEventBean(20))
                        mView?.onFollowChangeSuccess(insBloggerBean)
                    }else{
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(subscribeWith)
    }

    /**
     * Offset of the next page request, shared by all list calls. A second getNextFollowList made
     * before the first one returns moves it again.
     */
    var mStart = 0
}
