/*
 * Pairs a view and a presenter that add nothing beyond the base contract.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract

class FollowAllContract {
    interface View : BaseContract.BaseView {}
    interface Presenter<T> : BaseContract.BasePresenter<T>
}
