/*
 * Keeps the brand given to initView in mBrand for the detail screen; this presenter makes no
 * request.
 */
package com.elnedex.elnedex.mvp.brand.presenter

import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.brand.impl.BrandInsDetailContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import javax.inject.Inject

class BrandInsDetailPresenter
@Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<BrandInsDetailContract.View>(),
    BrandInsDetailContract.Presenter<BrandInsDetailContract.View> {


    // Null until initView runs, and set back to null if initView receives null.
    var mBrand: String? = null

    override fun initView(brand: String?) {
        mBrand = brand

    }

}
