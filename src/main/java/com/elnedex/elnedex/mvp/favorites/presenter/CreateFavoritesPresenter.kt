/*
 * Sends favorites-folder requests and reports the outcome to the view. init reads the type and
 * media type from the launching Intent, and initBatchParams stores the batch model that the
 * picture paths read, so both must run before saveFavoritesInfo. saveFavoritesInfo picks a request
 * path by mType. Each path builds a params object, serializes it with GsonUtil into a JSON body,
 * calls a RetrofitHelper endpoint through rxSchedulerHelper and registers the subscription with
 * addSubscribe. Success passes the returned value (empty string when null) to onSaveSuccess or
 * onMoveSuccess; failures go to a toast or to showError.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import android.content.Intent
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.CreateFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.favorites.model.CreateFavoritesParams
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * 描述：创建或保存收藏夹
 */
class CreateFavoritesPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        RxPresenter<CreateFavoritesContract.View>(),
        CreateFavoritesContract.Presenter<CreateFavoritesContract.View> {
    /**
     * 1：创建收藏夹 2：移动图片 4：添加或移动图片 5：品牌秀图片批量收藏
     */
    var mType = -1
    var mEnterType: String? = null

    /**
     * Read from the Intent, but added to the request only when it equals 1, and only on the
     * add-first-picture path.
     */
    private var mMediaType: Int = 0
    /**
     * 批量收藏参数
     */
    var mModel: BatchFavoriteModel? = null

    override fun init(intent: Intent) {
        // A missing "type" extra leaves -1, which matches no branch in saveFavoritesInfo, so
        // saving then sends nothing.
        mType = intent?.getIntExtra("type", -1) ?: -1
        // Defaults to "isCollect" when the extra is absent.
        mEnterType = intent?.getStringExtra("enterType") ?: "isCollect"
        mMediaType = intent?.getIntExtra("mediaType",0)?:0
    }


    override fun getType() = mType

    override fun initBatchParams(eventBean: BatchFavoriteModel) {
        mModel = eventBean
    }

    /**
     * 按 mType 创建收藏夹、移动图片或添加图片到收藏夹
     * @param memo 收藏夹备注
     * @param name 收藏夹名称
     */
    override fun saveFavoritesInfo(memo: String?, name: String) {
        // Values outside 1, 2, 4 and 5 send no request and give the view no callback. For type 4,
        // a null model or an isMove that is not true takes the add path.
        when (mType) {
            1 -> createFavorites(memo, name)
            2 -> moveFavoritePicture(memo, name)
            4 -> {
                if (mModel?.isMove == true) {
                    moveFavoritePicture(memo, name)
                } else {
                    postAddRequest(memo, name)
                }
            }
            5 -> brandFavoritePicture(memo,name)
        }

    }


    /**
     * 品牌秀图片批量添加进收藏夹
     */
    override fun brandFavoritePicture(memo: String?, name: String) {
        // select == 0 sends the checked pictures' unionIds with select flag 1; any other value
        // sends the unchecked ones with flag 0. A picture without a unionId still adds an empty
        // string, so the list length matches the picture count.
        val select = mModel?.select == 0
        val unionIds = if (select) {
            mModel?.pictureBean?.filter {
                it.isSelected == true
            }?.map {
                it.unionId ?: ""
            }
        } else {
            mModel?.pictureBean?.filter {
                it.isSelected != true
            }?.map {
                it.unionId ?: ""
            }
        }
        // Example: with pictures A (selected) and B (not), select 0 sends unionIds [A] with flag
        // 1, while any other select value sends [B] with flag 0.
        val brandParam = BatchFavoritesPictureParams(select = if (select) 1 else 0,
                unionIds = unionIds,
                name = name,
                memo = memo,
                showclassity = mModel?.showclassity,
                city = mModel?.city,
                brand = mModel?.brand,
                season = mModel?.season,
                platformId = mModel?.platformId,
                showId = mModel?.showId,
                sourceTime = mModel?.sourceTime)
        // The params are sent as a JSON request body rather than as form fields.
        val params= NetworkUtils.buildJsonMediaType(GsonUtil.toJson(brandParam))
        val result = mRetrofitHelper.addBrandBatchToFavorites(params)
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            // An event with code 3 goes on the default EventBus before the view is
                            // told, so other subscribers hear of the batch save as well.
                            EventBus.getDefault().post(BaseEventBean(3))

                            mView?.onSaveSuccess(mData.value ?: "")
                        } else
                            ToastUtils.showToast(mData.errorDesc)
                    }
                })
        // Registering the subscription lets the presenter hold the request together with its other
        // subscriptions.
        addSubscribe(result)
    }


    /**
     * 移动或添加选中的收藏图片到指定的收藏夹
     * @param memo 收藏夹备注
     * @param name 收藏夹名称
     */

    private fun moveFavoritePicture(memo: String?, name: String) {
        // With no batch model set, nothing is sent and the view gets no callback.
        mModel?.let { model ->
            val select = model.select == 0
            val unIds = if (select) {
                model.pictureBean?.filter {
                    it.isSelected == true
                }?.map {
                    it.unionId ?: ""
                }
            } else {
                model.pictureBean?.filter {
                    it.isSelected != true
                }?.map {
                    it.unionId ?: ""
                }
            }
            // The copy flag is 1 unless isMove is true. Example: isMove false gives copy 1 and a
            // later onSaveSuccess, while isMove true gives copy 0 and onMoveSuccess. The source
            // folder comes from the model's fromId.
            val params = BatchFavoritesPictureParams(select = if (select) 1 else 0,
                    unionIds = unIds,
                    fromFolderId = mModel?.fromId,
                    copy = if (model.isMove != true) 1 else 0,
                    memo = memo,
                    name = name)
            // Picture moves and copies use the batch endpoint, unlike folder creation, which uses
            // saveFavoritesInfo.
            mRetrofitHelper.addBatchToFavorites(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                    .compose(rxSchedulerHelper())
                    .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                        override fun onSuccess(mData: BaseResponse<String>) {
                            if (mData.success == true) {
                                KhLog.e(mData.value ?: "")
                                // This reads mModel at response time, so a model replaced by
                                // initBatchParams during the request decides which callback runs.
                                if (mModel?.isMove == true) {
                                    mView?.onMoveSuccess(mData.value ?: "")
                                } else
                                    mView?.onSaveSuccess(mData.value ?: "")
                            } else
                                ToastUtils.showToast(mData.errorDesc)
                        }

                    }).let {
                        addSubscribe(it)
                    }

        }
    }


    /**
     * 创建收藏夹
     */
    private fun createFavorites(memo: String?, name: String) {
        // Only the name and memo are sent, so the folder is created without pictures.
        val params = CreateFavoritesParams(memo = memo, name = name)

        mRetrofitHelper.saveFavoritesInfo(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        // Here a failure goes to showError, while the batch paths show a toast.
                        if (mData.success == true) mView?.onSaveSuccess(mData.value
                                ?: "") else mView?.showError(mData.errorDesc)
                    }
                }).let {
                    addSubscribe(it)
                }
    }


    /**
     * 添加第一张图片到收藏夾
     * @param memo 收藏夾备注
     * @param name 收藏夾名稱,必填
     */
    private fun postAddRequest(memo: String?, name: String) {
        val model = mModel
        // Only the first picture is used. An empty or null list yields null platformId and unionId
        // through getOrNull instead of throwing.
        val platformId = model?.pictureBean?.getOrNull(0)?.platformId
        val unionId = model?.pictureBean?.getOrNull(0)?.unionId
        val params = CreateFavoritesParams(memo = memo
                , name = name,
                unionId = unionId,
                platformId = platformId)

        // For any other media type the field keeps the value CreateFavoritesParams gives it.
        if (mMediaType==1){
            params.mediaType = mMediaType
        }
        // This is the same endpoint as createFavorites, and the picture fields are what add the
        // picture to the new folder.
        mRetrofitHelper.saveFavoritesInfo(NetworkUtils.buildJsonMediaType(GsonUtil.toJson(params)))
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success == true) {
                            mView?.onSaveSuccess(mData.value ?: "")
                        } else {
                            mView?.showError(mData.errorDesc)
                        }
                    }

                }).let {
                    addSubscribe(it)
                }
    }
}
