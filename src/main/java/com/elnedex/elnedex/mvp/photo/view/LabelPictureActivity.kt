/*
 * Shows a full-screen picture loaded by Glide from the "url" intent extra, with tappable markers
 * for labelled boxes parsed from the JSON "box" extra, and reports the chosen box through EventBus
 * before closing. initWidget pauses the enter transition, parses the boxes, fixes the image size
 * and starts the load. When the load finishes, the transition resumes, and after layout plus a 300
 * ms delay, initBoxViews places the markers. Tapping a marker shows its label, and tapping a shown
 * label, the image, the overlay or Back posts the selection and finishes, while drag gestures fade
 * the background.
 */
package com.elnedex.elnedex.mvp.photo.view

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.PictureDetailRootView

import kotlinx.android.synthetic.main.activity_label_picture.*

import org.greenrobot.eventbus.EventBus

class LabelPictureActivity : BaseActivity() {

    /**
     * Stays null when the "box" extra is missing or blank, and its elements may themselves be
     * null.
     */
    var mBoxList: ArrayList<SearchPictureBoxBean?>? = null
    /**
     * Starts as the first box flagged isSelected, or null, is replaced by each marker tap, and is
     * what sendDataAndFinish posts, so it can be null.
     */
    var mSelectedBox: SearchPictureBoxBean? = null
    /**
     * At most one overlay exists, because the previous one is removed from the decor view before a
     * new one is added.
     */
    var mViewClickBg: TextView? = null

    private var mListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_label_picture
    }

    /**
     * On Android P and later, content may draw into the display cutout on the short edges, and the
     * attributes must be reassigned to the window for the mode to apply.
     */
    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp?.run {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = this
            }
        }
    }

    override fun initWidget() {
        super.initWidget()
        // The shared-element transition stays paused until Glide delivers the image or fails. It is
        // resumed in onResourceReady or onLoadFailed.
        postponeEnterTransition()
        mClRoot.setOnImageTouchEventListener(object :
            PictureDetailRootView.OnImageTouchEventListener {

            override fun onImageMoving(moveCount: Int, offset: Float) {
                // The background fades with the drag, so for example an offset of 0.5 gives alpha
                // 0.45.
                mViewBg.alpha = offset * 0.9F
            }

            override fun onImageMoveStart() {
            }

            override fun onFinish() {
                finishAfterTransition()
            }

            override fun onResetLayout() {
                // Restores the background to full opacity after a drag that did not finish the
                // activity.
                setViewStatusWithAnim()
            }

            override fun onBeforeFinish() {
            }
        })
        mIvPicture.setOnClickListener {
            sendDataAndFinish()
        }

        // A missing extra becomes an empty string, so parsing is skipped and mBoxList stays null.
        val boxStr = intent?.getStringExtra("box") ?: ""
        if (boxStr.isNotBlank()) {
            val typeToken = object : TypeToken<ArrayList<SearchPictureBoxBean?>?>() {}.type
            mBoxList =
                GsonUtil.fromJson<ArrayList<SearchPictureBoxBean?>>(boxStr, typeToken)
            mBoxList?.run{
                mSelectedBox = find { it?.isSelected == true }
            }
        }

        // The image is fixed at screen width by 800dp before loading, and the box fractions are
        // later scaled against the measured size of this view.
        val layoutParams = mIvPicture.layoutParams
        layoutParams.height = AppUtils.dp2px(800f)
        layoutParams.width = AppUtils.getScreenWidth()
        mIvPicture.layoutParams = layoutParams

        val url = intent?.getStringExtra("url") ?: ""
        Glide.with(mIvPicture)
            .load(url)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The transition must resume even on failure, or the activity would stay
                    // paused. Returning false leaves Glide's own error handling in place.
                    startPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    startPostponedEnterTransition()
                    // Posting waits for layout, so width and height hold measured values rather
                    // than zero.
                    mIvPicture.post {
                        val imgHeight = mIvPicture.height
                        val imgWith = mIvPicture.width
                        // The emptiness check runs before the 300 ms delay, and the list is read
                        // again when the delayed block runs.
                        if (mBoxList.orEmpty().isNotEmpty()) {
                            AppUtils.runOnUIDelayed(Runnable {
                                initBoxViews(mBoxList!!, imgWith, imgHeight)
                            }, 300)
                        }
                    }
                    return false
                }
            })
            .into(mIvPicture)
    }

    /**
     * Box coordinates are fractions of the image, and each marker goes at the box centre. For
     * example, xmin 0.2, xmax 0.4 and width 1000 give x = 300. A null box or field counts as 0,
     * which puts the marker at that edge. Each marker view is shifted 12dp up and left from the
     * centre.
     */
    fun initBoxViews(
        boxList: ArrayList<SearchPictureBoxBean?>,
        imgWith: Int,
        imgHeight: Int
    ) {
        val parentWidth = AppUtils.getScreenWidth()
        boxList.forEach {
            val x = (((it?.xmax?.toDouble() ?: 0.0) + (it?.xmin?.toDouble() ?: 0.0)) / 2 * imgWith).toFloat()
            val y =
                (((it?.ymax?.toDouble() ?: 0.0) + (it?.ymin?.toDouble() ?: 0.0)) / 2 * imgHeight).toFloat()
            val root = layoutInflater.inflate(
                R.layout.item_picture_tag,
                mFlContent,
                false
            ) as ViewGroup
            root.x = x - AppUtils.dp2px(12f).toFloat()
            root.y = y - AppUtils.dp2px(12f).toFloat()
            mFlContent.addView(root)
            // A marker in the left half gets its label on its right, and otherwise on its left, so
            // the label points toward the screen centre. On a 1080-wide screen, x = 300 is below
            // 540, so item_tag_right is used.
            val item = if (x < parentWidth / 2) {
                layoutInflater.inflate(R.layout.item_tag_right, root, false)
            } else {
                layoutInflater.inflate(R.layout.item_tag_left, root, false)
            }
            val layParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // These constraints centre the label vertically on the circle and attach it to the
            // circle's side chosen above.
            layParams.topToTop = R.id.mViewCircle
            layParams.bottomToBottom = R.id.mViewCircle
            if (x < parentWidth / 2) {
                layParams.leftToRight = R.id.mViewCircle
            } else {
                layParams.rightToLeft = R.id.mViewCircle
            }
            item.layoutParams = layParams
            val tvName = item.findViewById<TextView>(R.id.mTvName)
            tvName.text = it?.label
            root.addView(item)
            // Only boxes flagged selected show their label at first. INVISIBLE keeps the label
            // laid out, so its size is known later.
            if (it?.isSelected == true) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.INVISIBLE
            }
            // The first tap on a marker reveals its label, and a second tap while it is visible
            // confirms. Either way, this box becomes the selection.
            root.findViewById<View>(R.id.mViewCircle)?.setOnClickListener { _ ->
                mSelectedBox = it
                val llContent = root.findViewById<LinearLayout>(R.id.mLlContent)
                if (llContent.visibility == View.VISIBLE) {
                    sendDataAndFinish()
                } else {
                    // Labels in every ConstraintLayout child (the marker views) are hidden, so
                    // only one label is shown at a time.
                    for (i in 0 until mFlContent.childCount) {
                        val child = mFlContent[i]
                        if (child is ConstraintLayout) {
                            child.findViewById<LinearLayout>(R.id.mLlContent).visibility = View.INVISIBLE
                        }
                    }
                    llContent.visibility = View.VISIBLE

                    // Transparent overlay on top of the shown label, so a click on it confirms the selection
                    if (mViewClickBg != null) {
                        (window.decorView as ViewGroup).removeView(mViewClickBg)
                    }
                    // Window coordinates are used because the overlay is added to the decor view,
                    // not to mFlContent. The inner x and y shadow the marker centre computed
                    // above.
                    val xys = IntArray(2)
                    root.findViewById<LinearLayout>(R.id.mLlContent).getLocationInWindow(xys)
                    val x = xys[0]
                    val y = xys[1]
                    val lay = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    mViewClickBg = TextView(this@LabelPictureActivity)
                    mViewClickBg?.height = root.findViewById<LinearLayout>(R.id.mLlContent).height
                    mViewClickBg?.width = root.findViewById<LinearLayout>(R.id.mLlContent).width
                    mViewClickBg?.layoutParams = lay
                    mViewClickBg?.x = x * 1f
                    mViewClickBg?.y = y * 1f
                    (window.decorView as ViewGroup).addView(mViewClickBg)
                    mViewClickBg?.setOnClickListener {
                        sendDataAndFinish()
                    }
                }
            }
        }
    }

    fun sendDataAndFinish() {
        // Posts event code 32 with the current selection, which may be null if no box was ever
        // selected.
        EventBus.getDefault().post(BaseEventBean(32, mSelectedBox))
        finishAfterTransition()
    }

    /**
     * super.onBackPressed runs first, and then the selection is still posted and
     * finishAfterTransition is called once more.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        sendDataAndFinish()
    }

    private var mAnimator: ValueAnimator? = null

    /**
     * The background animates from its current alpha to 1 over 200 ms. The animator is kept in a
     * field so that onDestroy can cancel it.
     */
    private fun setViewStatusWithAnim() {
        mAnimator = ValueAnimator.ofFloat(mViewBg.alpha, 1F)
        mAnimator?.addUpdateListener {
            mViewBg.alpha = it.animatedValue as Float
        }
        mAnimator?.duration = 200
        mAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAnimator?.cancel()
    }

}
