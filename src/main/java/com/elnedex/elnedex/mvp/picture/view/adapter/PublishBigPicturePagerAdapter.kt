/*
 * Builds one full-screen picture page per PictureSizeBean for a ViewPager, loading each image
 * through Glide at screen width; the first page also gets a cache-only thumbnail and a tap that
 * toggles blogger tags. Each page's PictureDetailScaleView sends touch callbacks into a cover-view
 * mechanism: touch start copies the page image into an ImageView on the activity's decor view,
 * pinch deltas scale that copy, and removeCoverView restores the hidden original. The long-press
 * handler reads the lateinit fields set by setOnItemTouchEvent, so a long press before that call
 * throws. Tags show and hide through three staged animations.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.ValueAnimator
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
import com.bumptech.glide.request.RequestOptions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * mListItem's isShowTag flag is flipped in place by the first page's tap, so the tag state is kept
 * on the caller's bean; mMainUrl and mPictureWidth are only used to build the first page's
 * thumbnail URL.
 */
class PublishBigPicturePagerAdapter(var mActivity: PublishBigDetailListActivity? = null,
                                    var mData: ArrayList<PictureSizeBean>?,
                                    var mLayoutInflater: LayoutInflater,
                                    var mMainUrl: String? = null,
                                    var mPictureWidth: String? = null,
                                    var mListItem: BasePictureBean
) : PagerAdapter() {
    /**
     * Duration in milliseconds shared by every step of the tag show and hide animations.
     */
    private val mAnimationDuration = 250L//动画时间
    /**
     * Any animator stored here is ended when a new touch starts a cover view.
     */
    internal var mViewAnimator: ValueAnimator? = null
    /**
     * Set only by setOnItemTouchEvent and read by each page's long-press handler.
     */
    private lateinit var mItem: BasePictureBean

    /**
     * The key returned by instantiateItem is the inflated page root itself, so identity comparison
     * is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = (view == obj)

    /**
     * Null data gives zero pages, so instantiateItem is never asked for a page.
     */
    override fun getCount() = mData?.size ?: 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // container supplies its own when the view is added below.
        val item: View = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null)
        val imageView = item.findViewById<ImageView>(R.id.ivPicture)
        val csv = item.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        val pictureItem = mData?.get(position)
        //首图特殊处理
        if (position == 0) {
            val thumbUrl = "$mMainUrl?x-oss-process=image/resize,m_mfit,w_$mPictureWidth"
            // onlyRetrieveFromCache makes the thumbnail show only if this exact URL is already in
            // Glide's cache. For example, mMainUrl "a.jpg" and width "300" give
            // "a.jpg?x-oss-process=image/resize,m_mfit,w_300". On a cache miss the thumbnail
            // request fails and the full image loads without a placeholder.
            val thumbnail = Glide.with(imageView).load(thumbUrl).apply(RequestOptions().onlyRetrieveFromCache(true))

            val url = AppUtils.formatPictureUrlFromPx(pictureItem?.url, AppUtils.getScreenWidth())
            Glide.with(imageView)
                    .load(url)
                    .thumbnail(thumbnail)
                    .addListener(PublishBigPictureRequestListener(this, imageView, item))
                    .into(imageView)
        } else {
            val url = AppUtils.formatPictureUrlFromPx(pictureItem?.url, AppUtils.getScreenWidth())
            // Pages other than the first load with no thumbnail and no request listener.
            GlideUtil.loadImage(url, imageView)
        }
        if (csv != null) {
            // A long press sends every detail URL, or just mainUrl (with "" for a null mainUrl)
            // when there are none. It also sends the raw touch point recorded by the scale view
            // and this page's position.
            csv.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    val path = (if (mItem.detailUrls.isNullOrEmpty()) {
                        ArrayList<String>().apply {
                            this.add(mItem.mainUrl ?: "")
                        }
                    } else {
                        mItem.detailUrls
                    })

                    mOnTouch(CircleButtonModel(csv.mRawX, csv.mRawY, mItemView, CircleButtonModel.PictureModel(
                            path!!, mItem.unionId ?: "", mItem.platformId ?: 0, position, mItem.blogId
                    ), mCreateEvents))
                    // Returning true consumes the long press, so the tap handler below does not
                    // also fire.
                    return true
                }

            })
        }
        //首图点击切换tag显示
        if (position == 0) {
            if (mListItem.insBlogToBloggerDTOList.isNullOrEmpty()) {
                // With no blogger tags, the tap is cleared and does nothing.
                csv?.setOnClickListener(null)
            } else {
                csv?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The flag lives on the shared bean, so a page rebuilt later reads the
                        // same state in initTagViews.
                        mListItem.isShowTag = !mListItem.isShowTag
                        changeTagVisible(item, mListItem.isShowTag)
                    }
                })
            }
        }

        // Deferred until after the page is attached and laid out. mPdsPicture is looked up again
        // there as a non-null view.
        imageView.post(object : Runnable {
            override fun run() {
                onCapaSet(item.findViewById<PictureDetailScaleView>(R.id.mPdsPicture), imageView, position)
            }
        })
        container.addView(item)
        return item
    }

    private fun changeTagVisible(view: View?, isShowTag: Boolean) {
        // The loop runs 0..childCount inclusive; with 3 tags, j = 3 makes getChildAt return null,
        // and the null check skips it.
        val childCount = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.childCount ?: 0
        // 循环切换标签显示状态
        for (j in 0..childCount) {
            val childAt = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(j)
            if (childAt != null) {
                if (isShowTag) {
                    // Made visible before animating, because initTagViews leaves hidden tags GONE.
                    // Hiding leaves visibility to the animation listener.
                    childAt.visibility = View.VISIBLE
                    showTagAnimation(childAt)
                } else {
                    hideTagAnimation(childAt)
                }
            }
        }
    }

    /**
     * tagPosX and tagPosY are fractions of the given size, with null treated as 0. For example,
     * 0.25 × 800 px gives a left of 200. Position 0 inflates the right-pointing layout and any
     * other value the left one; TagLocation.isLeft is true only for position 1.
     */
    internal fun initTagViews(data: ArrayList<InsBlogToBloggerList>, width: Int, height: Int, item: View?, listItem: BasePictureBean) {
        data.forEach { bloggerTag ->
            val left = ((bloggerTag.tagPosX ?: 0.0) * width)
            val top = ((bloggerTag.tagPosY ?: 0.0) * height)
            val tagView = if (bloggerTag.position == 0) {
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_right, item?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            } else {
                mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_left, item?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
            }
            // 标签的定位取决于坐标，坐标保存在标签的属性中.（父容器的大小如果是 wrap_content, 标签无法添加到父容器外）
            tagView?.tag = TagLocation(left.toFloat(), top.toFloat(), bloggerTag.position == 1)
            // The inflater comes from mActivity, so with no activity tagView is null and each safe
            // call here is skipped.
            tagView?.findViewById<TextView>(R.id.mTvName)?.text = bloggerTag.nickName
            tagView?.findViewById<IconFontTextView>(R.id.mTvIconType)?.text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            item?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.addView(tagView)
            tagView?.setOnClickListener {
                onTagClick(bloggerTag)
            }

            // Tags added while the flag is off stay GONE until changeTagVisible shows them.
            if (listItem.isShowTag) {
                showTagAnimation(tagView)
            } else {
                tagView?.visibility = View.GONE
            }
        }
    }

    private fun onTagClick(bloggerTag: InsBlogToBloggerList) {
        mActivity?.onBloggerTagClick(bloggerTag)
    }

    // 显示标签动画
    private fun showTagAnimation(tagView: View?) {
        val pair: Pair<Float, Float>
        val pivotX: Float
        val offsetX = 11f
        val tagLocation = tagView?.tag as? TagLocation
        if (tagLocation != null && !tagLocation.isLeft) {
            pair = Pair(AppUtils.dp2px(-offsetX).toFloat(), 0f)
            pivotX = 0f
        } else {
            pair = Pair(AppUtils.dp2px(offsetX).toFloat(), 0f)
            pivotX = 1f
        }

        // 第一段淡入动画
        val alpha = AlphaAnimation(0f, 1f)
        alpha.duration = mAnimationDuration
        // The same alpha instance is also started on mViewCircleBg below, so the dot and its
        // background fade in together.
        tagView?.findViewById<View>(R.id.mViewCircle)?.startAnimation(alpha)

        // 第二段淡入+x从0变1大小的动画
        val circleAlpha = AlphaAnimation(0f, 1f)
        circleAlpha.duration = mAnimationDuration
        // The y pivot has no effect because the y scale stays 1.
        val lineScale = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 1f)
        lineScale.duration = mAnimationDuration
        // false lets each child animation keep its own interpolator.
        val circleSet = AnimationSet(false)
        circleSet.addAnimation(lineScale)
        circleSet.addAnimation(circleAlpha)
        tagView?.findViewById<View>(R.id.mViewLine)?.startAnimation(circleSet)


        tagView?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.startAnimation(alpha)


        // 第三段的位置+淡入动画
        val transformSet = AnimationSet(true)
        val translate = TranslateAnimation(pair.first, pair.second, 0f, 0f)
        translate.duration = mAnimationDuration
        val textAlpha = AlphaAnimation(0f, 1f)
        textAlpha.duration = mAnimationDuration
        transformSet.addAnimation(textAlpha)
        transformSet.addAnimation(translate)
        // The text block starts 100 ms after the dot and line, finishing at 350 ms.
        transformSet.startOffset = 100
        tagView?.findViewById<LinearLayout>(R.id.mLlContent)?.startAnimation(transformSet)
    }

    // 隐藏标签动画
    fun hideTagAnimation(view: View) {
        val pair: Pair<Float, Float>
        val pivotX: Float
        val offsetX = 11f
        val tagLocation = view.tag as? TagLocation
        if (tagLocation != null && !tagLocation.isLeft) {
            pair = Pair(0f, AppUtils.dp2px(-offsetX).toFloat())
            pivotX = 0f
        } else {
            pair = Pair(0f, AppUtils.dp2px(offsetX).toFloat())
            pivotX = 1f
        }

        // 第一段动画
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()
        val alpha = AlphaAnimation(1f, 0f)
        alpha.duration = mAnimationDuration
        // The dot fade is delayed 100 ms, so it ends last, at 350 ms. That is why the hide
        // listener is attached to it.
        alpha.startOffset = 100
        view.findViewById<View>(R.id.mViewCircle).startAnimation(alpha)
        view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).startAnimation(alpha)
        // 第三段的位置+淡出动画
        val transformSet = AnimationSet(true)
        val translate = TranslateAnimation(pair.first, pair.second, 0f, 0f)
        translate.duration = mAnimationDuration
        val textAlpha = AlphaAnimation(1f, 0f)
        textAlpha.duration = mAnimationDuration
        transformSet.addAnimation(textAlpha)
        transformSet.addAnimation(translate)
        // fillAfter keeps the text faded and shifted after the animation ends instead of snapping
        // back.
        transformSet.fillAfter = true
        view.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(transformSet)


        // 第二段动画
        val circleAlpha = AlphaAnimation(1f, 0f)
        circleAlpha.duration = mAnimationDuration
        val lineScale = ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f)
        lineScale.duration = mAnimationDuration

        val circleSet = AnimationSet(false)
        circleSet.addAnimation(lineScale)
        circleSet.addAnimation(circleAlpha)
        circleSet.fillAfter = true
        view.findViewById<View>(R.id.mViewLine).startAnimation(circleSet)

        // 最后把所有的都隐藏掉
        alpha.setAnimationListener(HideTagAnimationListener(view))
    }

    // 捕获Touch事件
    private fun onCapaSet(csv: PictureDetailScaleView, view: ImageView, position: Int) {
        // Each pinch delta multiplies the running scale, with a floor of 0.5 and no ceiling. For
        // example, 1.0 × 0.8 = 0.8, and then × 0.5 = 0.4 is raised to 0.5.
        csv.mEventListener = { _, _, d ->
            mFinalScale *= d.toFloat()
            if (mFinalScale <= 0.5f) {
                mFinalScale = 0.5f
            }

            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }
        csv.mOnTouchStart = {
            showCoverView(view)
        }
        // Touch end and view removal go to separate handler objects that receive this adapter, the
        // page position and the image view.
        csv.mOnTouchEnd = OnCapaSetTouchEnd(this, position, view)
        csv.mOnViewRemoved = OnCapaSetViewRemoved
    }

    // 界面保存时的放大值
    internal var mFinalScale = 1f

    // 覆盖层View
    internal var mCoverView: View? = null
    //清楚引用
    private fun clearView() {
        mCoverView = null
    }

    // 添加覆盖层View
    private fun showCoverView(view: ImageView) {
        //结束动画
        mViewAnimator?.end()

        // The copy shares the page's current drawable, so it shows whatever image has loaded so
        // far.
        val imageView = ImageView(mActivity)
        imageView.setImageDrawable(view.drawable)
        mCoverView = imageView
        // The copy constructor copies the pager's width and height, so the cover matches the
        // pager's size.
        val layoutParams = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
        mCoverView?.layoutParams = layoutParams
        val location = IntArray(2)
        // Window coordinates match the decor view that the cover is added to.
        view.getLocationInWindow(location)
        mCoverView?.x = location[0].toFloat()
        mCoverView?.y = location[1].toFloat()
        (mActivity?.window?.decorView as ViewGroup).addView(mCoverView)

        // INVISIBLE rather than GONE keeps the page layout unchanged while the cover sits on top.
        view.visibility = View.INVISIBLE
    }

    /**
     * Lateinit and assigned only through setOnItemClick, so reading it before that call throws.
     */
    internal lateinit var mOnItemClick: (id: Int, data: ArrayList<PictureSizeBean>?, imageView: View, rootView: View) -> Unit
    private var mCurrentView: ImageView? = null

    fun setNewData(data: ArrayList<PictureSizeBean>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * Records the visible page's image so getPrimaryItem can return it.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        // 原点Image
        mCurrentView = (any as View).findViewById(R.id.ivPicture)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so setNewData rebuilds all pages.
        return PagerAdapter.POSITION_NONE;
    }

    fun getPrimaryItem() = mCurrentView

    /**
     * These three fields and mItem are assigned together by setOnItemTouchEvent.
     */
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit
    private lateinit var mCreateEvents: IntArray
    private lateinit var mItemView: View

    fun setOnItemClick(function: ((id: Int, data: ArrayList<PictureSizeBean>?, imageView: View, rootView: View) -> Unit)) {
        this.mOnItemClick = function
    }

    //ViewPage start
    fun bindView(viewBanner: ViewPager?) {
        this.mViewBanner = viewBanner
    }

    /**
     * Supplies the layout params that size the cover view in showCoverView.
     */
    internal var mViewBanner: ViewPager? = null

    /**
     * Undoes showCoverView: shows the original image again, resets the accumulated scale, and
     * detaches and drops the cover.
     */
    internal fun removeCoverView(view: View) {
        view.visibility = View.VISIBLE
        mFinalScale = 1F
        (mActivity?.window?.decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    /**
     * Must run before any page is long-pressed, because the handler reads all four lateinit fields
     * set here.
     */
    fun setOnItemTouchEvent(item: BasePictureBean,
                            onTouch: (CircleButtonModel) -> Unit,
                            createEvents: IntArray,
                            itemView: View) {
        this.mItem = item
        this.mOnTouch = onTouch
        this.mCreateEvents = createEvents
        this.mItemView = itemView
    }
}
