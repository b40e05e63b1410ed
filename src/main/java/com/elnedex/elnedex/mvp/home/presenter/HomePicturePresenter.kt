/*
 * Builds the paged picture-list request for the home picture screen and picks the endpoint from
 * the region passed in the arguments. init has to run before the first request so that mRegion is
 * set, and initDate changes the topType used by the hot list. getRequestFlow writes the inherited
 * mStart and a fixed page size into a JSON body, then returns the Flowable without subscribing.
 */
package com.elnedex.elnedex.mvp.home.presenter

import android.os.Bundle
import com.google.gson.JsonObject
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.impl.HomePictureContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import okhttp3.RequestBody
import javax.inject.Inject

class HomePicturePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<HomePictureContract.View>(mRetrofitHelper),
    HomePictureContract.Presenter<HomePictureContract.View> {
    /**
     * This value is sent as topType only for the hot region, and it stays 1 until initDate
     * replaces it.
     */
    var mDate = "1"
    private var mRegion = ""



    override fun init(arguments: Bundle?) {
            // A missing Bundle or key leaves the region empty, which takes the else branch and
            // sends region as an empty string.
            mRegion = arguments?.getString("region") ?: ""
    }


    override fun initDate(date: String) {
        mDate = date
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val parameters = JsonObject()
        parameters.addProperty("start", mStart)
        // The page size is fixed at 27 for both endpoints.
        parameters.addProperty("pageSize", 27)
        // Only the exact literal region 热门 uses getPictureList with the fixed platform and
        // recommend fields; every other region, the empty one included, goes to
        // getRecommendPictureList with only start, pageSize and region.
        if (mRegion == "热门") {
            parameters.addProperty("platformId", 1)
            parameters.addProperty("recommend", "1")
            parameters.addProperty("topType", mDate)
            parameters.addProperty("recommendType", "最热")
            val jsonMediaType: RequestBody = NetworkUtils.buildJsonMediaType(parameters.toString())
            return   mRetrofitHelper.getPictureList(jsonMediaType)
        } else {
            parameters.addProperty("region", mRegion)

        }
        val jsonMediaType: RequestBody = NetworkUtils.buildJsonMediaType(parameters.toString())
        return  mRetrofitHelper.getRecommendPictureList(jsonMediaType)
    }


}
