/*
 * Loads calendar data and the runway shows of one selected day, and it passes the results to the
 * view. Each request serializes a map to a JSON body and applies rxSchedulerHelper. Each one hands
 * its subscription to addSubscribe so the RxPresenter can dispose of it. The caller sets
 * mCurrentYear, mCurrentMonth and mCurrentDay before calling getCurrentDayData. On any failure, a
 * false success flag or an error, the view callback gets null.
 */
package com.elnedex.elnedex.mvp.tstage.present

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.tstage.imp.TStageContract
import com.elnedex.elnedex.mvp.tstage.model.CalendarBean
import com.elnedex.elnedex.mvp.tstage.model.RunwayBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import javax.inject.Inject

class TStagePresent @Inject constructor(private val mRetrofit: RetrofitHelper) : RxPresenter<TStageContract.View>(),
    TStageContract.Presenter<TStageContract.View> {
    /**
     * These public fields hold the selected date and start at 2020-01-01 until the view overwrites
     * them. getCurrentDayData reads them only when it is called.
     */
    var mCurrentYear = 2020
    var mCurrentMonth = 1
    var mCurrentDay = 1

    /**
     * 获取日历数据
     */
    override fun getCalendarData() {
        // The map is empty, so the calendar request sends an empty JSON object as its body.
        val map = HashMap<String, Any>()
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
        val o = mRetrofit.getCalenderData(body).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<CalendarBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<CalendarBean>) {
                    // A null success flag counts as failure, just as false does.
                    if (mData.success == true) {
                        mView?.onCalendarDateSuc(mData.list)
                    } else {
                        // Only the calendar failure shows the server's error text; the runway
                        // failure path stays silent.
                        ToastUtils.showToast(mData.errorDesc)
                        mView?.onCalendarDateSuc(null)
                    }
                }

                override fun onError(e: Throwable) {
                    // The base subscriber's error handling runs first, and then the view is told
                    // there is no data.
                    super.onError(e)
                    mView?.onCalendarDateSuc(null)
                }

            })
        addSubscribe(o)
    }

    /**
     * 获取当天的秀场数据
     */
    override fun getCurrentDayData() {
        val map = HashMap<String, Any>()
        // The query covers a one-day window, from the selected date to the date that DateUtils
        // computes as the next one, so month and year rollovers are left to DateUtils.
        map["startTime"] = DateUtils.getDate(mCurrentYear, mCurrentMonth, mCurrentDay)
        map["endTime"] = DateUtils.getNextDate(mCurrentYear, mCurrentMonth, mCurrentDay)
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(map))
        val o2 = mRetrofit.getRunwayListByDate(body).compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<RunwayBean>>(mView, true) {
                override fun onSuccess(mData: BaseListResponse<RunwayBean>) {
                    if (mData.success == true) {
                        mView?.onRunwaySuc(mData.list)
                    } else {
                        mView?.onRunwaySuc(null)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.onRunwaySuc(null)
                }

            })
        addSubscribe(o2)
    }
}
