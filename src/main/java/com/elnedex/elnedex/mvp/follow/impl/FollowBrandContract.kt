/*
 * Contract for a paged list of FollowBrandBean. The presenter fetches the first or next page and
 * changes following for one brand. The view receives a fresh or appended list with a hasNotMore
 * flag, empty or next-page errors, a total count, and the brand whose follow state changed.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import java.util.ArrayList

class FollowBrandContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(list: ArrayList<FollowBrandBean>?, hasNotMore: Boolean)
        fun onAddListResult(list: ArrayList<FollowBrandBean>?, hasNotMore: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onNumSuc(total: Int)
        fun onFollowChangeSuccess(brandBean: FollowBrandBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstPageBloggers()
        fun getNextPageBloggers()
        fun changeFollow(brandBean: FollowBrandBean)
    }
}
