/*
 * Pager adapter that shows one picture per page from a list of PictureSizeBean URLs, each sized to
 * the screen width through AppUtils and loaded with Glide. The first page also loads a cached,
 * resized main image as a thumbnail. Once its full image is ready, it overlays blogger tags placed
 * by fractional coordinates, and a tap shows or hides them with short animations. Gesture
 * callbacks from PictureDetailScaleView drive a floating copy of the picture: touch start lifts a
 * cover ImageView into the activity's decor view, pinching rescales it, and touch end removes it
 * and reports the page through the click callback. A long press builds a CircleButtonModel from
 * the item given to setOnItemTouchEvent, which, like setOnItemClick, must be called before those
 * gestures fire.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * The activity supplies the inflater for tag views and the decor view that hosts the floating
 * cover; listItem carries the tags and their shown state for the first page.
 */
class MarketBigPictureAdapter(
    activity: MarketBigDetailListActivity? = null,
    data: ArrayList<PictureSizeBean>?,
    layoutInflater: LayoutInflater,
    mainUrl: String? = null,
    pictureWidth: String? = null,
    listItem: BasePictureBean
) : PagerAdapter() {
    var mActivity: MarketBigDetailListActivity? = activity
    var mData: ArrayList<PictureSizeBean>? = data
    var mLayoutInflater: LayoutInflater = layoutInflater
    var mMainUrl: String? = mainUrl
    var mPictureWidth: String? = pictureWidth
    var mListItem: BasePictureBean = listItem
    /**
     * Length in milliseconds of each tag show and hide animation step.
     */
    private val mAnimationDuration = 250L
    /**
     * ImageView of the page that ViewPager last reported as primary; refreshed by setPrimaryItem
     * whenever the pager settles.
     */
    private var mCurrentView: ImageView? = null
    /**
     * These four are set together by setOnItemTouchEvent; reading them before that call throws
     * UninitializedPropertyAccessException, so it must run before any long press.
     */
    private lateinit var mItem: BasePictureBean
    /**
     * Set by setOnItemClick and invoked on every touch end, so it must be set before the first
     * touch.
     */
    private lateinit var mOnItemClick: ((Int, ArrayList<PictureSizeBean>, View, View) -> Unit)
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit
    private lateinit var mCreateEvents: IntArray
    private lateinit var mItemView: View

    /**
     * Pages are keyed by their root view, which is the object instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean =
        view == obj

    /**
     * A null list gives zero pages.
     */
    override fun getCount(): Int = mData?.size ?: 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        mCurrentView = (obj as View).findViewById(R.id.ivPicture)
    }

    fun getPrimaryItem(): ImageView? = mCurrentView

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent; the view joins the container only at the end, after all
        // listeners are attached.
        val view = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null)
        val ivPicture = view.findViewById<ImageView>(R.id.ivPicture)
        val mPdsPicture = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        val responseData = mData?.get(position)

        // Only the first page gets the thumbnail chain and the tag overlay.
        if (position == 0) {
            // With mPictureWidth "720" the query ends in w_720; a null URL or width is inserted as
            // the text null.
            val resizeUrl =
                "$mMainUrl?x-oss-process=image/resize,m_mfit,w_$mPictureWidth"

            // onlyRetrieveFromCache lets this thumbnail appear only if the resized image is
            // already cached; it never starts a network fetch.
            val thumbnail =
                Glide.with(ivPicture)
                    .load(resizeUrl)
                    .apply(RequestOptions().onlyRetrieveFromCache(true))

            // The full image is requested at screen width, and the cached thumbnail fills in until
            // it arrives.
            val responseUrl = AppUtils.formatPictureUrlFromPx(responseData?.url, AppUtils.getScreenWidth())
            Glide.with(ivPicture)
                .load(responseUrl)
                .thumbnail(thumbnail)
                .addListener(object : RequestListener<Drawable> {
                    // Returning false lets Glide handle the failure as usual.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    // Runs for the full-size request; by then ivPicture has a measured size that
                    // the tag fractions are scaled by.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Lay out the blogger tags over the loaded picture
                        val tagList = mListItem.insBlogToBloggerDTOList
                        if (!tagList.isNullOrEmpty()) {
                            initTagViews(tagList, ivPicture.width, ivPicture.height, view, mListItem)
                        }
                        // False lets Glide still set the drawable into ivPicture.
                        return false
                    }
                })
                .into(ivPicture)
        } else {
            // Other pages load at screen width through GlideUtil with no listener, so they never
            // show tags.
            val responseUrl = AppUtils.formatPictureUrlFromPx(responseData?.url, AppUtils.getScreenWidth())
            GlideUtil.loadImage(responseUrl, ivPicture)
        }

        mPdsPicture?.setOnLongClickListener {
            // When the item has no detail URLs, this falls back to a one-element list holding the
            // main URL, or an empty string if that is null.
            val urls =
                if (mItem.detailUrls.isNullOrEmpty()) arrayListOf<String>().apply { add(mItem.mainUrl ?: "") } else mItem.detailUrls
            mOnTouch(
                CircleButtonModel(
                    mPdsPicture.mRawX,
                    mPdsPicture.mRawY,
                    mItemView,
                    CircleButtonModel.PictureModel(
                        urls!!,
                        mItem.unionId ?: "",
                        mItem.platformId ?: 0,
                        position,
                        mItem.blogId
                    ),
                    mCreateEvents
                )
            )
            // Returning true consumes the long press, so the click listener below does not also
            // fire.
            return@setOnLongClickListener true
        }

        if (position == 0) {
            if (mListItem.insBlogToBloggerDTOList.isNullOrEmpty()) {
                // Without tags, a tap on the first page does nothing.
                mPdsPicture?.setOnClickListener(null)
            } else {
                mPdsPicture?.setOnClickListener {
                    // The flag lives on mListItem, so a recreated page, which initTagViews builds
                    // from that flag, keeps the last choice.
                    mListItem.isShowTag = !mListItem.isShowTag
                    changeTagVisible(view, mListItem.isShowTag)
                }
            }
        }

        // Gesture listeners are wired in a posted runnable, after this method has added the view
        // to the container.
        ivPicture.post { onCapaSet(view.findViewById(R.id.mPdsPicture), ivPicture, position) }

        container.addView(view)

        return view
    }

    /**
     * Shows each tag by making it visible before animating it in, or hides it through
     * hideTagAnimation, which sets it GONE once the circle fade ends; a null child is skipped by
     * the safe calls.
     */
    private fun changeTagVisible(view: View?, isShowTag: Boolean) {
        val flContent = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)
        val childCount = flContent?.childCount ?: 0
        for (index in 0..childCount) {
            val childAt =
                view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(index)
            if (isShowTag) {
                childAt?.run {
                    visibility = View.VISIBLE
                    showTagAnimation(childAt)
                }
            } else {
                childAt?.let { hideTagAnimation(it) }
            }
        }
    }

    /**
     * Running product of pinch factors applied to the cover view; removeCoverView resets it to 1.
     */
    private var mFinalScale = 1f

    /**
     * Because getItemPosition returns POSITION_NONE, this rebuilds every page, not only the
     * changed ones.
     */
    fun setNewData(data: ArrayList<PictureSizeBean>) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnItemClick(function: ((Int, ArrayList<PictureSizeBean>, View, View) -> Unit)) {
        mOnItemClick = function
    }

    /**
     * Source of the layout params copied onto the cover view; set through bindView.
     */
    internal var mViewBanner: ViewPager? = null

    internal var mCoverView: View? = null
    /**
     * Only ended here, before a new cover is created.
     */
    internal var mViewAnimator: ValueAnimator? = null

    fun bindView(viewBanner: ViewPager) {
        mViewBanner = viewBanner
    }

    /**
     * Connects one page's gesture view to the shared cover: start lifts the picture, each scale
     * step resizes the cover, and end drops it and reports the page.
     */
    private fun onCapaSet(csv: PictureDetailScaleView, imageView: ImageView, position: Int) {
        // Multiplies the running scale and floors it at 0.5. For example, factors 0.8 then 0.5
        // give 0.4, which is raised to 0.5; no upper bound is applied.
        csv.mEventListener = { touchX, touchY, multiple ->
            mFinalScale *= multiple.toFloat()
            if (mFinalScale <= 0.5f) mFinalScale = 0.5f
            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }
        csv.mOnTouchStart = {
            showCoverView(imageView)
        }
        // removeCoverView nulls mCoverView first, so both view arguments resolve to imageView; a
        // null mData is passed as an empty list.
        csv.mOnTouchEnd = {
            removeCoverView(imageView)
            mOnItemClick.invoke(
                position,
                mData ?: arrayListOf(),
                mCoverView ?: imageView,
                mCoverView ?: imageView
            )
        }
        csv.mOnViewRemoved = {
        }
    }

    private fun clearView() {
        mCoverView = null
    }

    /**
     * Copies the page drawable into a new ImageView placed at the same window coordinates on the
     * decor view, so it can scale above the pager. It then hides the original so only the copy
     * shows.
     */
    private fun showCoverView(imageView: ImageView) {
        mViewAnimator?.run { end() }
        mCoverView = ImageView(mActivity).apply {
            setImageDrawable(imageView.drawable)
        }

        val marginLayoutParams =
            ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
        mCoverView?.layoutParams = marginLayoutParams

        val location = IntArray(2)
        // getLocationInWindow gives the top-left corner in window pixels, which become the cover's
        // x and y on the decor view.
        imageView.getLocationInWindow(location)
        mCoverView?.x = location[0].toFloat()
        mCoverView?.y = location[1].toFloat()
        (mActivity?.window?.decorView as ViewGroup).addView(mCoverView)
        imageView.visibility = View.INVISIBLE
    }

    /**
     * Adds one tag view per entry to mFlContent. Positions are fractions of the picture size, so
     * tagPosX 0.25 on a 1080 px wide picture gives 270; a missing fraction counts as 0.
     */
    internal fun initTagViews(
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>,
        width: Int,
        height: Int,
        view: View?,
        mListItem: BasePictureBean
    ) {
        insBlogToBloggerDTOList.forEach { bloggerTag ->
            val tagPosX = (bloggerTag.tagPosX ?: 0.0) * width
            val tagPosY = (bloggerTag.tagPosY ?: 0.0) * height
            // Position 0 picks the right-hand layout and is stored as isLeft false, and position 1
            // becomes isLeft true; any other value uses the left layout with isLeft false.
            val tagView =
                if (bloggerTag.position == 0) mActivity?.layoutInflater?.inflate(
                    R.layout.item_top_picture_tag_right,
                    view?.findViewById(R.id.mFlContent),
                    false
                )
                else mActivity?.layoutInflater?.inflate(
                    R.layout.item_top_picture_tag_left,
                    view?.findViewById(R.id.mFlContent),
                    false
                )
            // The TagLocation stored in the view tag is what the show and hide animations read to
            // pick their direction and pivot.
            tagView?.tag =
                TagLocation(
                    tagPosX.toFloat(),
                    tagPosY.toFloat(),
                    bloggerTag.position == 1
                )
            tagView?.findViewById<TextView?>(R.id.mTvName)?.text =
                bloggerTag.nickName
            tagView?.findViewById<IconFontTextView?>(R.id.mTvIconType)?.text =
                AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            view?.findViewById<TagAutoOrientationLayout?>(R.id.mFlContent)
                ?.addView(tagView)
            tagView?.setOnClickListener {
                onTagClick(bloggerTag)
            }

            // Hidden tags stay GONE until a tap runs changeTagVisible.
            if (mListItem.isShowTag) {
                showTagAnimation(tagView)
            } else {
                tagView?.visibility = View.GONE
            }
        }
    }

    private fun onTagClick(bloggerTag: InsBlogToBloggerList) {
    }

    /**
     * For isLeft false the content slides in from 11 dp to the left and the line grows from its
     * left edge; for isLeft true or a missing TagLocation, both mirror to the right. Circle, line
     * and background fade in over 250 ms, while the text block starts 100 ms later.
     */
    private fun showTagAnimation(tagView: View?) {
        val point: Pair<Float, Float>
        val pivotX: Float
        if ((tagView?.tag as? TagLocation)?.isLeft == false) {
            point = AppUtils.dp2px(-11f).toFloat() to 0f
            pivotX = 0f
        } else {
            point = AppUtils.dp2px(11f).toFloat() to 0f
            pivotX = 1f
        }
        val alphaCircle = AlphaAnimation(0f, 1f)
        alphaCircle.duration = mAnimationDuration
        tagView?.findViewById<View>(R.id.mViewCircle)
            ?.startAnimation(alphaCircle)

        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = mAnimationDuration
        // Scales only horizontally, from zero to full width, anchored at the bottom edge.
        val scale = ScaleAnimation(0F, 1F, 1F, 1F, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 1F)
        scale.duration = mAnimationDuration
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scale)
        animationSet.addAnimation(alpha)
        tagView?.findViewById<View>(R.id.mViewLine)
            ?.startAnimation(animationSet)
        tagView?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)
            ?.startAnimation(alphaCircle)

        val animationSetContent = AnimationSet(true) //参数true表示使用Animation定义的插入器，false表示使用自己的
        val translateI = TranslateAnimation(point.first, point.second, 0f, 0f)
        translateI.duration = mAnimationDuration
        val alphaI = AlphaAnimation(0f, 1f)
        alphaI.duration = mAnimationDuration
        animationSetContent.addAnimation(alphaI)
        animationSetContent.addAnimation(translateI)
        animationSetContent.startOffset = 100
        tagView?.findViewById<LinearLayout>(R.id.mLlContent)?.startAnimation(animationSetContent)
    }

    /**
     * Mirror of showTagAnimation: the content slides 11 dp outward and fades, the line shrinks
     * toward its pivot, and fillAfter holds the faded end state until the view is hidden.
     */
    fun hideTagAnimation(view: View) {
        val point: Pair<Float, Float>
        val pivotX: Float
        val endX = 0f
        if (((view.tag) as? TagLocation)?.isLeft == false) {
            point = endX to AppUtils.dp2px(-11f).toFloat()
            pivotX = 0f
        } else {
            point = endX to AppUtils.dp2px(11f).toFloat()
            pivotX = 1f
        }
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()

        val alphaCircle = AlphaAnimation(1f, 0f)
        alphaCircle.duration = mAnimationDuration
        // The circles start fading 100 ms late and end at about 350 ms, after the content and line
        // have gone.
        alphaCircle.startOffset = 100
        view.findViewById<View>(R.id.mViewCircle).startAnimation(alphaCircle)
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).startAnimation(alphaCircle)

        val animationSetContent = AnimationSet(true)
        val translate = TranslateAnimation(point.first, point.second, 0f, 0f)
        translate.duration = mAnimationDuration
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = mAnimationDuration
        animationSetContent.addAnimation(alpha)
        animationSetContent.addAnimation(translate)
        animationSetContent.fillAfter = true
        view.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(animationSetContent)

        val alphaArrow = AlphaAnimation(1f, 0f)
        alphaArrow.duration = mAnimationDuration
        val scaleArrow = ScaleAnimation(1F, 0F, 1F, 1F, Animation.RELATIVE_TO_SELF, pivotX,
            Animation.RELATIVE_TO_SELF, 0.5F)
        scaleArrow.duration = mAnimationDuration
        val animationSetArrow = AnimationSet(false)
        animationSetArrow.addAnimation(scaleArrow)
        animationSetArrow.addAnimation(alphaArrow)
        animationSetArrow.fillAfter = true
        view.findViewById<View>(R.id.mViewLine).startAnimation(animationSetArrow)
        // The whole tag becomes GONE when the shared circle fade ends, so changeTagVisible must
        // set it VISIBLE again before showing it.
        alphaCircle.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Restores the hidden original, resets the pinch scale and detaches the cover from the decor
     * view.
     */
    internal fun removeCoverView(view: View) {
        view.visibility = View.VISIBLE
        mFinalScale = 1f
        (mActivity?.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    /**
     * Stores the long-press context; item, not listItem, supplies the URLs and ids for
     * CircleButtonModel.
     */
    fun setOnItemTouchEvent(
        item: BasePictureBean,
        onTouch: (CircleButtonModel) -> Unit,
        createEvents: IntArray,
        itemView: View
    ) {
        mItem = item
        mOnTouch = onTouch
        mCreateEvents = createEvents
        mItemView = itemView
    }
}
