/*
 * Builds the paged request for the "mine" recently-viewed list, picking image or video history
 * from a persisted media type. BasePicturePresenter supplies the paging state and calls
 * getRequestFlow to fetch each page.
 */
package com.elnedex.elnedex.mvp.mine.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.mine.impl.MineViewPictureContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils

import io.reactivex.Flowable

import javax.inject.Inject

import org.json.JSONObject

class MineViewPicturePresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    BasePicturePresenter<MineViewPictureContract.View>(mRetrofitHelper), MineViewPictureContract.Presenter<MineViewPictureContract.View> {

    //我的界面最新浏览分两种类型，图片和视频，用此变量保存最后选择的类型
    override var mMediaType by SpUserInfoUtils("recentMediaType", 0)

    /**
     *  子类实现的网络请求 分图片和视频
     */
    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // Each request asks for 27 items starting at mStart.
        val paramMap = JSONObject()
        paramMap.put("start", mStart)
        paramMap.put("pageSize", 27)
        val requestBody = NetworkUtils.buildJsonMediaType(paramMap.toString())
        // 0 selects the image history endpoint; any other value selects the video history
        // endpoint.
        return if (mMediaType == 0) mRetrofitHelper.getViewHistoryList(requestBody)
        else mRetrofitHelper.getVideoHistory(requestBody)
    }

}
