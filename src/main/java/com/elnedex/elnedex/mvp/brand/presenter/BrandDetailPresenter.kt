/*
 * Drives the brand detail screen. It loads the brand's details and switches whether the user
 * follows the brand. init reads the brand and a starting follow flag from the Intent, shows them
 * at once and then asks the server for details. changeFollow sends a follow or unfollow request
 * according to mIsFollow, and broadcasts the change on EventBus when it succeeds. After a reply it
 * reloads the details in refresh mode, and mIsFollow then takes the value the server reports.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import android.content.Intent

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandDetailContract
import com.elnedex.elnedex.mvp.brand.model.BrandDetailBean
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * @desc:品牌详情P层
 */
class BrandDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<BrandDetailContract.View>(), BrandDetailContract.Presenter<BrandDetailContract.View> {

    /**
     * A value of 1 means followed. 0, -1 and null all count as not followed.
     */
    private var mIsFollow: Int? = 0 //是否收藏

    private var mBrand: String? = "" //品牌id

    override fun init(intent: Intent) {
        mBrand = intent?.getStringExtra("brand")
        TrackLogManager.setmSourceId(mBrand ?: "")
        // Without the extra this is -1, so the screen first shows the brand as not followed.
        mIsFollow = intent?.getIntExtra("isFollow", -1)
        mView?.bindBaseView(mBrand ?: "", mIsFollow == 1)
        // With no brand no request is made and a toast is shown, but initView still runs after it.
        if (mBrand != null)
            getBrandDetail(mBrand!!)
        else
            ToastUtils.showToast(AppUtils.getString(R.string.system_error))
        mView?.initView(mBrand)
    }

    /**
     * The first load passes the full bean to bindView. A refresh only redraws the brand name and
     * follow state through bindBaseView.
     */
    private fun getBrandDetail(brandName: String, isRefresh: Boolean = false) {
        val mCompositeDisposable = mRetrofitHelper.getBrandDetail(brandName).compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<BrandDetailBean>>(mView, true) {
                    override fun onSuccess(mData: BaseResponse<BrandDetailBean>) {
                        if (mData.success == true) {
                            // The server's subscribe value replaces the local flag, so later
                            // changeFollow calls pick follow or unfollow from that value.
                            mIsFollow = mData.value?.subscribe
                            if (!isRefresh) {
                                mView?.bindView(mData.value, brandName)
                            } else {
                                mView?.bindBaseView(brandName, mIsFollow == 1)
                            }
                        } else {
                            // BRAND02 shows the empty view. Any other error code only shows a
                            // toast.
                            if (mData.errorCode == "BRAND02") {
                                mView?.showEmptyView()
                            } else {
                                ToastUtils.showToast(mData.errorDesc)
                            }
                        }
                    }
                })
        addSubscribe(mCompositeDisposable)
    }

    override fun changeFollow() {
        val obj = JSONObject()
        obj.put("brand", mBrand)
        obj.put("type", 2)
        // Any state other than 1 leads to follow, and only a follow writes the track log entry.
        val flowable = if (mIsFollow != 1) {
            val list = ArrayList<String>()
            list.add(mBrand ?: "")
            TrackLogManager.writeUserTrackLog("brand_detail", null, null, null, ApiConstants.BRAND_FOCUS_EVENT_CODE, list)
            mRetrofitHelper.follow(NetworkUtils.buildJsonMediaType(obj.toString()))
        } else {
            mRetrofitHelper.unFollow(NetworkUtils.buildJsonMediaType(obj.toString()))
        }
        val mCompositeDisposable = flowable.compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, false) {
                    override fun onSuccess(mData: BaseResponse<String>) {
                        if (mData.success != true) {
                            ToastUtils.showToast(mData.errorDesc)
                            mView?.bindBaseView(mBrand ?: "", mIsFollow == 1)
                            // The brand is read again, so the button shows the server's follow state.
                            getBrandDetail(mBrand ?: "", true)
                            return
                        }
                        // Events 19 and 22 are sent only after a successful change.
                        EventBus.getDefault().post(BaseEventBean(19))
                        EventBus.getDefault().post(BaseEventBean(22))

                        // mIsFollow still holds the state from before the request, so mIsFollow !=
                        // 1 is the new state. For example, 0 turns into true, which means now
                        // followed.
                        EventBus.getDefault().post(EventBrandFollowModel(mBrand
                                ?: "", mIsFollow != 1))
                        //更新数据
                        getBrandDetail(mBrand ?: "", true)
                    }

                    // A change that never reached the server keeps the follow state and frees the button.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.bindBaseView(mBrand ?: "", mIsFollow == 1)
                    }
                })
        addSubscribe(mCompositeDisposable)
    }
}
