/*
 * Ties the FollowAllContract view to an RxPresenter and holds an injected RetrofitHelper, but adds
 * no requests, state or overrides.
 */
package com.elnedex.elnedex.mvp.follow.presenter

import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.follow.impl.FollowAllContract
import com.elnedex.elnedex.network.helper.RetrofitHelper

import javax.inject.Inject

class FollowAllPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : RxPresenter<FollowAllContract.View>(), FollowAllContract.Presenter<FollowAllContract.View> {
}
