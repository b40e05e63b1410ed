/*
 * Shows a swipeable set of pictures, each with blogger and brand tags laid over it and a
 * pinch-to-zoom preview. instantiateItem inflates a page and loads its mask picture with Glide.
 * Once the image is laid out, initBoxViews places tag views at fractional coordinates, and tapping
 * the picture toggles them with showTagAnimation or hideTagAnimation. Pinch gestures from
 * PictureDetailScaleView drive one cover ImageView in the window's decor view: showCoverView
 * creates it, the scale callback resizes it, and the touch-end callback either passes it to the
 * item-click callback or animates it back before removeCoverView drops it. The scale and cover are
 * held by the adapter rather than per page, so only one gesture is tracked at a time, and bindView
 * plus both click setters must be called before any touch.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.model.TopLabelBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation

/**
 * Pages map one-to-one onto mData entries, and a null list gives zero pages.
 */
class TopPagerAdapter(activity: Activity, data: ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>?, layoutInflater: LayoutInflater) : PagerAdapter() {

    var mActivity: Activity = activity
    var mLayoutInflater: LayoutInflater = layoutInflater
    var mData: ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>? = data

    /**
     * Running product of pinch factors for the current gesture, kept at or above 0.5 and reset to
     * 1 when the cover is removed.
     */
    private var mFinalScale: Float = 1f
    private var mCurrentView: View? = null
    /**
     * Floating copy of the touched picture that is scaled during a pinch; it is null whenever no
     * cover is on screen.
     */
    private var mCoverView: View? = null
    /**
     * Created on the first release that does not enlarge the picture, then reused; showCoverView
     * ends it if a new touch starts while it runs.
     */
    private var mViewAnimator: ValueAnimator? = null
    /**
     * Source of the cover view's layout params, set by bindView.
     */
    private var mViewBanner: PreviewViewPager? = null
    private var mIsShow = false
    /**
     * Duration in milliseconds shared by every tag animation and by the cover's restore animation.
     */
    private val mAnimationDuration = 250L
    /**
     * Called with the page position, the list and the cover view when a pinch ends above 1x; being
     * lateinit, it throws if read before setOnItemClick.
     */
    private lateinit var mOnItemClick: (Int, ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>?, View?) -> Unit
    /**
     * Called with the tapped tag's bean; must be set through setOnTagClick before any tag is
     * tapped.
     */
    private lateinit var mOnTagClick: (TopLabelBean) -> Unit

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mLayoutInflater.inflate(R.layout.item_top_vp_picture, null)
        view.tag = position
        val ivPicture = view.findViewById<ImageView>(R.id.ivPicture)
        //设置缩放监听
        val csvPicture = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        val item = mData?.get(position)
        // Blogger tags get type 1 and brand tags get type 2; a missing position becomes 0, which
        // initBoxViews maps to the right-hand layout.
        val tempList = ArrayList<TopLabelBean>()
        val tempImgObj = mData?.get(position)
        val bloggerList = tempImgObj?.bloggerList
        val brandList = tempImgObj?.brandList
        bloggerList?.forEach {
            tempList.add(TopLabelBean(1, it.bloggerId, it.nickName, null, it.position
                    ?: 0, it.x, it.y))
        }
        brandList?.forEach {
            tempList.add(TopLabelBean(2, null, null, it.brand, it.position
                    ?: 0, it.x, it.y))
        }
        val url = item?.mask?.maskUrl ?: ""
        Glide.with(ivPicture).load(AppUtils.formatPictureUrlFromPx(url, AppUtils.getScreenWidth())).addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Posted so width and height are read after the image view is laid out, because
                // initBoxViews multiplies the tag fractions by them.
                ivPicture.post {
                    val height = ivPicture.height
                    val width = ivPicture.width
                    if (tempList.isNotEmpty()){
                        AppUtils.runOnUIDelayed({
                            initBoxViews(tempList, width, height, view, tempImgObj)
                        }, 300)
                    }
                }
                // Returning false lets Glide go on to put the drawable into ivPicture.
                return false
            }
        }).into(ivPicture)
        csvPicture?.setOnClickListener {
            // Flips the page's tag flag; with no item the tags are treated as hidden.
            tempImgObj?.isShowTag = if (tempImgObj == null) false else !tempImgObj.isShowTag
            changeTagVisible(view, tempImgObj?.isShowTag ?: false)
        }

        ivPicture.post {
            onCapaSet(view, csvPicture, ivPicture, position, tempImgObj)
        }

        container.addView(view)
        return view
    }

    /**
     * Shows or hides every tag child of mFlContent with its animation; a shown tag is made visible
     * first so its fade-in can be seen, and a hidden one becomes GONE when hideTagAnimation's fade
     * ends.
     */
    private fun changeTagVisible(view: View, isShowTag: Boolean) {
        val mFlContent = view.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)
        val childCount = mFlContent.childCount
        for (i in 0..childCount) {
            view.findViewById<TagAutoOrientationLayout>(R.id.mFlContent).getChildAt(i)?.apply {
                // 刷新气泡内容显示
                if (isShowTag) {
                    this.setVisibility(View.VISIBLE)
                    showTagAnimation(this)
                } else {
                    hideTagAnimation(this)
                }
            }
        }
    }

    //打开单个标签动画
    fun showTagAnimation(item: View) {
        // A TagLocation with isLeft false slides in from 11dp to the left and grows its line from
        // the left edge; any other tag, including one with no TagLocation, mirrors this from the
        // right.
        val itemTag = item.tag as? TagLocation
        val tranOffsetPair: Pair<Float, Float>
        val pivotX: Float
        if (itemTag != null && !itemTag.isLeft) {
            tranOffsetPair = Pair(AppUtils.dp2px(-(11f)).toFloat(), 0f)
            pivotX = 0f
        } else {
            tranOffsetPair = Pair(AppUtils.dp2px(11f).toFloat(), 0f)
            pivotX = 1f
        }

        val alphaAnimationSI = AlphaAnimation(0.0f, 1.0f).apply {
            duration = mAnimationDuration
        }

        val tagCircleView = item.findViewById<View>(R.id.mViewCircle)
        tagCircleView.startAnimation(alphaAnimationSI)

        // Despite its name this is a fade; the set below plays it together with the horizontal
        // stretch.
        val scaleAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = mAnimationDuration
        }

        // Stretches the line horizontally from zero width, anchored at pivotX and at the bottom.
        val scaleXAlphaAnimation = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, 1f).apply {
            duration = mAnimationDuration
        }

        val setLine = AnimationSet(false).apply {
            addAnimation(scaleXAlphaAnimation)
            addAnimation(scaleAnimation)
        }

        val tagLineView = item.findViewById<View>(R.id.mViewLine)
        tagLineView.startAnimation(setLine)

        val tagCircleBgView = item.findViewById<TagCircleBgView>(R.id.mViewCircleBg)
        tagCircleBgView.startAnimation(alphaAnimationSI)
        //容器显隐动画
        val setAlphaAnim = AnimationSet(true)

        val layoutAnim = TranslateAnimation(tranOffsetPair.first, tranOffsetPair.second, 0f, 0f).apply {
            duration = mAnimationDuration
        }

        val layoutAlphaAnim = AlphaAnimation(0.0f, 1.0f).apply {
            duration = mAnimationDuration
        }

        setAlphaAnim.apply {
            addAnimation(layoutAlphaAnim)
            addAnimation(layoutAnim)
            // The text block starts 100ms after the dot and line, so it slides in once they are
            // already under way.
            startOffset = 100L
        }

        item.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(setAlphaAnim)
    }

    //关闭单个标签动画
    fun hideTagAnimation(item: View) {
        val itemTag = item.tag as? TagLocation
        val tranOffsetPair: Pair<Float, Float>
        val pivotX: Float
        if (itemTag != null && !itemTag.isLeft) {
            tranOffsetPair = Pair(0f, AppUtils.dp2px(-(11f)).toFloat())
            pivotX = 0f
        } else {
            tranOffsetPair = Pair(0f, AppUtils.dp2px(11f).toFloat())
            pivotX = 1f
        }
        // Stops the circle background's earlier animation before the fade-out is started on it.
        item.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()

        // Shared by the circle and its background; with the 100ms offset it ends at 350ms, and its
        // end listener below makes the whole tag GONE.
        val scaleAlphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
            duration = mAnimationDuration
            startOffset = 100L
        }

        val scaleAnimation = item.findViewById<View>(R.id.mViewCircle)
        scaleAnimation.startAnimation(scaleAlphaAnimation)

        val tagCircleBgView = item.findViewById<TagCircleBgView>(R.id.mViewCircleBg)
        tagCircleBgView.startAnimation(scaleAlphaAnimation)


        val setAlphaAnim = AnimationSet(true)

        val layoutAnim = TranslateAnimation(tranOffsetPair.first, tranOffsetPair.second, 0f, 0f).apply {
            duration = mAnimationDuration
        }
        val layoutAlphaAnim = AlphaAnimation(1.0f, 0.0f).apply {
            duration = mAnimationDuration
        }

        setAlphaAnim.apply {
            addAnimation(layoutAlphaAnim)
            addAnimation(layoutAnim)
            // fillAfter holds the text block at zero alpha after the set finishes, so it stays
            // invisible until the tag itself is hidden.
            fillAfter = true
        }

        val layMain = item.findViewById<LinearLayout>(R.id.mLlContent)
        layMain.startAnimation(setAlphaAnim)

        val scaleAnimationAlpha = AlphaAnimation(1.0f, 0.0f).apply {
            duration = mAnimationDuration
        }

        // Shrinks the line toward pivotX, the same edge the show animation grows it from.
        val scaleXAnimation = ScaleAnimation(1f, 0.0f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, pivotX, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = mAnimationDuration
        }
        val setScaleAnim = AnimationSet(false).apply {
            addAnimation(scaleXAnimation)
            addAnimation(scaleAnimationAlpha)
            fillAfter = true
        }

        val tagLine = item.findViewById<View>(R.id.mViewLine)
        tagLine.startAnimation(setScaleAnim)

        // Making the tag GONE only when the fade ends lets the hide animation play out first.
        scaleAlphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(arg0: Animation?) {}

            override fun onAnimationEnd(arg0: Animation?) {
                item.setVisibility(View.GONE)
            }

            override fun onAnimationStart(arg0: Animation?) {}
        })
    }

    /**
     * Creates one tag view per label inside mFlContent, positioned from fractions of the laid-out
     * image size.
     */
    private fun initBoxViews(labelList: java.util.ArrayList<TopLabelBean>, width: Int, height: Int, container: View, tempImgObj: NewTopPictureBean.ImgConfig.DetailUrls?) {
        labelList.forEach {
            // Example: x = 0.25 on a 1080px-wide image gives 270px; a missing coordinate becomes
            // 0.
            val x = (it.x ?: 0f) * width
            val y = (it.y ?: 0f) * height
            //根据tag坐标计算位置
            val itemView = if (it.position == null || it.position != 0) {
                mActivity.layoutInflater.inflate(R.layout.item_top_picture_tag_left, container.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            } else {
                mActivity.layoutInflater.inflate(R.layout.item_top_picture_tag_right, container.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            }
            // isLeft is true only for position 1, so position 0 tags animate as right-hand tags in
            // showTagAnimation and hideTagAnimation.
            itemView.tag = TagLocation(x, y, it.position != null && it.position == 1)
            if (it.type == 1) {
                itemView.findViewById<TextView>(R.id.mTvName).text = it.nickName
                itemView.findViewById<IconFontTextView>(R.id.mTvIconType).text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            } else {
                itemView.findViewById<TextView>(R.id.mTvName).text = it.brand
                itemView.findViewById<IconFontTextView>(R.id.mTvIconType).text = AppUtils.getString(R.string.icon_top_picture_tag_brand)
            }
            container.findViewById<TagAutoOrientationLayout>(R.id.mFlContent).addView(itemView)
            // Here `it` is the TopLabelBean from forEach, not the clicked view.
            itemView.setOnClickListener { _ ->
                mOnTagClick.invoke(it)
            }
            // Tags follow the page's current flag: they animate in when shown, otherwise they are
            // added already GONE so a later tap can reveal them.
            if (tempImgObj?.isShowTag == true) {
                showTagAnimation(itemView)
            } else {
                itemView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Hides every tag on a page at once, with no animation and without changing isShowTag.
     */
    fun goneAllTagView(container: View) {
        val mFlContent = container.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)
        val count = mFlContent.childCount
        for (i in 0..count) {
            container.findViewById<TagAutoOrientationLayout>(R.id.mFlContent).getChildAt(i)?.setVisibility(View.GONE)
        }
    }

    private fun onCapaSet(rootView: View, csvPicture: PictureDetailScaleView, mView: ImageView, position: Int, tempImgObj: NewTopPictureBean.ImgConfig.DetailUrls?) {
        //设置方法监听回调
        csvPicture.mEventListener = { f1, f2, scaleFactor ->
            mFinalScale *= scaleFactor.toFloat()
            if (mFinalScale <= 0.5f) {
                // Each pinch event multiplies the running scale: factors 1.2 then 1.5 give 1.8,
                // while 0.8 applied to 0.5 would give 0.4 and is raised to 0.5.
                mFinalScale = 0.5f
            }
            mCoverView?.apply {
                scaleX = mFinalScale
                scaleY = mFinalScale
            }
        }
        // On touch start, a cover copy takes the picture's place so it can scale freely above the
        // pager.
        csvPicture.mOnTouchStart = {
            showCoverView(mView)
        }
        // On release, a cover enlarged past 1x goes to the item-click callback and is removed
        // 350ms later; a cover at or below 1x animates back to 1x and is removed when that
        // animation ends.
        csvPicture.mOnTouchEnd = {
            if ((mCoverView?.scaleX ?: 0f) > 1 || (mCoverView?.scaleY ?: 0f) > 1) {
                mOnItemClick.invoke(position, mData, mCoverView)
                AppUtils.runOnUIDelayed({
                    removeCoverView(rootView, mView, tempImgObj)
                }, 350)
            } else if (mCoverView != null) {
                if (mViewAnimator == null) {
                    mViewAnimator = ValueAnimator.ofFloat(1f, 0f)
                }
                //执行动画
                mViewAnimator!!.apply {
                    // The last gesture's listeners hold its page's views.
                    removeAllUpdateListeners()
                    removeAllListeners()
                    duration = mAnimationDuration
                    val loc = IntArray(2)
                    mView.getLocationInWindow(loc)
                    interpolator = OvershootInterpolator(0.5f)
                    addUpdateListener {
                        // v runs from 1 to 0, so the scale moves from mFinalScale back to 1; with
                        // mFinalScale 0.6, v = 0.5 gives 0.8. The overshoot interpolator carries v
                        // slightly below 0, briefly pushing the scale just past 1.
                        val v = it.animatedValue as Float
                        //渐变大小范围
                        val scale = 1 + (mFinalScale - 1) * v

                        mCoverView?.scaleX = scale
                        // Height follows width so the cover scales evenly.
                        mCoverView?.scaleY = mCoverView?.scaleX ?: 0f
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(arg0: Animator?) {}

                        override fun onAnimationCancel(arg0: Animator?) {}

                        override fun onAnimationEnd(arg0: Animator?) {
                            // Removing the cover here also resets mFinalScale to 1 for the next
                            // gesture.
                            removeCoverView(rootView, mView, tempImgObj)
                        }

                        override fun onAnimationStart(arg0: Animator?) {}

                    })
                    start()
                }
            }
        }
        csvPicture.mOnViewRemoved = {
        }
    }

    private fun clearView() {
        mCoverView = null
    }

    private fun showCoverView(view: ImageView) {

        // Ending a running restore animation fires its onAnimationEnd, which removes the previous
        // cover and resets mFinalScale before mCoverView is replaced; left running, that listener
        // would later remove the new cover instead.
        mViewAnimator?.apply {
            if (isRunning) {
                end()
            }
        }

        //生成覆盖View
        mCoverView = ImageView(mActivity).apply {
            setImageDrawable(view.drawable)
        }

        // Copies the pager's layout params, so bindView must have been called before the first
        // touch.
        mCoverView?.layoutParams = ViewGroup.MarginLayoutParams(
                mViewBanner?.layoutParams
        )

        val loc = IntArray(2)
        view.getLocationInWindow(loc)
        // Placing the cover at the picture's window coordinates makes it appear exactly over the
        // original in the decor view.
        mCoverView?.x = loc[0].toFloat()
        mCoverView?.y = loc[1].toFloat()

        (mActivity.window?.decorView as ViewGroup).addView(mCoverView)

        // The original is hidden rather than removed, so only the cover is seen while it scales;
        // removeCoverView shows it again.
        view.visibility = View.INVISIBLE
    }

    fun bindView(viewBanner: PreviewViewPager) {
        this.mViewBanner = viewBanner
    }

    /**
     * Undoes showCoverView: shows the picture again, resets the running scale, then removes the
     * cover from the decor view and forgets it.
     */
    fun removeCoverView(rootView: View, view: ImageView, tempImgObj: NewTopPictureBean.ImgConfig.DetailUrls?) {
        view.visibility = View.VISIBLE
        mFinalScale = 1f
        (mActivity.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    /**
     * Replaces the list the pages read from and asks the pager to rebuild them.
     */
    fun setNewData(data: ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * The pager reports the page it currently shows, which getPrimaryItem hands back.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        this.mCurrentView = any as View
    }

    fun getPrimaryItem(): View? {
        return mCurrentView
    }

    override fun getItemPosition(`object`: Any): Int {
        // 重写此方法，以便于在我们调用notifyDataSetChanged()方法更新数据时，刷新view
        // 如果不重写，notifyDataSetChanged()方法是不会刷新已显示view的
        return POSITION_NONE
    }

    fun setOnItemClick(function: (Int, ArrayList<NewTopPictureBean.ImgConfig.DetailUrls>?, View?) -> Unit) {
        mOnItemClick = function
    }

    fun setOnTagClick(function: (TopLabelBean) -> Unit) {
        mOnTagClick = function
    }
}
