/*
 * Contract for a paged list of InsBloggerBean. The presenter loads the first or next page and
 * toggles following for one blogger. The view receives new or appended lists with a hasNotMore
 * flag, an empty or next-page error, a total count, and the changed bean.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import java.util.ArrayList

class FollowBloggerContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean)
        fun onAddListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onNumSuc(total: Int)
        fun onFollowChangeSuccess(it: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstPageBloggers()
        fun getNextPageBloggers()
        fun changeFollow(it: InsBloggerBean)
    }
}
