/*
 * Contract for a paged FollowMainBrandBean list. The presenter loads the first page, optionally
 * with a loading indicator, or the next page. The view receives replaced or appended lists with a
 * notMore flag, or an empty or next-page error.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import java.util.ArrayList

class FollowMainBrandContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(list: ArrayList<FollowMainBrandBean>?, notMore: Boolean)
        fun onAddListResult(list: ArrayList<FollowMainBrandBean>?, notMore: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstPageList(isShowLoading: Boolean)
        fun getMorePageList()
    }
}
