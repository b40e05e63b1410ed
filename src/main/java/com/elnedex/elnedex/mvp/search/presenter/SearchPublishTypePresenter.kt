/*
 * Pages through picture search results for one keyword. initWord stores the word. getFirstPageList
 * resets the offset to 0 and shows loading, and getNextPageList moves the offset forward by 27 per
 * page. postRequest captures the offset at send time and sends it with the word and fixed
 * platformId and orderType values. The captured offset decides whether results replace the list or
 * are appended, and a failed later page rolls mStart back so that the next load-more asks for it
 * again.
 */
package com.elnedex.elnedex.mvp.search.presenter

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.base.BaseSubscriber
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.PictureRequestParam
import com.elnedex.elnedex.mvp.search.impl.SearchPublishTypeContract
import com.elnedex.elnedex.network.helper.RetrofitHelper
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.NetworkUtils
import com.elnedex.elnedex.utils.rxSchedulerHelper
import com.elnedex.elnedex.widget.TrackLogManager

import javax.inject.Inject

class SearchPublishTypePresenter @Inject constructor(private val mRetrofit: RetrofitHelper) :
    RxPresenter<SearchPublishTypeContract.View>(), SearchPublishTypeContract.Presenter<SearchPublishTypeContract.View> {

    // 当前请求起始位置，从0开始
    var mStart = 0

    // 要搜索的文字
    var mWord = ""

    override fun initWord(word: String) {
        mWord = word
    }

    // 从第一页，发送列表请求
    override fun getFirstPageList() {
        mStart = 0
        postRequest(true)
    }

    override fun getNextPageList() {
        // The step of 27 is repeated in onResultError's rollback and in the track-log page number,
        // so all three must change together.
        mStart += 27
        postRequest()
    }

    private fun postRequest(isShowLoading: Boolean = false) {
        // Captured here because a later call may change mStart before this response arrives.
        val requestStart = mStart
        val req = PictureRequestParam().apply {
            start = mStart
            platformId = 2
            orderType = 1
            keyWords = mWord
        }

        val requestBody = NetworkUtils.buildJsonMediaType(GsonUtil.toJson(req))

        val suc = mRetrofit.getPictureList(requestBody)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseListResponse<BasePictureBean>>(mView, isShowLoading) {
                override fun onSuccess(mData: BaseListResponse<BasePictureBean>) {
                    if (mData.success == true) {
                        // The offset is taken when the request is sent. An offset of 0 means replace
                        // the list, and any other offset means append.
                        onResultSuccess(mData, requestStart)
                    } else {
                        onResultError(mData.errorDesc, requestStart)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Network errors follow the same path as unsuccessful responses, but with no
                    // message.
                    onResultError(start = requestStart)
                }
            })

        addSubscribe(suc)
    }

    /**
     * The rollback happens only if mStart still equals the failed offset. If a request at 54 fails
     * while mStart is 54, mStart goes back to 27. If another load-more has already moved mStart to
     * 81, it is left unchanged.
     */
    private fun onResultError(errMsg: String? = null, start: Int) {
        mView?.showError(errMsg)
        if (start == 0) {
            mView?.onListResultEmptyError()
        } else {
            // The failed page is asked for again on the next load-more.
            if (mStart == start) mStart -= 27
            mView?.onListResultNextError()
        }
    }

    private fun onResultSuccess(data: BaseListResponse<BasePictureBean>, start: Int) {

        val productList = data.list
        // A null or empty page means no more data, and any non-empty page leaves loading more
        // possible.
        val isNoMoreData = productList.isNullOrEmpty()

        // Logged only for non-empty pages. The page number comes from the current mStart, not the
        // captured start, so mStart 54 logs "3" along with the list size.
        if ((productList?.size ?: 0) != 0) {
            TrackLogManager.writeUserTrackLog(
                targetPage = "search_result",
                targetTag = "",
                dataType = "runway",
                code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
                list = arrayListOf(
                    "${(mStart / 27 + 1)}",
                    "${productList?.size ?: 0}"
                )
            )
        }

        // The captured offset, not the current mStart, decides between replacing and appending.
        if (start == 0) {
            mView?.onNewListResult(productList, isNoMoreData)
        } else {
            mView?.onAddListResult(productList, isNoMoreData)
        }
    }


}
