/*
 * Shows one picture per pager page, loaded through Glide. The first page also gets a
 * shared-element transition name and a cached resized copy as its thumbnail. When a touch starts
 * on a page's scale view, a copy of the picture is placed over the window's decor view at the
 * image's window position, and the page image is hidden. Pinch events scale that cover. On
 * release, a cover scaled above 1 fires the click callback and is removed 350 ms later; otherwise
 * it animates back to scale 1 and is then removed. setOnItemClick must be called before any click
 * or release, and bindView supplies the layout params the cover copies.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.PreviewViewPager

import java.util.ArrayList

class PicturePagerAdapter(
    var mActivity: Activity? = null,
    var mData: ArrayList<PictureSizeBean>?,
    var mLayoutInflater: LayoutInflater,
    var mMainUrl: String? = null,
    var mPictureWidth: String? = null
) : PagerAdapter() {

    private var mCurrentView: ImageView? = null
    private var mViewBanner: PreviewViewPager? = null
    private var mCoverView: View? = null
    private var mViewAnimator: ValueAnimator? = null
    /**
     * Running product of every pinch factor in one gesture, reset to 1 in removeCoverView; e.g.
     * 1.0 × 0.6 × 0.7 = 0.42, which is raised to the 0.5 floor.
     */
    private var mFinalScale = 1.0f

    /**
     * lateinit, so a click or release before setOnItemClick throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemClick: (position: Int, urls: ArrayList<PictureSizeBean>?, imageView: View?) -> Unit

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    /**
     * Null data yields zero pages, so instantiateItem is never reached with a null list.
     */
    override fun getCount(): Int = mData?.size ?: 0


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent, then added to the container at the end and returned as the
        // page key, which isViewFromObject compares against the page view.
        val view =
            mLayoutInflater.inflate(
                R.layout.item_vp_picture,
                null
            )

        val imageView = view.findViewById<ImageView>(R.id.ivPicture)
        val csvPicture = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        val bean = mData?.get(position)
        if (position == 0) {
            ViewCompat.setTransitionName(imageView, mMainUrl)
            // Resize URL built from the main URL and width. The request below reads only from
            // cache, so if this copy was never cached the full picture loads with no thumbnail.
            val url = "${mMainUrl}?x-oss-process=image/resize,m_mfit,w_$mPictureWidth"
            // Cached resized picture is shown as thumbnail while the full one loads
            val placeHolderRequest =
                Glide.with(imageView)
                    .load(url)
                    .apply(
                        RequestOptions().onlyRetrieveFromCache(
                            true
                        )
                    )
            Glide.with(imageView)
                .load(bean?.url)
                .thumbnail(placeHolderRequest)
                .into(imageView)
        } else {
            GlideUtil.loadImage(bean?.url, imageView)
        }
        csvPicture?.setOnClickListener {
            mOnItemClick.invoke(position, mData, null)
        }
        // Listeners are attached through post, so they are wired after the page has been added to
        // the container below.
        imageView.post {
            onCapaSet(csvPicture, imageView, position)
        }
        container.addView(view)
        return view
    }

    private fun onCapaSet(csv: PictureDetailScaleView, view: ImageView, position: Int) {
        // Each event multiplies its third argument into mFinalScale and applies the result to the
        // cover, if one is shown.
        csv.mEventListener = { _, _, scale ->
            mFinalScale *= scale.toFloat()
            if (mFinalScale <= 0.5f) {
                mFinalScale = 0.5f
            }
            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }
        csv.mOnTouchStart = {
            showCoverView(view)
        }
        csv.mOnTouchEnd = {
            // Zoomed in: hand over to the click callback, otherwise animate the cover back
            if ((mCoverView?.scaleX ?: 0f) > 1 || (mCoverView?.scaleY ?: 0f) > 1) {
                mOnItemClick.invoke(position, mData, mCoverView)
                AppUtils.runOnUIDelayed(
                    Runnable {
                        removeCoverView(view)
                    },
                    350L
                )
            } else {
                if (mCoverView != null) {
                    // One animator is reused for every release, which is why its old listeners are
                    // cleared first.
                    if (mViewAnimator == null) {
                        mViewAnimator = ValueAnimator.ofFloat(1f, 0f)
                    }
                    mViewAnimator!!.apply {
                        // The last release's listeners hold its view.
                        removeAllUpdateListeners()
                        removeAllListeners()
                        duration = 250
                        val imageLocation = IntArray(2)
                        view.getLocationInWindow(imageLocation)
                        interpolator = OvershootInterpolator(0.5F)
                        addUpdateListener {
                            // animatedValue runs from 1 to 0, so the scale eases from mFinalScale
                            // back to 1; with mFinalScale 0.6 the values 1, 0.5 and 0 give 0.6,
                            // 0.8 and 1. The overshoot carries it briefly past 1.
                            val scale =
                                it.animatedValue as Float * (mFinalScale - 1) + 1
                            mCoverView?.scaleX = scale
                            mCoverView?.scaleY = mCoverView?.scaleX ?: 0f
                        }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                // The cover is removed only after the shrink-back finishes, and at
                                // that point the page image is shown again.
                                removeCoverView(view)
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                            }

                            override fun onAnimationStart(animation: Animator?) {
                            }
                        })
                        start()
                    }
                }
            }
        }
        csv.mOnViewRemoved = {}
    }

    private fun clearView() {
        mCoverView = null
    }

    private fun showCoverView(view: ImageView) {
        // Ending a running return animation triggers its end listener, so the previous cover is
        // removed before the new one is made.
        mViewAnimator?.end()
        val coverView = ImageView(mActivity)
        coverView.setImageDrawable(view.drawable)
        mCoverView = coverView
        val parentLayoutPrams = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
        mCoverView?.layoutParams = parentLayoutPrams
        val imageLocation = IntArray(2)
        view.getLocationInWindow(imageLocation)
        mCoverView?.x = imageLocation[0].toFloat()
        mCoverView?.y = imageLocation[1].toFloat()
        (mActivity?.window?.decorView as ViewGroup).addView(mCoverView)
        // Hides the page image so only the cover is seen while it is moved and scaled.
        view.visibility = View.INVISIBLE
    }

    fun setNewData(data: ArrayList<PictureSizeBean>) {
        this.mData = data
        notifyDataSetChanged()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // Keeps the image of the page the pager currently shows, returned by getPrimaryItem.
        mCurrentView = (`object` as View).findViewById(R.id.ivPicture)
    }

    fun getPrimaryItem(): ImageView? {
        return mCurrentView
    }


    override fun getItemPosition(`object`: Any): Int {
        // Every page reports POSITION_NONE, so notifyDataSetChanged in setNewData rebuilds all
        // pages instead of keeping the old ones.
        return POSITION_NONE
    }

    fun setOnItemClick(function: (postion: Int, urls: ArrayList<PictureSizeBean>?, imageView: View?) -> Unit) {
        this.mOnItemClick = function
    }

    fun bindView(viewBanner: PreviewViewPager?) {
        this.mViewBanner = viewBanner
    }

    private fun removeCoverView(view: View) {
        view.visibility = View.VISIBLE
        // Resets the scale so the next gesture starts from 1, then drops the cover reference
        // through clearView.
        mFinalScale = 1f
        (mActivity?.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }
}
