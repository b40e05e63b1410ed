/*
 * Shows a list of pictures at screen width and lets the user pinch a picture into a floating copy
 * drawn over the whole window. bindView sizes each row and, once laid out, wires the row's scale
 * view. Touch start shows the copy, scale gestures resize it, and touch end either hands it to the
 * click callback or shrinks it back and removes it. The copy, its animator and the running scale
 * live in adapter fields, so each new copy replaces the last. A long press instead reports the
 * picture's URLs and press point through mOnTouch.
 */
package com.elnedex.elnedex.mvp.tstage.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import java.util.ArrayList

class TStageDetailAdapter(activity: Activity, layoutRes: Int, Rv: RecyclerView)
    : BasePictureAdapter(activity, layoutRes) {

    /**
     * lateinit: setOnItemClick must be called before any release with the copy scaled above 1, or
     * reading this throws.
     */
    private lateinit var mOnItemClick: (position: Int, vpImages: ArrayList<BasePictureBean>, cover: View?, rv: View) -> Unit

    private var mRv: RecyclerView = Rv
    private var mViewAnimator: ValueAnimator? = null
    private var mCoverView: View? = null
    /**
     * Running product of the gesture's scale factors for the current copy; reset to 1 whenever the
     * copy is removed.
     */
    private var mFinalScale = 1f

    override fun createEvents() = intArrayOf(1, 2)

    override fun getPictureWidth(): Int = AppUtils.getScreenWidth()

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        val url = item.mainUrl
        GlideUtil.loadImage(url, helper.itemView.findViewById(R.id.ivPicture), mWidth, placeholder = R.color.white)
        val param = helper.itemView.findViewById<ImageView>(R.id.ivPicture).layoutParams
        param.width = mWidth
        // Keeps the picture's aspect ratio at full width: a 720x1280 picture at mWidth 1080 gets
        // 1080 / 720 * 1280 = 1920. Both item sizes must be non-null.
        param.height = (mWidth.toFloat() / item.width!! * item.height!!).toInt()
        helper.itemView.findViewById<ImageView>(R.id.ivPicture).layoutParams = param
        helper.itemView.findViewById<PictureDetailScaleView>(R.id.mPdsPicture).layoutParams.height = param.height
        // Posted so the callbacks are set after layout, using the position the holder has at that
        // time.
        helper.itemView.findViewById<ImageView>(R.id.ivPicture).post {
            onCapaSet(
                helper.itemView.findViewById(R.id.mPdsPicture),
                helper.itemView.findViewById(R.id.ivPicture),
                helper.adapterPosition
            )
        }
    }

    /**
     * Undoes showCoverView: shows the original again, resets the scale and detaches the copy from
     * the window's decor view.
     */
    fun removeCoverView(view: View) {
        view.visibility = View.VISIBLE
        mFinalScale = 1f
        (mActivity.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    private fun clearView() {
        mCoverView = null

    }

    private fun showCoverView(view: ImageView) {
        // Ending a running shrink fires its end listener, which removes the previous copy before a
        // new one is made.
        mViewAnimator?.end()

        mCoverView = ImageView(mActivity).apply {
            setImageDrawable(view.drawable)
        }
        // The copy takes the original's size and window position inside the decor view, so it
        // covers the original exactly while the original is hidden.
        val layoutParamsCopy = ViewGroup.MarginLayoutParams(view.layoutParams)
        mCoverView?.layoutParams = layoutParamsCopy
        // 获取原图在窗口中的位置
        val startPos = IntArray(2)
        view.getLocationInWindow(startPos)
        mCoverView?.x = startPos[0].toFloat()
        mCoverView?.y = startPos[1].toFloat()
        (mActivity.window?.decorView as ViewGroup).addView(
            mCoverView
        )
        view.visibility = View.INVISIBLE
    }

    private fun onCapaSet(csv: PictureDetailScaleView, view: ImageView, position: Int) {
        // Each scale step multiplies the total: factors 1.2 then 0.5 give 0.6. The total is
        // clamped to no less than 0.5.
        csv.mEventListener = { _, _, d ->
            mFinalScale *= d.toFloat()
            if (mFinalScale <= 0.5f) mFinalScale = 0.5f
            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }
        csv.mOnTouchStart = {
            showCoverView(view)
        }
        csv.mOnTouchEnd = setMOnTouchEnd@{
            // 放大后松手：回调点击并延迟移除遮罩
            if (mCoverView?.scaleX ?: 0f > 1f || mCoverView?.scaleY ?: 0f > 1f) {
                mOnItemClick.invoke(position, mData as ArrayList<BasePictureBean>, mCoverView, mRv)
                AppUtils.runOnUIDelayed(
                    Runnable {
                        removeCoverView(view)
                    },
                    350
                )
                return@setMOnTouchEnd
            }

            if (mCoverView != null) {
                // 每次动画对象只创建一次
                if (mViewAnimator == null) mViewAnimator = ValueAnimator.ofFloat(1f, 0f)

                mViewAnimator!!.apply {
                    // The last release's listeners hold its view.
                    removeAllUpdateListeners()
                    removeAllListeners()
                    duration = 250
                    val startPos = IntArray(2)
                    view.getLocationInWindow(startPos)
                    interpolator = OvershootInterpolator(0.5f)
                    addUpdateListener {
                        val fr = it.animatedValue as Float
                        // The animated value runs from 1 to 0, so the scale moves from mFinalScale
                        // back to 1: with mFinalScale 0.6 it is 0.6 at the start, 0.8 when the
                        // value is 0.5, and 1 at the end.
                        val x = 1 + (mFinalScale - 1) * fr
                        mCoverView?.scaleX = x
                        mCoverView?.scaleY = mCoverView?.scaleX ?: 0f
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(p0: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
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
        csv.mOnViewRemoved = { // do nothing
        }
    }

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        bindView(helper, item)
        bindPictureEvent(item, helper)
    }

    override fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        helper.itemView.findViewById<PictureDetailScaleView>(R.id.mPdsPicture).setOnLongClickListener {
            // Falls back to a one-item list holding the main URL when there are no detail URLs.
            var urls = item.detailUrls
            if (urls == null || urls.isEmpty()) {
                urls = arrayListOf(item.mainUrl ?: "")
            }
            val eventModel = CircleButtonModel.PictureModel(
                urls,
                item.unionId ?: "",
                item.platformId ?: 0,
                helper.adapterPosition, item.blogId
            )
            // Sends the scale view's last raw touch point, the row view, the picture data and
            // createEvents() to mOnTouch.
            mOnTouch.invoke(
                CircleButtonModel(
                    helper.itemView.findViewById<PictureDetailScaleView>(R.id.mPdsPicture).mRawX,
                    helper.itemView.findViewById<PictureDetailScaleView>(R.id.mPdsPicture).mRawY,
                    helper.itemView,
                    eventModel,
                    createEvents()
                )
            )
            // Returning true consumes the long press.
            true
        }
    }

    fun setOnItemClick(function: (position: Int, vpImages: ArrayList<BasePictureBean>, cover: View?, rv: View) -> Unit) {
        this.mOnItemClick = function
    }
}
