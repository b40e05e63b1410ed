/*
 * Shows a swipeable full-screen preview of images from a list of URLs or file paths, with each
 * page a zoomable PhotoView. instantiateItem inflates a page, wires tap, double-tap, scale and
 * long-press handling, then loads the full image with a cached resized copy as its thumbnail. The
 * click and long-click callbacks must be set through setOnClick and setOnLongClick before the user
 * taps. setPrimaryItem tracks the page on screen so callers can get it from getPrimaryItem.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.Activity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils

class PreviewPictureAdapter(
  var mActivity: Activity? = null,
  var mData: ArrayList<String>?,
  var mLayoutInflater: LayoutInflater,
  var mCacheSize: Int?,
  var mIsFile: Boolean? = false
) : PagerAdapter() {

  /**
   * Each page object is the PhotoView returned by instantiateItem, so the view is its own key.
   */
  override fun isViewFromObject(view: View, `object`: Any) = view == `object`

  /**
   * A null list gives zero pages.
   */
  override fun getCount() = mData?.size ?: 0

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {

    val imageView = mLayoutInflater.inflate(R.layout.item_vp_preview_picture, null) as PhotoView
    val originUrl = mData?.get(position)
    imageView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
      // Throws if setOnClick was never called, since mOnClick is lateinit.
      override fun onSingleTapConfirmed(e: MotionEvent?) = true.apply { mOnClick.invoke() }

      override fun onDoubleTap(e: MotionEvent?) = true.apply {
        try {
          // Toggles zoom around the tap point: below 1.5 it zooms to 3x, otherwise it returns to
          // 1x, so a scale of 1.0 becomes 3.0 and 2.0 becomes 1.0.
          if (imageView.scale < 1.5f) imageView.setScale(3.0f, e?.x ?: 0f, e?.y ?: 0f, true)
          else imageView.setScale(1.0f, e?.x ?: 0f, e?.y ?: 0f, true)
        } catch (ex: Exception) {
        }
      }

      override fun onDoubleTapEvent(e: MotionEvent?) = false
    })
    // Vibrates only when the scale lands exactly on 1.0 or 3.0, the two levels double-tap sets.
    imageView.setOnScaleChangeListener { _, _, _ ->
      if (imageView.scale == 1.0f || imageView.scale == 3.0f) {
        AppUtils.startVibrate()
      }
    }
    imageView.setOnLongClickListener {
      mOnLongClick.invoke()
      // Returning false leaves the long press unconsumed.
      false
    }
    // Local files are loaded as is; remote images get an OSS resize suffix for the cached thumbnail
    val thumbUrl = if (mIsFile == true) originUrl
    else if ((originUrl ?: "").contains("?x-oss-process=image")) {
      "$originUrl/resize,m_mfit,w_$mCacheSize"
    } else {
      "$originUrl?x-oss-process=image/resize,m_mfit,w_$mCacheSize"
    }

    // The resized request only reads Glide's cache and never hits the network, so the thumbnail
    // shows only if that size was loaded before. For example, a width of 300 turns "a.jpg" into
    // "a.jpg?x-oss-process=image/resize,m_mfit,w_300".
    Glide.with(imageView).load(thumbUrl).apply(RequestOptions().onlyRetrieveFromCache(true)).apply {
      Glide.with(imageView).load(originUrl).thumbnail(this).into(imageView)
    }
    container.addView(imageView)
    return imageView
  }

  fun setNewData(data: ArrayList<String>) {
    mData = data
    notifyDataSetChanged()
  }

  private lateinit var mOnLongClick: () -> Unit

  private var mCurrentView: PhotoView? = null

  fun setOnLongClick(function: () -> Unit) {
    this.mOnLongClick = function
  }

  override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
    // Called by ViewPager with the page now in front, so getPrimaryItem stays null until that
    // first call.
    mCurrentView = obj as PhotoView
  }

  fun getPrimaryItem() = mCurrentView

  private lateinit var mOnClick: () -> Unit

  fun setOnClick(function: () -> Unit) {
    this.mOnClick = function
  }

  /**
   * Returning POSITION_NONE makes ViewPager rebuild every page after notifyDataSetChanged, so
   * setNewData refreshes pages that already exist.
   */
  override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE


}
