/*
 * Presenter for a brand blogger list; attachView and detachView are empty, so it keeps no view
 * reference and makes no requests.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.impl.InsBrandBloggerTagContact
import com.elnedex.elnedex.network.helper.RetrofitHelper

import javax.inject.Inject

/**
 *@Description:品牌列表页面
 */
class InsBrandBloggerPresenter @Inject
    constructor(private val mRetrofitHelper: RetrofitHelper) : BaseContract.BasePresenter<InsBrandBloggerTagContact.View>,
    InsBrandBloggerTagContact.Presenter<InsBrandBloggerTagContact.View> {

    override fun attachView(view: InsBrandBloggerTagContact.View) {

    }

    override fun detachView() {
    }
}
