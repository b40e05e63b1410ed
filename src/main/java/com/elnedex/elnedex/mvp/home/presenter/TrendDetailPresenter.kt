/*
 * Loads a trend article's detail screen from a JSON "data" extra in the launching Intent. init
 * parses the article, computes its accent colour, hands the article to the view right away, and
 * then fetches the full detail by id. The fetched result goes back to the view through
 * onTrendDetailResult.
 */
package com.elnedex.elnedex.mvp.home.presenter

import android.content.Intent
import android.graphics.Color
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.home.impl.TrendDetailContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.utils.ToastUtils
import javax.inject.Inject

class TrendDetailPresenter @Inject constructor(private val mRetrofitHelper: RetrofitHelper) :
    RxPresenter<TrendDetailContract.View>(), TrendDetailContract.Presenter<TrendDetailContract.View> {

    private var mTrendArticleBean: TrendArticleBean? = null
    /**
     * Accent colour as a packed ARGB int from Color.parseColor; it stays 0 until init runs.
     */
    var mDetailColor = 0

    override fun init(intent: Intent?) {
        mTrendArticleBean = GsonUtil.fromJson(intent?.getStringExtra("data"), TrendArticleBean::class.java)
        mDetailColor =getDetailColor(mTrendArticleBean)
        mTrendArticleBean?.let {
            mView?.initView(it)
            // Without an id, init returns here: the view keeps the article from the extra, and no
            // detail request is made.
            getTrendDetail(it.id?:return)
        }
    }

    /**
     * The colour string is stored without '#', so "112233" becomes "#112233"; a null or blank
     * value falls back to the fixed default, and a malformed value makes Color.parseColor throw
     * IllegalArgumentException.
     */
    private fun getDetailColor(mTrendArticleBean: TrendArticleBean?):Int {
        val detail = mTrendArticleBean?.colorParseInfo?.colorInfo?.detail
        return if (detail.isNullOrBlank()){
            Color.parseColor("#F8A5CF")
        }else{
            Color.parseColor("#$detail")
        }
    }

    private fun getTrendDetail(id: String) {
        addSubscribe(mRetrofitHelper.getTrendArticleDetail(id)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponse<TrendArticleBean>>(
                mView, false) {
                override fun onSuccess(mData: BaseResponse<TrendArticleBean>) {
                    if (mData.success == true) {
                        // The value is forwarded even if it is null.
                        mView?.onTrendDetailResult(mData.value)
                    } else {
                        ToastUtils.showToast(mData.errorDesc)
                    }
                }


            }))
    }
}
