/*
 * Pages a blogger's pictures through the inherited BasePicturePresenter. initData decodes the
 * blogger from the Intent's "data" extra, records its id with TrackLogManager and starts the first
 * page. getRequestFlow then builds each page's request body from that blogger and the inherited
 * mStart.
 */
package com.elnedex.elnedex.mvp.blogger.presenter

import android.content.Intent

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BasePicturePresenter
import com.elnedex.elnedex.mvp.blogger.impl.BloggerDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.Flowable

import javax.inject.Inject

import org.json.JSONObject

class BloggerDetailPresenter @Inject constructor(
    private val mRetrofitHelper: RetrofitHelper
) : BasePicturePresenter<BloggerDetailContract.View>(mRetrofitHelper),
    BloggerDetailContract.Presenter<BloggerDetailContract.View> {

    //当前是图片还是视频(0:全部、1:图片、2:视频)
    override var mMediaType = 1
    private var mBloggerBean: InsBloggerBean? = null

    var mFromTag: String = ""
    var mLastPageName: String = ""

    override fun initData(intent: Intent?) {
        val json = intent?.getStringExtra("data")
        mBloggerBean = GsonUtil.fromJson(json, InsBloggerBean::class.java)
        TrackLogManager.setmSourceId(mBloggerBean?.bloggerId ?: "")
        getFirstPictureList()

    }


    override fun getBloggerInfo(): InsBloggerBean? {
        return mBloggerBean
    }

    /**
     * Reads mBloggerBean, which is set only in initData. org.json drops a key put with a null
     * value, so a missing bloggerId leaves it out of the body. mediaType is sent only when
     * mMediaType is 1, so 0 or 2 send none, and pageSize goes as the string "30".
     */
    override fun getRequestFlow(): Flowable<BaseListResponse<BasePictureBean>> {
        val bodyObject = JSONObject()
        bodyObject.put("bloggerId", mBloggerBean?.bloggerId)
        bodyObject.put("start", mStart)
        if (mMediaType == 1) bodyObject.put("mediaType", mMediaType)
        bodyObject.put("pageSize", "30")
        val jsonParams = NetworkUtils.buildJsonMediaType(bodyObject.toString())
        return mRetrofitHelper.getBloggerPictureList(jsonParams)

    }



}
