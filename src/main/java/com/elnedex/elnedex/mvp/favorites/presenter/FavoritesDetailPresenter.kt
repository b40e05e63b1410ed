/*
 * Backs a favorites folder detail screen: init stores the folder id from the Intent, shows the
 * name, memo and picture count passed in, then fetches the folder from the server to refresh those
 * fields and build the member avatar row. The stored id is shared by getId, the info fetch and
 * picture deletion, so init must run first or every request targets an empty id. Deleting a
 * picture reports success to the view and posts BaseEventBean(4) on the default EventBus.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import android.content.Intent

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesDetailContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoritesPictureParams
import com.elnedex.elnedex.mvp.favorites.model.FavoritesDetailMembersModel
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

class FavoritesDetailPresenter
@Inject constructor(
        private val mRetrofitHelper: RetrofitHelper
) : RxPresenter<FavoritesDetailContract.View>(), FavoritesDetailContract.Presenter<FavoritesDetailContract.View> {

    private var mId = ""

    override fun init(intent: Intent) {
        mId = intent?.getStringExtra("id") ?: ""
        val name = intent?.getStringExtra("name") ?: ""
        val memo = intent?.getStringExtra("memo") ?: ""
        val total = intent?.getIntExtra("total", 0) ?: 0
        // Intent values are shown at once so the screen is filled before the network reply
        // replaces them.
        mView?.bindView(name, memo)
        mView?.setPictureTotal(total)
        getFavoritesInfo()
    }

    override fun getId(): String {
        return mId
    }

    override fun getFavoritesInfo() {
        val getFavoritesInfoSubscriber = object : BaseSubscriber<BaseResponse<PictureFavoritesBean>>(mView, true) {
            override fun onSuccess(t: BaseResponse<PictureFavoritesBean>) {
                if (t.success == true) {
                    // A successful reply with a null value leaves the screen as init drew it.
                    t.value?.let { value ->
                        val members = ArrayList<FavoritesDetailMembersModel>()
                        // Members are built as the folder owner's avatar first, then each listed
                        // user's avatar, skipping null or blank ones; e.g. an owner avatar plus
                        // users with avatar x and a blank avatar gives two type 1 entries.
                        value.userDO?.avatar.let { avatar -> if (!avatar.isNullOrBlank()) members.add(FavoritesDetailMembersModel(1, avatar)) }
                        value.userDOList?.forEach { userDO -> userDO?.avatar.let { avatar -> if (!avatar.isNullOrBlank()) members.add(FavoritesDetailMembersModel(1, avatar)) } }

                        // A manager gets an extra type 2 entry with no avatar unless the stored
                        // only_self_team preference, read with default false, is true.
                        val onlySelfTeam by SpUserInfoUtils("only_self_team", false)
                        if (value.manager == true && !onlySelfTeam) {
                            members.add(FavoritesDetailMembersModel(2, ""))
                        }

                        mView?.bindView(value.name
                                ?: "", value.memo ?: "", value.manager, members)
                    }
                } else {
                    // Server-side failures go to the view's error display; onError is not
                    // overridden, so transport failures get only the base subscriber handling.
                    mView?.showError(t.errorDesc)
                }
            }
        }
        val disposable = mRetrofitHelper.getFavoritesInfo(mId)
                .compose(rxSchedulerHelper())
                .subscribeWith(getFavoritesInfoSubscriber)

        addSubscribe(disposable)
    }

    override fun deletePictureInFavorites(id: String) {
        // Wraps the single picture id in a one-element list together with the current folder id,
        // so one call deletes exactly one picture.
        val params = BatchFavoritesPictureParams(0, mId, 1, listOf(id))
        val json = GsonUtil.toJson(params)
        val observable = mRetrofitHelper.deleteFavoritePictures(NetworkUtils.buildJsonMediaType(json)).compose(rxSchedulerHelper())

        addSubscribe(observable.subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
            override fun onSuccess(t: BaseResponse<String>) {
                if (t.success == true) {
                    mView?.doPictureSuccess()
                    ToastUtils.showToast(AppUtils.getString(R.string.delete_success))
                    EventBus.getDefault().post(BaseEventBean(4))
                } else {
                    ToastUtils.showToast(t.errorDesc)
                }
            }
        }))
    }

}
