/*
 * Maps the picture strip's load-more footer to its layout and to the views it shows while loading,
 * after a failure and at the end.
 */
package com.elnedex.elnedex.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elnedex.elnedex.R

/**
 * Description: 批量收藏顶部横向图片条的加载更多：条末一个与图片同高的小格，加载中转圈，
 * 失败时显示失败文字，加载完后不显示内容。
 */
class BatchPictureLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.layout_batch_picture_load_more

    override fun getLoadingViewId(): Int = R.id.mPbBatchLoading

    override fun getLoadFailViewId(): Int = R.id.mTvBatchLoadFail

    override fun getLoadEndViewId(): Int = R.id.mViewBatchLoadEnd
}
