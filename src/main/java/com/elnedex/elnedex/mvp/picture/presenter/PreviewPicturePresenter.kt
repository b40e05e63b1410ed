/*
 * Saves a list of image URLs to the device, making sure a watermark setting is stored first.
 * startDownload reads the persisted "watermark" preference. If it is blank, it asks the server for
 * that config and stores any non-blank value it returns. The download then starts whether that
 * request succeeded or failed. If the preference is already set, the download starts right away.
 * Both Rx subscriptions are handed to addSubscribe.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.CommonConfigBean
import com.elnedex.elnedex.mvp.picture.impl.PreviewPictureContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper

import io.reactivex.Flowable

import javax.inject.Inject

/**
 * @Description 图片预览
 */
class PreviewPicturePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<PreviewPictureContract.View>(), PreviewPictureContract.Presenter<PreviewPictureContract.View> {

    override fun startDownload(urlList: ArrayList<String>) {
        // The delegated property defaults to an empty string, so blank means no watermark has been
        // stored yet.
        var watermark by SpUserInfoUtils("watermark", "")
        // Fetch the watermark config first when none is stored yet
        if (watermark.isBlank()){
            val disposable = mRetrofitHelper
                .getCommonConfig("watermark")
                .compose(rxSchedulerHelper())
                .subscribeWith(object : BaseSubscriber<BaseResponse<CommonConfigBean>>(mView) {
                    override fun onSuccess(mData: BaseResponse<CommonConfigBean>) {
                        if (mData.success == true) {
                            val value = mData.value?.value
                            if (!value.isNullOrBlank()) {
                                // Assigning to this fresh delegate writes the value through its
                                // setter under the same "watermark" key.
                                var watermark by SpUserInfoUtils("watermark", "")
                                watermark = value
                            }
                        }
                        // An unsuccessful response or a blank value still falls through to the
                        // download, just without saving a watermark.
                        download(urlList)
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        download(urlList)
                    }
                })
            addSubscribe(disposable)
        }else{
            download(urlList)
        }
    }

    private fun download(urlList: ArrayList<String>) {
        val disposable = Flowable.just(urlList)
            .map {
                it.forEach {
                    PhotoUtils.batchSave(it)
                }
            }
            .compose(rxSchedulerHelper())
            .subscribeWith(object :
                BaseSubscriber<Any>(mView) {
                override fun onSuccess(mData: Any) {
                    mView?.showToast("下载成功")
                    AppUtils.startVibrate()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    mView?.showToast("下载失败")
                }
            })
        addSubscribe(disposable)
    }

}
