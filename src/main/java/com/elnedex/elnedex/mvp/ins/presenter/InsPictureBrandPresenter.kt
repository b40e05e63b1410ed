/*
 * Builds the picture-list request for one blogger, optionally narrowed to a brand, for
 * BasePicturePresenter. bloggerId comes from init, brand from mBrand, and the offset from the
 * inherited mStart.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.impl.InsPictureBrandContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import org.json.JSONObject
import javax.inject.Inject

class InsPictureBrandPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : BasePicturePresenter<InsPictureBrandContract.View>(mRetrofitHelper),
    InsPictureBrandContract.Presenter<InsPictureBrandContract.View> {

    /**
     * Set through init, and sent as bloggerId on every request.
     */
    var mBloggerId: String? = null
    // The brand of the brand detail page this blogger's tab sits on (null elsewhere).
    var mBrand: String? = null

    override fun init(blogger: String?) {
        mBloggerId = blogger
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val jsonObject = JSONObject()
        // JSONObject.put with a null value removes the key, so a null bloggerId or brand is left
        // out of the body instead of being sent as null.
        jsonObject.put("bloggerId", mBloggerId)
        jsonObject.put("brand", mBrand)
        jsonObject.put("start", mStart)
        // Page size is fixed at 27 here and does not come from a field.
        jsonObject.put("pageSize", 27)
        val requestBody = NetworkUtils.buildJsonMediaType(jsonObject.toString())
        return mRetrofitHelper.getBloggerPictureList(requestBody)
    }

}
