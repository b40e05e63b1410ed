/*
 * Shows a pager of full-size pictures, one page per PictureSizeBean, with the first page overlaid
 * by blogger tags that appear once its image has loaded. A click on page 0 toggles those tags with
 * show and hide animations, and the choice is kept in mListItem.isShowTag. A pinch gesture on a
 * page puts a floating copy of its ImageView (mCoverView) on the activity's decor view and scales
 * that copy, then animates it back to 1 and removes it. mCoverView, mFinalScale and mViewAnimator
 * are shared by every page and assume one gesture at a time. bindView must be called before a
 * gesture and setOnItemTouchEvent before a long press, since the cover copies the pager's layout
 * params and the long press reads lateinit fields.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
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
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * @描述: ins大图查看, 滑动viewpage
 */
class BrandBigPicturePagerAdapter(var mActivity: BrandBigDetailListActivity? = null,
                                  var mData: ArrayList<PictureSizeBean>?,
                                  var mLayoutInflater: LayoutInflater,
                                  var mMainUrl: String? = null,
                                  var mPictureWidth: String? = null,
                                  var mListItem: BasePictureBean) : PagerAdapter() {
    /**
     * Spring-back animator from the last touch end; showCoverView ends it so a new gesture never
     * overlaps a running one.
     */
    private var mViewAnimator: ValueAnimator? = null
    /**
     * Floating copy of the touched picture; null whenever no gesture is active.
     */
    private var mCoverView: View? = null
    /**
     * Pinch scale, multiplied by each gesture event, floored at 0.5 and reset to 1 when the cover
     * is removed.
     */
    private var mFinalScale: Float = 1f
    private var mViewBanner: ViewPager? = null

    private fun clearView() {
        mCoverView = null
    }

    /**
     * Each page object is the inflated root view returned by instantiateItem, so identity is the
     * test.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Zero when mData is null.
     */
    override fun getCount(): Int {
        return mData?.size ?:0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Duration in milliseconds for both the tag animations and the zoom spring-back.
     */
    private val mAnimationDuration = 250L
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null)
        val ivPictrue = view.findViewById<ImageView>(R.id.ivPicture)
        val csv = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        // Null when mData is null, in which case a null url is passed to the loaders.
        val item = mData?.get(position)
        if (position == 0) {
            // Cached rendition of the main picture: with mPictureWidth "300" the query ends in
            // w_300.
            val url = "$mMainUrl?x-oss-process=image/resize,m_mfit,w_$mPictureWidth"
            // onlyRetrieveFromCache means the thumbnail appears only if that rendition was loaded
            // before; it never triggers a network fetch.
            val thumbnail = Glide.with(ivPictrue).load(url).apply(RequestOptions().onlyRetrieveFromCache(true))
            Glide.with(ivPictrue).run {
                load(AppUtils.formatPictureUrlFromPx(item?.url, AppUtils.getScreenWidth())).thumbnail(thumbnail).addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false leaves failure handling to Glide's default path.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // lay the blogger tags out over the loaded picture
                        val tags = mListItem.insBlogToBloggerDTOList
                        if (!tags.isNullOrEmpty()) {
                            // Posting defers the tag layout until after the view pass, so width
                            // and height are the measured size that tag fractions scale against.
                            ivPictrue.post {
                                initTagViews(tags, ivPictrue.width, ivPictrue.height, view, mListItem)
                            }
                        }
                        // False lets Glide put the drawable into ivPictrue as usual.
                        return false
                    }
                }).into(ivPictrue)
            }
        } else {
            // Pages after the first load without a thumbnail or tags.
            GlideUtil.loadImage(AppUtils.formatPictureUrlFromPx(item?.url, AppUtils.getScreenWidth()), ivPictrue)
        }

        csv?.setOnLongClickListener {
            // Falls back to a one-item list holding mainUrl, or an empty string when that is null.
            val urls = if (mItem.detailUrls.isNullOrEmpty()) arrayListOf(mItem.mainUrl ?: "") else mItem.detailUrls!!

            val pictureModel = CircleButtonModel.PictureModel(urls, mItem.unionId ?: "", mItem.platformId?:0, position, mItem.blogId)
            // mItem, mOnTouch, mItemView and mCreateEvents come from setOnItemTouchEvent; a long
            // press before that call throws UninitializedPropertyAccessException.
            this@BrandBigPicturePagerAdapter.mOnTouch(CircleButtonModel(csv.mRawX, csv.mRawY, mItemView, pictureModel, mCreateEvents))
            true
        }
        // Only page 0 carries tags, so only it gets a toggle; with no tags the click listener is
        // cleared.
        if (position == 0) {
            if(mListItem.insBlogToBloggerDTOList == null || mListItem.insBlogToBloggerDTOList?.isEmpty() == true){
                csv?.setOnClickListener(null)
            }else{
                csv?.setOnClickListener {
                    // Stored on the bean so a recreated page reads the same state in initTagViews.
                    mListItem.isShowTag = !mListItem.isShowTag
                    changeTagVisible(view, mListItem.isShowTag)
                }
            }

        }

        // Posted so the gesture hooks are attached after layout.
        ivPictrue.post {
            onCapaSet(view.findViewById(R.id
                .mPdsPicture), ivPictrue, position)
        }
        container.addView(view)
        return view
    }

    private fun changeTagVisible(view: View?, visible: Boolean) {

        val count = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.childCount
                ?: 0
        // The range is inclusive, so the last index equals childCount; getChildAt returns null
        // there and the let skips it.
        for (i in 0..count) {
            val tagView = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(i)
            tagView?.let {
                if (visible) {
                    // Made visible before animating; hiding sets GONE only when hideTagAnimation's
                    // fade ends.
                    tagView.visibility = View.VISIBLE
                    showTagAnimation(tagView)
                } else {
                    hideTagAnimation(tagView)
                }
            }
        }
    }

    /**
     * 添加标签
     */
    internal fun initTagViews(list: ArrayList<InsBlogToBloggerList>, screenWidth: Int, screenHeight: Int, view: View?, mListItem: BasePictureBean) {

        for (model in list) {
            // Tag positions are fractions of the picture size: tagPosX 0.25 on a 1080px width
            // gives 270px; a null fraction gives 0.
            val locationX = (model.tagPosX?.toDouble() ?: 0.0) * screenWidth
            val locationY = (model.tagPosY?.toDouble() ?: 0.0) * screenHeight
            // position 0 uses the right-hand layout and anything else the left one, while isLeft
            // is true only for position 1.
            val tagView = if (model.position == 0) {
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_right, view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            } else {
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_left, view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            }
            tagView?.tag = TagLocation(locationX.toFloat(), locationY.toFloat(), model.position == 1)
            tagView?.findViewById<TextView>(R.id.mTvName)?.text = model.nickName
            tagView?.findViewById<IconFontTextView>(R.id.mTvIconType)?.text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            // Inflated with attachToRoot false, so it is attached here explicitly.
            view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.addView(tagView)
            tagView?.setOnClickListener {
                onTagClick(model)
            }

            // Honors the stored toggle so a recreated page matches the last choice.
            if (mListItem.isShowTag) {
                showTagAnimation(tagView)
            } else {
                tagView?.visibility = View.GONE
            }
        }
    }

    private fun onTagClick(bloggerTag: InsBlogToBloggerList) {
        mActivity?.onBloggerTagClick(bloggerTag)
    }

    private fun showTagAnimation(view: View?) {
        val tag = view?.tag as? TagLocation
        // Tags that are left-side or have no TagLocation slide in from 11dp to the right and grow
        // their line from the right edge; right-side tags mirror this with -11dp and pivot 0.
        var fromPoint: Pair<Float, Float> = Pair(AppUtils.dp2px(11f).toFloat(), 0f)
        var tagAnimationPivotX = 1f
        if (tag != null && !tag.isLeft) {
            fromPoint = Pair(AppUtils.dp2px(-11f).toFloat(), 0f)
            tagAnimationPivotX = 0f
        }
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = mAnimationDuration
        }
        // One alpha instance is started on both the circle and its background, so they fade
        // together.
        view?.findViewById<View>(R.id.mViewCircle)?.startAnimation(alphaAnimation)
        val alphaAnimation_ = AlphaAnimation(0f, 1f).apply {
            duration = mAnimationDuration
        }
        // Type 1 is Animation.RELATIVE_TO_SELF: only X scales from 0 to 1, so the line grows
        // sideways from the pivot.
        val zoomAnimation = ScaleAnimation(0f, 1f, 1f, 1f, 1, tagAnimationPivotX, 1, 1f).apply {
            duration = mAnimationDuration
        }
        view?.findViewById<View>(R.id.mViewLine)?.startAnimation(AnimationSet(false).apply {
            addAnimation(zoomAnimation)
            addAnimation(alphaAnimation_)
        })
        view?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.startAnimation(alphaAnimation)

        // The label fades and slides together, starting 100ms after the circle and line.
        view?.findViewById<LinearLayout>(R.id.mLlContent)?.startAnimation(AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f).apply {
                duration = mAnimationDuration
            })
            addAnimation(TranslateAnimation(fromPoint.first, fromPoint.second, 0f, 0f).apply {
                duration = mAnimationDuration
            })
            startOffset = 100L
        })
    }

    fun hideTagAnimation(view: View) {
        val tag = view.tag as? TagLocation
        var tagAnimationPivotX = 1f
        // The pair is read as fromX and toX, so the label moves from its place 11dp outward
        // (inward for right-side tags).
        var toPoint: Pair<Float, Float> = Pair(0f, AppUtils.dp2px(11f).toFloat())
        if (tag != null && !tag.isLeft) {
            toPoint = Pair(0f, AppUtils.dp2px(-11f).toFloat())
            tagAnimationPivotX = 0f
        }
        // Stops any animation still running on the circle background before the fade-out replaces
        // it.
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()

        val alphaAnimation = AlphaAnimation(1f, 0f).apply {
            duration = mAnimationDuration
            // Delayed 100ms, so the whole hide lasts 350ms; its end is where the tag becomes GONE.
            startOffset = 100L
        }
        view.findViewById<View>(R.id.mViewCircle).startAnimation(alphaAnimation)
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).startAnimation(alphaAnimation)

        view.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(AnimationSet(true).apply {
            addAnimation(AlphaAnimation(1f, 0f).apply {
                duration = mAnimationDuration
            })
            addAnimation(TranslateAnimation(toPoint.first, toPoint.second, 0f, 0f).apply {
                duration = mAnimationDuration
            })
            // fillAfter keeps the label faded until the tag is set GONE.
            fillAfter = true
        })

        view.findViewById<View>(R.id.mViewLine).startAnimation(AnimationSet(false).apply {
            addAnimation(ScaleAnimation(1f, 0f, 1f, 1f, 1,
                    tagAnimationPivotX, 1, 0.5f).apply {
                duration = mAnimationDuration
            })
            addAnimation(AlphaAnimation(1f, 0f).apply {
                duration = mAnimationDuration
            })
            fillAfter = true
        })
        // Attached after start; the listener still fires because the animation runs on later
        // frames.
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /*
    * Wires the zoom gesture callbacks to the cover view
    * */
    private fun onCapaSet(csv: PictureDetailScaleView, view: ImageView, position: Int) {
        // Scale events compound: 0.8 then 0.5 gives 0.4, floored to 0.5; no upper limit applies.
        csv.mEventListener = { _, _, scale ->
            mFinalScale *= scale.toFloat()
            if (mFinalScale <= 0.5f) mFinalScale = 0.5f
            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }

        csv.mOnTouchStart = {
            showCoverView(view)
        }

        csv.mOnTouchEnd = {
            mViewAnimator = ValueAnimator.ofFloat(mFinalScale, 1f).apply {
                duration = mAnimationDuration
                addUpdateListener {
                    mCoverView?.scaleX = it.animatedValue as Float
                    mCoverView?.scaleY = it.animatedValue as Float
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeCoverView(view)
                    }
                })
                start()
            }
        }

        csv.mOnViewRemoved = {
        }
    }

    private fun showCoverView(view: ImageView) {
        // end() fires the previous animator's end listener, which removes the old cover before a
        // new one is made.
        mViewAnimator?.end()
        val coverView = ImageView(mActivity)
        coverView.setImageDrawable(view.drawable)
        mCoverView = coverView
        // Copies the pager's layout params so the cover takes the pager's size.
        val viewParams = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
        mCoverView?.layoutParams = viewParams
        val viewBannerLocation = IntArray(2)
        // Window coordinates place the cover on the decor view exactly over the picture.
        view.getLocationInWindow(viewBannerLocation)
        mCoverView?.x = viewBannerLocation[0].toFloat()
        mCoverView?.y = viewBannerLocation[1].toFloat()
        (mActivity?.window?.decorView as ViewGroup).addView(mCoverView)
        // INVISIBLE hides the original while keeping its space in the layout.
        view.visibility = View.INVISIBLE
    }

    fun setNewData(data: ArrayList<PictureSizeBean>) {
        mData = data
        // With getItemPosition returning POSITION_NONE, every page is destroyed and built again.
        notifyDataSetChanged()
    }



    private var mCurrentView: ImageView? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Remembers the current page's picture for getPrimaryItem.
        mCurrentView = (obj as View).findViewById<ImageView>(R.id.ivPicture)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun getPrimaryItem(): ImageView? {
        return mCurrentView
    }

    private lateinit var mOnItemClick: (Int, ArrayList<PictureSizeBean>, View, View) -> Unit

    fun setOnItemClick(function: (Int, ArrayList<PictureSizeBean>, View, View) -> Unit) {
        mOnItemClick = function
    }

    fun bindView(viewBanner: ViewPager) {
        mViewBanner = viewBanner
    }

    /**
     * clear cover view
     */
    internal fun removeCoverView(view: View) {
        // Shows the original picture again and resets the scale before dropping the cover.
        view.visibility = View.VISIBLE
        mFinalScale = 1f
        (mActivity?.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }


    /**
     * share button & add to my pickingButton Click Event
     */
    private lateinit var mCreateEvents: IntArray
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit
    private lateinit var mItem: BasePictureBean
    private lateinit var mItemView:View
    /**
     * Supplies the bean, callback, events and view that the long-press handler reads.
     */
    fun setOnItemTouchEvent(item: BasePictureBean, onTouch: (CircleButtonModel) -> Unit, createEvents: IntArray,itemView: View) {
        mItem = item
        mOnTouch = onTouch
        mCreateEvents = createEvents
        mItemView = itemView
    }
}
