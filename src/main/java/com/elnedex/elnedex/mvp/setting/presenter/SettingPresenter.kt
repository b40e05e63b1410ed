/*
 * Runs the settings screen's work in the background and sends each result to the attached view on
 * the main thread. Network calls go through RetrofitHelper with rxSchedulerHelper, and cache work
 * runs on the io scheduler. Each method starts one job and passes its disposable to addSubscribe.
 * The only shared state is mBindBloggerStatus: getBindInsBloggerInfo writes it and
 * getBindBloggerStatus reads it.
 */
package com.elnedex.elnedex.mvp.setting.presenter

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.setting.impl.SettingContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.CacheUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SettingPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<SettingContract.View>(),
    SettingContract.Presenter<SettingContract.View> {

    /**
     * 1 是绑定 2 是未绑定
     */
    var mBindBloggerStatus = 0
    /**
     * Returns 0 until a lookup has finished with either a bound or a not-bound answer.
     */
    override fun getBindBloggerStatus() = mBindBloggerStatus

    override fun getBindInsBloggerInfo(needOpenPage: Boolean) {
        val listDisposable = mRetrofitHelper.getBindInsBloggerInfo()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<InsBloggerBean>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<InsBloggerBean>) {
                    // There are three outcomes. On success the status becomes 1. Error code
                    // INS0004 sets it to 2 and sends null to the view. In both cases the Ins page
                    // opens only when needOpenPage is true. Any other error leaves the status
                    // unchanged and shows errorDesc only when needOpenPage is true.
                    if (mData.success == true) {
                        mBindBloggerStatus = 1
                        mView?.onGetBindBloggerSuccess(mData.value)
                        if (needOpenPage) {
                            mView?.startInsPage()
                        }

                    } else {
                        if (mData.errorCode == "INS0004") {
                            mBindBloggerStatus = 2
                            mView?.onGetBindBloggerSuccess(null)
                            if (needOpenPage) {
                                mView?.startInsPage()
                            }
                        } else {
                            if (needOpenPage) {
                                mView?.showError(mData.errorDesc)
                            }
                        }
                    }
                }
            })
        // The disposable is handed to addSubscribe, which ties the request to this presenter's
        // RxPresenter subscriptions.
        addSubscribe(listDisposable)
    }


    override fun logout() {
        val listDisposable = mRetrofitHelper.logout()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<String>>(mView, true) {
                override fun onSuccess(mData: BaseResponse<String>) {
                    mView?.onLogoutSuccess()
                    // The page track log is sent with 0 only after a successful logout.
                    TrackLogManager.sendPageTrackLog(0)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base error handling, a failed request still calls onLogoutSuccess,
                    // so the view's logout path runs either way.
                    mView?.onLogoutSuccess()
                }
            })
        addSubscribe(listDisposable)
    }

    override fun clearCache() {
        // Clearing and then measuring both run on the io thread. The remaining size string goes to
        // the view with a success toast on the main thread, and errors are only printed.
        val disposable = Observable.create<String> {
            CacheUtils.clearAllCache(App.instance)
            it.onNext(CacheUtils.getTotalCacheSize(App.instance))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils.showToast(AppUtils.getString(R.string.clear_success))
                mView?.setCacheSize(it)
            }, {
                it.printStackTrace()
            })
        addSubscribe(disposable)
    }

    override fun getCacheSize() {
        // Measures the size without clearing anything; as in clearCache, errors are only printed.
        val disposable = Observable.create<String> {
            it.onNext(CacheUtils.getTotalCacheSize(App.instance))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView?.setCacheSize(it)
            }, {
                it.printStackTrace()
            })
        addSubscribe(disposable)
    }

    override fun checkVersion() {
        // Sends the installed version code. An isUpdate of true passes the version bean to
        // showUpdateVersion. Any other value shows the latest-version message through showError,
        // and a failed response shows errorDesc.
        val listDisposable = mRetrofitHelper.appVersionCheck(AppUtils.getVerCode(App.instance))
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<VersionCheckBean>>(mView) {
                override fun onSuccess(mData: BaseResponse<VersionCheckBean>) {
                    if (mData.success == true) {
                        if (mData.value?.isUpdate == true) {
                            mView?.showUpdateVersion(mData.value!!)
                        } else {
                            mView?.showError(AppUtils.getString(R.string.is_last_version))
                        }
                    } else {
                        mView?.showError(mData.errorDesc)
                    }
                }
            })
        addSubscribe(listDisposable)
    }

}
