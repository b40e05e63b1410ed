/*
 * Builds the hot-picture request for BasePicturePresenter at the inherited mStart offset. With a
 * topic name set, it sends that one topic with rankStatus 2 to the topic-picture endpoint.
 * Otherwise it sends a recommend request with mTopType to the general picture list.
 */
package com.elnedex.elnedex.mvp.ins.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.ins.impl.InsPictureHotContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import javax.inject.Inject

class InsPictureHotPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : BasePicturePresenter<InsPictureHotContract.View>(mRetrofitHelper),
    InsPictureHotContract.Presenter<InsPictureHotContract.View> {

    /**
     * Sent as topType only in the no-topic branch.
     */
    var mTopType = "1"
    var mTopicName = ""

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val requestParam = PictureRequestParam().apply {
            start = mStart
            platformId = 1
            orderType = 1
        }

        // An empty mTopicName means no topic is selected.
        if (mTopicName != "") {
            val list = arrayListOf(mTopicName)
            requestParam.apply {
                topicNameList = list
                // rankStatus 2 is the only field that differs from the topic branch of
                // InsPictureNewPresenter, which sends 1.
                rankStatus = 2
            }
            val jsonParam = GsonUtil.toJson(requestParam)
            val requestBody = NetworkUtils.buildJsonMediaType(jsonParam)
            return mRetrofitHelper.getTopicPictureList(requestBody)
        } else {
            requestParam.apply {
                recommend = 1
                recommendType = "最热"
                // Unlike InsPictureNewPresenter, this branch also sends topType.
                topType = mTopType
            }
            val jsonParam = GsonUtil.toJson(requestParam)
            val requestBody = NetworkUtils.buildJsonMediaType(jsonParam)
            return mRetrofitHelper.getPictureList(requestBody)
        }

    }

}
