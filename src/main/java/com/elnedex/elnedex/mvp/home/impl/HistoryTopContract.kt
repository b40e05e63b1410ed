/*
 * Ties a paged list screen to its presenter: the presenter loads the first page or the next page,
 * and the view replaces or appends rows, or handles one of two errors.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean

interface HistoryTopContract {

    interface View : BaseContract.BaseView {
        /**
         * notMore tells the view whether more pages remain; data may be null.
         */
        fun onNewListResult(data: ArrayList<NewTopPictureBean>?, notMore: Boolean)
        fun onAddListResult(data: ArrayList<NewTopPictureBean>?, notMore: Boolean)
        fun onListResultEmptyError()   //首次加载为空
        fun onListResultNextError()  //加载更多失败
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun loadMorePageList()
        fun loadFirstPageList()
    }

}
