/*
 * Builds the paged request for a group of favorited pictures, filtered by platform or by category
 * depending on how the screen was opened. init reads the filter from the Intent. getRequestFlow,
 * called by BasePicturePresenter, turns that filter into a JSON body with the current start offset
 * and a page size of 27.
 */
package com.elnedex.elnedex.mvp.favorites.presenter

import android.content.Intent

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.favorites.impl.FavoritePictureGroupDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils

import io.reactivex.Flowable

import javax.inject.Inject

import org.json.JSONObject

/**
 * FileName: FavoritePictureGroupDetailPresenter
 */
class FavoritePictureGroupDetailPresenter @Inject constructor(
        private val mRetrofitHelper: RetrofitHelper) :
        BasePicturePresenter<FavoritePictureGroupDetailContract.View>(mRetrofitHelper),
        FavoritePictureGroupDetailContract.Presenter<FavoritePictureGroupDetailContract.View> {

    private var mPlatform: Int? = null
    private var mCategory:String? = null

    override fun init(intent: Intent) {
        val type = intent?.getIntExtra("type", 0) ?: 0
        // Type 1 sets a platform id and type 2 sets a category from the "title" extra. Any other
        // type leaves both null, so no filter is sent.
        when(type){
            1 ->{
                mPlatform = intent?.getIntExtra("platformId", 0) ?: 0
            }
            2 ->{
                mCategory = intent?.getStringExtra("title") ?: ""
            }
        }
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val requestJson = JSONObject()
        requestJson.put("start", mStart)
        mPlatform?.let {
            requestJson.put("platformId", it)
        }
        // A blank category, such as an empty title extra, is left out of the request.
        mCategory?.let {
            if(!it.isBlank()){
                requestJson.put("category", mCategory)
            }
        }
        requestJson.put("pageSize", 27)
        val body = NetworkUtils.buildJsonMediaType(requestJson.toString())
        return mRetrofitHelper.getFavoritePictureGroupDetailList(body)
    }
}
