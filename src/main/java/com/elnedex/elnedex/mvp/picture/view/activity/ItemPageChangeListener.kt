/*
 * Keeps the detail screen in step with the header's picture pager. While a swipe is in progress,
 * onPageScrolled blends the banner's height between the heights computed for the current picture
 * and the neighbouring one. Once the pager settles, the bottom list is refilled from the presenter
 * for the current page. Selecting a page updates the "n/total" counter and calls
 * computeCenterBottom. The listener shares activity.mCurrentItem: onPageScrolled sets it whenever
 * the offset is exactly zero and later reads it to tell forward swipes from backward ones.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView

/**
 * 大图翻页监听：翻页停止后刷新列表数据，滑动中按前后两张图片尺寸过渡 banner 高度
 */
class ItemPageChangeListener(private val activity: PictureDetailActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        when(state){
            ViewPager.SCROLL_STATE_IDLE -> {
                val mPresenter = activity.mPresenter
                val view = activity.mHeaderView
                // Falls back to page 0 when the header or its banner is missing.
                val index = if (view != null && view.findViewById<PreviewViewPager>(R.id.mViewBanner) != null) {
                    view.findViewById<PreviewViewPager>(R.id.mViewBanner).currentItem
                } else {
                    0
                }
                val dataList = mPresenter.getDataList(index)

                // RecyclerView throws if its data is changed while it is computing a layout, so in
                // that case the update is posted to run later.
                if (activity.findViewById<CircleRecyclerView>(R.id.mRvList).isComputingLayout) {
                    activity.findViewById<CircleRecyclerView>(R.id.mRvList).post { activity.mPictureAdapter?.setNewData(dataList) }
                } else {
                    activity.mPictureAdapter?.setNewData(dataList)
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // An offset of zero means the page sits fully at position. That index is stored as the
        // base for the next swipe, and the height is left alone.
        if (positionOffset == 0F) {
            activity.mCurrentItem = position
            return
        }

        var resultHeight = 0F
        val mData = activity.mAdapter?.mData ?: return
        // ViewPager reports the left-hand page as position. It equals mCurrentItem when dragging
        // toward the next page and is mCurrentItem - 1 when dragging back. With no neighbour, the
        // method returns without resizing.
        if (activity.mCurrentItem == position) {
            //将要显示下一张
            val nextData = mData.getOrNull(activity.mCurrentItem + 1) ?: return
            val currentData = mData.getOrNull(activity.mCurrentItem) ?: return

            val hNextHeight = AppUtils.calcPhotoHeight(nextData.width ?: 0, nextData.height ?: 0, AppUtils.getScreenWidth())
            val currentHeight = AppUtils.calcPhotoHeight(currentData.width ?: 0, currentData.height ?: 0, AppUtils.getScreenWidth())

            // Linear blend. Example: current 600, next 400, offset 0.25 gives 600 + (-200 × 0.25)
            // = 550.
            resultHeight = currentHeight + (hNextHeight - currentHeight) * positionOffset
        } else {
            //将要显示上一张
            val previousData = activity.mAdapter?.mData?.getOrNull(activity.mCurrentItem - 1) ?: return
            val currentData = activity.mAdapter?.mData?.getOrNull(activity.mCurrentItem) ?: return

            val previousHeight = AppUtils.calcPhotoHeight(previousData.width ?: 0, previousData.height ?: 0, AppUtils.getScreenWidth())
            val currentHeight = AppUtils.calcPhotoHeight(currentData.width ?: 0, currentData.height ?: 0, AppUtils.getScreenWidth())

            // When going back, the offset falls from 1 toward 0, so 1 - offset grows from 0 to 1.
            // Example: current 600, previous 800, offset 0.75 gives 600 + 200 × 0.25 = 650.
            resultHeight = currentHeight + (previousHeight - currentHeight) * (1 - positionOffset)
        }

        // The blended height is truncated to an int. Assigning the params back makes the banner
        // lay out again at that height.
        val layoutParams: ConstraintLayout.LayoutParams = activity.findViewById<PreviewViewPager>(R.id.mViewBanner).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = resultHeight.toInt()
        activity.mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.layoutParams = layoutParams
    }

    override fun onPageSelected(position: Int) {
        // The counter is 1-based, so position 2 of 5 pictures shows "3/5". The total is 0 if the
        // adapter or its data is null.
        activity.mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.text = "${position + 1}/${activity.mAdapter?.mData?.size ?: 0}"

        activity.computeCenterBottom()
    }
}
