/*
 * Shows a list of pictures as ViewPager pages and handles the gestures on each page. Every page
 * loads its image sized to the screen width; page 0 also shows a cache-only thumbnail first, and a
 * tap on it toggles the animated blogger tags laid over it. A long press on any page builds a
 * CircleButtonModel from the item passed to setOnItemTouchEvent. A pinch on the scale view puts a
 * copy of the image on the window's decor view and scales that copy. The copy lives in mCoverView
 * with mFinalScale: showCoverView creates it, the scale listener resizes it, and removeCoverView
 * takes it down.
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
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

open class FavoritesPicturePagerAdapter : PagerAdapter {

    internal lateinit var mOnItemClick: (Int, ArrayList<PictureSizeBean>, View, View) -> Unit
    /**
     * Ended in showCoverView before a new cover is created, so a running animator is not left on
     * the old cover.
     */
    internal var mViewAnimator: ValueAnimator? = null
    /**
     * Running product of pinch distances, never below 0.5; e.g. factors 0.8 then 0.5 give 0.4,
     * which is raised to 0.5. removeCoverView resets it to 1.
     */
    internal var mFinalScale: Float = 1f
    /**
     * The ivPicture of the page the pager last reported as primary; getPrimaryItem returns it.
     */
    private var mCurrentView: ImageView? = null
    /**
     * 标签动画时长
     */
    private val mAnimationDuration = 250L

    var mLayoutInflater: LayoutInflater
    var mData: ArrayList<PictureSizeBean>? = null
    var mActivity: FavoritesPictureDetailListActivity?
    var mMainUrl: String?
    var mPictureWidth: String?
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit
    /**
     * Set only by setOnItemTouchEvent and read by the long-press handler, so a long press before
     * that call fails on this uninitialized property.
     */
    private lateinit var mItem: BasePictureBean
    internal var mCoverView: View? = null
    private lateinit var mItemView: View
    private lateinit var mCreateEvents: IntArray
    /**
     * Its isShowTag flag is flipped by taps on page 0 and decides whether initTagViews shows or
     * hides new tags.
     */
    var mListItem: BasePictureBean
    internal var mViewBanner: ViewPager? = null

    constructor(activity: FavoritesPictureDetailListActivity? = null, data: ArrayList<PictureSizeBean>?, layoutInflater: LayoutInflater, mainUrl: String? = null, pictureWidth: String? = null, listItem: BasePictureBean) {
        mActivity = activity
        mLayoutInflater = layoutInflater
        mData = data
        this.mMainUrl = mainUrl
        this.mPictureWidth = pictureWidth
        mListItem = listItem
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page's object is its own root view, as returned by instantiateItem.
        return view == obj
    }

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With no parent the root's layout attributes are not applied; the container gives it
        // default params in addView below.
        val itemView = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null)
        val img = itemView.findViewById<ImageView>(R.id.ivPicture)
        val mPdsPicture = itemView.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)

        val data = mData?.get(position)
        // Page 0 first shows a thumbnail of mMainUrl at mPictureWidth, taken only from the cache,
        // so this step starts no network load. A null mMainUrl or mPictureWidth is written into
        // the string as "null".
        if (position == 0) {
            val firstUrl = "${mMainUrl}?x-oss-process=image/resize,m_mfit,w_${mPictureWidth}"

            val thumbnailRequest: RequestBuilder<Drawable> = Glide.with(img)
                    .load(firstUrl)
                    .apply(RequestOptions().onlyRetrieveFromCache(true))


            val url = AppUtils.formatPictureUrlFromPx(data?.url, AppUtils.getScreenWidth())

            // ImageLoadListener gets the adapter, image and page view. Only page 0 is loaded with
            // a listener.
            Glide.with(img)
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .addListener(ImageLoadListener(this, img, itemView))
                    .into(img)
        } else {
            // Other pages load straight through GlideUtil, with no thumbnail or listener.
            val url = AppUtils.formatPictureUrlFromPx(data?.url, AppUtils.getScreenWidth())
            GlideUtil.loadImage(url, img)
        }



        // The same mItem is used for every page, and only position changes. If it has no
        // detailUrls, a one-item list of mainUrl is used ("" when null). unionId falls back to ""
        // and platformId to 0. The touch point comes from the scale view's mRawX/mRawY.
        mPdsPicture?.setOnLongClickListener {
            val model = CircleButtonModel.PictureModel(if (mItem.detailUrls.isNullOrEmpty()) ArrayList<String>().apply { add(mItem.mainUrl ?: "") } else mItem.detailUrls!!, mItem.unionId
                    ?: "", mItem.platformId
                    ?: 0, position, mItem.blogId)
            mOnTouch.invoke(CircleButtonModel(mPdsPicture.mRawX, mPdsPicture.mRawY, mItemView, model, mCreateEvents))
            // Returning true consumes the long press, so no click follows it.
            true
        }

        // Only page 0 gets the tag toggle, and only when blogger tags exist. Other pages get no
        // click listener here.
        if(position == 0){
            //判断是否有博主数据
            if(!mListItem.insBlogToBloggerDTOList.isNullOrEmpty()){
                //设置博主标签
                mPdsPicture?.setOnClickListener {
                    //切换是否显示标签
                    mListItem.isShowTag = !mListItem.isShowTag

                    /**
                     * 控制标签显示
                     */
                    changeTagVisible(itemView, mListItem.isShowTag)
                }
            }else{
                mPdsPicture?.setOnClickListener(null)
            }
        }

        // Posted so the scale view is wired up after the page has been added to the container
        // below.
        img.post {
            onCapaSet(itemView.findViewById(R.id.mPdsPicture), img, position)
        }

        container.addView(itemView)

        return itemView
    }

    private fun changeTagVisible(itemView: View?, showTag: Boolean) {
        // The range is inclusive. getChildAt returns null one past the last child, and the safe
        // call below skips it.
        val count = itemView?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.childCount ?: 0
        (0..count).map {
            //单个标签
            val tagView = itemView?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(it)

            tagView?.apply {
                // Showing sets the tag VISIBLE before animating. Hiding leaves visibility to
                // hideTagAnimation, which attaches HideTagAnimationListener.
                if(showTag){
                    this.visibility = View.VISIBLE
                    showTagAnimation(this)
                }else{
                    hideTagAnimation(this)
                }
            }
        }
    }

    /**
     * 设置单个博主标签的内容
     *
     * @param insBlogToBloggerDTOList 博主标签列表
     * @param width 图片的宽度
     * @param height 图片的高度
     * @param itemView 条目
     *
     */
    internal fun initTagViews(insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>, width: Int, height: Int, itemView: View?, mListItem: BasePictureBean) {
        // Each tag's dot is placed at its fractional tagPosX/tagPosY times the image size (null
        // counts as 0). For example, width 1080 and tagPosX 0.7 give x = 756. The side is chosen
        // against half the screen width, not half the width argument.
        insBlogToBloggerDTOList.forEach { bloggerTag ->
            //圆点在控件中的位置x
            val circlePositionX = width * (bloggerTag.tagPosX ?: 0.0)
            //圆点在控件中的位置y
            val circlePositionY = height * (bloggerTag.tagPosY ?: 0.0)
            //判断文字显示在左侧还是右侧，true为左侧显示，false为右侧显示
            val isLeft = circlePositionX >= AppUtils.getScreenWidth() / 2

            //tag view
            val tagView = if (circlePositionX < AppUtils.getScreenWidth() / 2) {
                // The two conditions are complements, so a dot left of centre gets the right-hand
                // layout with isLeft false. Otherwise it gets the left-hand layout with isLeft
                // true.
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_right, itemView?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            } else {
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_left, itemView?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            }

            // The show and hide animations read this TagLocation to pick their slide direction and
            // line pivot.
            tagView?.tag = TagLocation(x = circlePositionX.toFloat(), y = circlePositionY.toFloat(), isLeft = isLeft)
            tagView?.apply {
                this.findViewById<TextView>(R.id.mTvName)?.text = bloggerTag.nickName
                this.findViewById<IconFontTextView>(R.id.mTvIconType)?.text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            }

            //添加到图片上
            itemView?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.addView(tagView)

            //标签点击事件
            tagView?.setOnClickListener {
                onTagClick(bloggerTag)
            }

            //添加动画
            if (mListItem.isShowTag) {
                // This mListItem is the parameter, which shadows the field of the same name.
                showTagAnimation(tagView)
            } else {
                tagView?.visibility = View.GONE
            }
        }
    }

    private fun onTagClick(bloggerTag: InsBlogToBloggerList) {
        mActivity?.onBloggerTagClick(bloggerTag)
    }

    /**
     * 显示单个标签的动画
     *
     * @param tagView 单个标签view
     */
    private fun showTagAnimation(tagView: View?) {
        // A view with no TagLocation tag is animated as a left tag.
        val tagViewLocation = tagView?.tag as? TagLocation

        // The content slides in to 0 from +11dp for left tags and from -11dp otherwise.
        val floatArray = if (tagViewLocation == null || tagViewLocation.isLeft) {
            // 向左边移动
            Pair(AppUtils.dp2px(11f).toFloat(), 0f)
        } else {
            // 向右边移动
            Pair(AppUtils.dp2px(-11f).toFloat(), 0f)
        }

        //圆形透明度变化动画
        val circleAnimation = AlphaAnimation(0f, 1f).apply {
            duration = mAnimationDuration
        }

        // One AlphaAnimation instance is started on both the dot and its outer ring, so they fade
        // together.
        tagView?.findViewById<View>(R.id.mViewCircle)?.startAnimation(circleAnimation)

        //线条动画
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = mAnimationDuration
        }

        // The line grows horizontally from its right edge for left tags and from its left edge
        // otherwise, anchored at its bottom.
        val pivotXValue = if (tagViewLocation == null || tagViewLocation.isLeft) 1f else 0f
        val scaleAnimation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 1f).apply {
            duration = mAnimationDuration
        }

        // false lets each child animation keep its own interpolator.
        val animationSet = AnimationSet(false).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
        }

        tagView?.findViewById<View>(R.id.mViewLine)?.startAnimation(animationSet)

        //外圈
        tagView?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.startAnimation(circleAnimation)

        //name content
        val contentAnimationSet = AnimationSet(true).apply {
            val translateAnimation = TranslateAnimation(floatArray.first, floatArray.second, 0f, 0f).apply {
                duration = mAnimationDuration
            }

            val alpha = AlphaAnimation(0f, 1f).apply {
                duration = mAnimationDuration
            }

            addAnimation(alpha)
            addAnimation(translateAnimation)
            // The name content starts 100 ms after the dot and line, so it appears last.
            startOffset = 100
        }
        tagView?.findViewById<LinearLayout>(R.id.mLlContent)?.startAnimation(contentAnimationSet)
    }

    /**
     * 隐藏单个标签的动画
     *
     * @param tagView 单个标签view
     */
    fun hideTagAnimation(tagView: View) {
        val tagViewLocation = tagView.tag as? TagLocation

        // The hide slide runs from 0 toward +11dp for left tags and toward -11dp otherwise.
        val floatArray = if (tagViewLocation == null || tagViewLocation.isLeft) {
            // 向左边移动
            Pair(0f, AppUtils.dp2px(11f).toFloat())
        } else {
            // 向右边移动
            Pair(0f, AppUtils.dp2px(-11f).toFloat())
        }

        //外圈
        tagView.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()

        //圆形透明度变化动画
        val circleAnimation = AlphaAnimation(1f, 0f).apply {
            duration = mAnimationDuration
            // The dot fades only after a 100 ms delay, ending at 350 ms, after the line and
            // content have faded.
            startOffset = 100L
        }

        tagView.findViewById<View>(R.id.mViewCircle).startAnimation(circleAnimation)

        //外圈
        tagView.findViewById<TagCircleBgView>(R.id.mViewCircleBg).startAnimation(circleAnimation)

        //内容
        val contentAnimationSet = AnimationSet(true).apply {
            val translateAnimation = TranslateAnimation(floatArray.first, floatArray.second, 0f, 0f).apply {
                duration = mAnimationDuration
            }

            val alpha = AlphaAnimation(1f, 0f).apply {
                duration = mAnimationDuration
            }

            addAnimation(alpha)
            addAnimation(translateAnimation)
            // fillAfter keeps the content in its faded, shifted end state once the animation ends.
            fillAfter = true
        }
        tagView.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(contentAnimationSet)

        //线条
        val alphaAnimation = AlphaAnimation(1f, 0f).apply {
            duration = mAnimationDuration
        }

        val pivotXValue = if (tagViewLocation == null || tagViewLocation.isLeft) 1f else 0f
        val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = mAnimationDuration
        }

        val animationSet = AnimationSet(false).apply {
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            // Keeps the line collapsed and transparent after the animation ends.
            fillAfter = true
        }

        tagView.findViewById<View>(R.id.mViewLine).startAnimation(animationSet)

        // The listener is on the circle animation, which ends last among the hide animations.
        circleAnimation.setAnimationListener(HideTagAnimationListener(tagView))
    }

    /**
     * Connects the scale view's gesture callbacks to the cover view shared through mCoverView and
     * mFinalScale.
     */
    private fun onCapaSet(csv: PictureDetailScaleView, img: ImageView, position: Int) {
        csv.run {
            mEventListener = { _, _, distance ->
                mFinalScale *= distance.toFloat()
                if (mFinalScale <= 0.5f) mFinalScale = 0.5f
                mCoverView?.scaleX = mFinalScale
                mCoverView?.scaleY = mFinalScale
            }
            // Each touch start builds a new cover from the current image drawable.
            mOnTouchStart = {
                showCoverView(img)
            }

            mOnTouchEnd = CapaTouchEndAction(this@FavoritesPicturePagerAdapter, position, img)
            mOnViewRemoved = CapaViewRemovedAction
        }
    }

    private fun clearView() {
        mCoverView = null
    }

    /**
     * Ends any running animator, copies the image drawable into a new ImageView at the image's
     * window position on the decor view, then hides the original. It copies the pager's layout
     * params, so bindView must be called first.
     */
    private fun showCoverView(img: ImageView) {
        if (mViewAnimator != null) mViewAnimator?.end()
        val mCoverView = ImageView(mActivity)
        mCoverView.setImageDrawable(img.drawable)
        this.mCoverView = mCoverView
        val lp = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
        mCoverView.layoutParams = lp
        val location = IntArray(2)
        img.getLocationInWindow(location)
        // Window coordinates fit here because the cover is added to the decor view, which fills
        // the window.
        mCoverView.x = location[0].toFloat()
        mCoverView.y = location[1].toFloat()
        (mActivity?.window?.decorView as ViewGroup).addView(mCoverView)
        img.visibility = View.INVISIBLE
    }


    fun setNewData(data: ArrayList<PictureSizeBean>) {
        mData = data
        // With getItemPosition returning POSITION_NONE, this rebuilds every page.
        notifyDataSetChanged()
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        mCurrentView = (obj as View).findViewById(R.id.ivPicture)
    }

    fun getPrimaryItem(): ImageView? {
        return mCurrentView
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every existing page counts as gone, so each data change destroys and re-creates all
        // pages.
        return PagerAdapter.POSITION_NONE
    }

    fun setOnItemClick(function: (position: Int, datas: ArrayList<PictureSizeBean>, view1: View, view2: View) -> Unit) {
        mOnItemClick = function
    }

    fun bindView(viewBanner: ViewPager?) {
        mViewBanner = viewBanner
    }

    /**
     * Undoes showCoverView: shows the image again, resets the scale to 1 and takes the cover off
     * the decor view.
     */
    internal fun removeCoverView(img: View) {
        img.visibility = View.VISIBLE
        mFinalScale = 1f
        (mActivity?.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    /**
     * Must be called before any long press, since it sets the four late-initialised values the
     * long-press handler reads.
     */
    fun setOnItemTouchEvent(item: BasePictureBean, onTouch: (CircleButtonModel) -> Unit, createEvents: IntArray, itemView: View) {
        mItem = item
        mOnTouch = onTouch
        mCreateEvents = createEvents
        mItemView = itemView
    }

}
