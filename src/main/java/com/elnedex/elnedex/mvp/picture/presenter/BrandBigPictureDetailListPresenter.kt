/*
 * Runs the network calls behind a brand picture detail screen through RetrofitHelper and passes
 * the results on. Each call is composed with rxSchedulerHelper and subscribed with a
 * BaseSubscriber, and its disposable is handed to addSubscribe so RxPresenter keeps it. Results go
 * to the view through the nullable mView or are posted on the default EventBus for other pages.
 * Both deletes share sendDeleteRequest, and follow and unFollow build the same request body and
 * share refreshOtherPageList.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.impl.BrandBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import javax.inject.Inject

class BrandBigPictureDetailListPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper)  : RxPresenter<BrandBigPictureDetailListContract.View>(), BrandBigPictureDetailListContract.Presenter<BrandBigPictureDetailListContract.View> {

    /**
     * Asks the server for the bloggers tagged on a blog, sending an empty id when blogId is null.
     * A successful response shows the server list with the extra true flag. A failed response or
     * an error falls back to the list the caller passed in.
     */
    override fun getBloggerTagFromBlog(blogId: String?, insBlogToBloggerDTOList: java.util.ArrayList<InsBlogToBloggerList>?) {
        val disposable = mRetrofitHelper.getBloggerFromBlog(blogId ?: "")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseListResponse<InsBlogToBloggerList>>(mView,false){
                    override fun onSuccess(mData: BaseListResponse<InsBlogToBloggerList>) {
                        if (mData.success == true){
                            mView?.showBloggerTagListDialog(mData.list,true)
                        }else{
                            mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base error handling runs before the fallback dialog is shown.
                        super.onError(e)
                        mView?.showBloggerTagListDialog(insBlogToBloggerDTOList)
                    }
                })
        addSubscribe(disposable)
    }

    override fun deleteAllPicture(unionId: String) {
        // all 1 with no folderId; deletePictureInFavorites sends all 0 with a folderId, both
        // with select 1.
        val param= BatchFavoritesPictureParams(all = 1, select = 1, unionIds = listOf(unionId))
        sendDeleteRequest(GsonUtil.toJson(param))
    }

    /**
     * Both delete methods send their JSON through here. On success it toasts and posts
     * BaseEventBean(4) so pages listening on the bus can react. Otherwise it toasts the server's
     * errorDesc.
     */
    private fun sendDeleteRequest(param:String){
        val disposable  = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(param))
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,true){
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true){
                            ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                            EventBus.getDefault().post(BaseEventBean(4))
                        }else{
                            ToastUtils.showToast(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The array is serialized as a plain JSON array, for example ["a","b"]. Nothing is reported to
     * the view on either outcome.
     */
    override fun sendBrowsingHistoryLog(unionIdList: Array<String>) {
        val body =NetworkUtils.buildJsonMediaType(GsonUtil.toJson(unionIdList))
        val disposable = mRetrofitHelper.sendBrowsingHistoryLog(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView,false){
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true){
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * Removes the picture from one folder only, so folderId goes into the request.
     */
    override fun deletePictureInFavorites(unionId: String, folderId: String) {
        val param=BatchFavoritesPictureParams(all = 0,folderId = folderId, unionIds = listOf(unionId), select = 1)
        sendDeleteRequest(GsonUtil.toJson(param))
    }


    /**
     * On a successful response the view gets reportSuccess. Otherwise showError gets the server's
     * description.
     */
    override fun reportPicture(unionId: String,platformId: Int) {
        val disposable =mRetrofitHelper.reportPicture(unionId,platformId)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<Any>>(mView,true){
                    override fun onSuccess(mData: BaseResponse<Any>) {
                        if (mData.success == true){
                            mView?.reportSuccess()
                        }else{
                            mView?.showError(mData.errorDesc)
                        }
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * The list is wrapped in a Flowable so each URL is saved by PhotoUtils.batchSave inside map,
     * one after another. If one save throws, the rest are skipped and onError runs. If all of them
     * finish, the phone vibrates and the view shows a toast.
     */
    override fun startDownload(urlList: ArrayList<String>){
        val disposable  =
                Flowable.just(urlList)
                .map { it.forEach {
                        PhotoUtils.batchSave(it)
                    } }
                        .compose(rxSchedulerHelper())
                        .subscribeWith(object :BaseSubscriber<Any>(mView){
                            override fun onSuccess(mData: Any) {
                                AppUtils.startVibrate()
                                mView?.showToast("下载成功")
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                e.printStackTrace()
                                mView?.showToast("下载失败")
                            }
                        })
        addSubscribe(disposable)
    }

    /**
     * Only platformId 1 builds a blogger body, {"bloggerId":id,"type":1}. Any other value,
     * including null, builds {"type":2,"brand":brand}. With org.json, putting a null value drops
     * the key, so a null bloggerId sends only {"type":1}.
     */
    override fun follow(platformId: Int?,bloggerId: String?,brand:String?) {
        val json =JSONObject()
        when(platformId){
            1->{
                json.put("bloggerId",bloggerId)
                json.put("type",1)
            }
            else->{
                json.put("type",2)
                json.put("brand",brand)
            }
        }
        val body =NetworkUtils.buildJsonMediaType(json.toString())
        val disposable =mRetrofitHelper.follow(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,false){
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true){
                            // The new followed state is broadcast so other pages can update.
                            refreshOtherPageList(platformId,true,bloggerId,brand)
                        }else{
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", false) else EventBrandFollowModel(brand ?: "", false))
                        }
                    }

                })
        addSubscribe(disposable)
    }

    /**
     * First posts the specific follow model with the new state, with a null name sent as "". Then
     * it posts a BaseEventBean whose action is 20 for platformId 1 and 19 for anything else.
     */
    private fun refreshOtherPageList(platformId: Int?,isFollow:Boolean,bloggerId: String?,brand: String?){
        val action: Int = if(platformId == 1){
            EventBus.getDefault().post(EventBloggerFollowModel(bloggerId ?: "",isFollow))
            20
        }else{
            EventBus.getDefault().post(EventBrandFollowModel(brand ?: "",isFollow))
            19
        }
        EventBus.getDefault().post(BaseEventBean(action))
    }

    /**
     * Builds the same body as follow and sends it to the unfollow endpoint. On success it
     * broadcasts false, and on failure it re-posts true.
     */
    override fun unFollow(platformId: Int?,bloggerId: String?,brand: String?) {
        val json =JSONObject()
        when(platformId){
            1->{
                json.put("bloggerId",bloggerId)
                json.put("type",1)
            }
            else->{
                json.put("type",2)
                json.put("brand",brand)
            }
        }
        val body =NetworkUtils.buildJsonMediaType(json.toString())
        val disposable =mRetrofitHelper.unFollow(body)
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponse<String>>(mView,false){
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true){
                            refreshOtherPageList(platformId,false,bloggerId,brand)
                        }else{
                            ToastUtils.showToast(mData.errorDesc)
                            // The state is unchanged: the button waiting on it leaves its loading state.
                            EventBus.getDefault().post(if (platformId == 1) EventBloggerFollowModel(bloggerId ?: "", true) else EventBrandFollowModel(brand ?: "", true))
                        }
                    }

                })
        addSubscribe(disposable)
    }

    /**
     * Counts as included only when success and value are both true. The view is then told and
     * BaseEventBean(20) is posted, the same action a blogger follow posts. Error code "INS0005"
     * goes to onNotFondBlogger, other failures show errorDesc, and a thrown error shows
     * showError(null).
     */
    override fun includeBlogger(nickName: String?) {
        val disposable = mRetrofitHelper.includeInsBlogger(nickName?:"")
                .compose(rxSchedulerHelper())
                .subscribeWith(object :BaseSubscriber<BaseResponse<Boolean>>(mView,false){
                    override fun onSuccess(mData: BaseResponse<Boolean>) {
                        if ( mData.success == true && mData.value ==true){
                            mView?.onIncludeBloggerSuccess(nickName)
                            EventBus.getDefault().post(BaseEventBean(20))
                        }else if(mData.errorCode == "INS0005"){
                            mView?.onNotFondBlogger()
                        }else{
                            mView?.showError(mData.errorDesc)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.showError(null)
                    }
                })
        addSubscribe(disposable)
    }

}
