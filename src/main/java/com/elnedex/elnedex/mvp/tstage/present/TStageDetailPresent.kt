/*
 * Builds the paged request for one show's picture list. initParams resets a shared parameter map
 * with the show id and an optional hot flag, and it composes a download id from brand, city,
 * season and type. getRequestFlow then adds the current start offset and a fixed page size of 27.
 * It serializes the map to a JSON body for getPublishMeetingDetail. initParams must run before
 * paging starts, because it clears every earlier key.
 */
package com.elnedex.elnedex.mvp.tstage.present

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.tstage.imp.TStageDetailContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import io.reactivex.Flowable
import javax.inject.Inject

class TStageDetailPresent @Inject constructor(private val mRetrofitHelper: RetrofitHelper) : BasePicturePresenter<TStageDetailContract.View>(mRetrofitHelper), TStageDetailContract.Presenter<TStageDetailContract.View> {

    private val mParam = hashMapOf<String, Any>()
    private var mDownloadId: String? = null
    override fun getDownloadId(): String {
        return mDownloadId ?: ""
    }

    override fun getStart(): Int {
        return mStart
    }

    override fun initParams(
        brand: String?,
        city: String?,
        season: String?,
        isHot: Boolean?,
        type: String?,
        showId: String?
    ) {
        // Null arguments turn into the text "null" in the template, e.g. brand "A", city null,
        // season "SS", type "W" gives "A/null/SS/W".
        mDownloadId = "$brand/$city/$season/$type"
        mParam.clear()
        mParam["showId"] = showId ?: ""
        // The "statistical" key is present only when isHot is true; false or null leaves it out of
        // the request entirely.
        if (isHot == true) {
            mParam["statistical"] = isHot
        }
    }

    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        // start is rewritten on every call so that each page request reads the base presenter's
        // current mStart rather than a stale offset.
        mParam["start"] = mStart
        mParam["pageSize"] = 27
        val body = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(mParam))
        return mRetrofitHelper.getPublishMeetingDetail(body)
    }
}
