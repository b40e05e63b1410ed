/*
 * Builds the newest-picture request for BasePicturePresenter at the inherited mStart offset. With
 * a topic name set, it sends that single topic with rankStatus 1 to the topic-picture endpoint.
 * Otherwise it sends a recommend request to the general picture list, with no topType.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.ins.impl.InsPictureNewContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import javax.inject.Inject

class InsPictureNewPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : BasePicturePresenter<InsPictureNewContract.View>(mRetrofitHelper),
    InsPictureNewContract.Presenter<InsPictureNewContract.View> {

    /**
     * An empty string selects the general recommend branch instead of the topic branch.
     */
    var mTopicName = ""

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val requestParam = PictureRequestParam().apply {
            start = mStart
            platformId = 1
            orderType = 1
        }

        if (mTopicName != "") {
            val list = arrayListOf(mTopicName)
            requestParam.apply {
                topicNameList = list
                // Differs from InsPictureHotPresenter's topic branch only in this value, which is
                // 2 there.
                rankStatus = 1
            }
            val jsonParam = GsonUtil.toJson(requestParam)
            val requestBody = NetworkUtils.buildJsonMediaType(jsonParam)
            return mRetrofitHelper.getTopicPictureList(requestBody)
        } else {
            requestParam.apply {
                recommend = 1
                // The only difference from InsPictureHotPresenter's general branch besides
                // topType, which is not sent here.
                recommendType = "最新"
            }
            val jsonParam = GsonUtil.toJson(requestParam)
            val requestBody = NetworkUtils.buildJsonMediaType(jsonParam)
            return mRetrofitHelper.getPictureList(requestBody)
        }

    }

}
