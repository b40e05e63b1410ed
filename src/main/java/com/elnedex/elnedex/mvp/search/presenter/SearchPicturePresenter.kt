/*
 * Presenter for the picture search screen, injected with RetrofitHelper, and it declares no
 * members beyond what RxPresenter provides.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.search.impl.SearchPictureContract
import com.elnedex.elnedex.network.helper.RetrofitHelper

import javax.inject.Inject

class SearchPicturePresenter @Inject constructor(private val mRetrofit: RetrofitHelper)
    : RxPresenter<SearchPictureContract.View>(), SearchPictureContract.Presenter<SearchPictureContract.View> {
}
