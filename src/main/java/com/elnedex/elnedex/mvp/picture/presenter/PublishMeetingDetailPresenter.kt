/*
 * Builds paged picture requests for one show: initParams records a slash-joined download key and
 * refills the parameter map, then getRequestFlow adds the base presenter's start offset and a page
 * size of 27 before posting the map as JSON. initParams should run first, or requests go out
 * without showId.
 */
package com.elnedex.elnedex.mvp.picture.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingDetailContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * 集合详情展示
 */
class PublishMeetingDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
        BasePicturePresenter<PublishMeetingDetailContract.View>(mRetrofitHelper), PublishMeetingDetailContract.Presenter<PublishMeetingDetailContract.View> {

    private var mDownloadId: String? = null

    private var mParam = HashMap<String, Any>()

    override fun getDownloadId(): String = mDownloadId ?: ""

    override fun getStart(): Int = mStart

    override fun initParams(
            brand: String?,
            city: String?,
            season: String?,
            isHot: Boolean?,
            type: String?,
            showId: String?
    ) {
        // A null argument appears as the text null, e.g. brand A, city null, season S, type T
        // gives A/null/S/T.
        mDownloadId = "$brand/$city/$season/$type"
        // Clearing drops a statistical flag left by an earlier call when isHot is now false or
        // null.
        mParam.clear()
        mParam["showId"] = showId ?: ""
        if (isHot == true) {
            mParam["statistical"] = isHot
        }
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // Start and page size are written on every request, so the same map serves each page as
        // mStart advances.
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val json = GsonUtil.toJson(mParam)
        val body = NetworkUtils.buildJsonMediaType(json)
        return mRetrofitHelper.getPublishMeetingDetail(body)
    }
}
