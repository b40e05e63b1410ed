/*
 * Pairs a view with two result callbacks and a presenter with two data requests, building on the
 * base MVP contracts.
 */
package com.elnedex.elnedex.mvp.tstage.imp

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.tstage.model.CalendarBean
import com.elnedex.elnedex.mvp.tstage.model.RunwayBean

interface TStageContract {
    interface View : BaseContract.BaseView {
        /**
         * Both callbacks accept null lists, which implementations must handle.
         */
        fun onRunwaySuc(list: List<RunwayBean>?)
        fun onCalendarDateSuc(list: List<CalendarBean>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCurrentDayData()
        fun getCalendarData()
    }
}
