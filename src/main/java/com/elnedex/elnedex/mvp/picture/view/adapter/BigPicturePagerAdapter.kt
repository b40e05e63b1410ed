/*
 * Shows a list of pictures full size in a ViewPager, one page view per entry of mData, keyed by
 * the view itself. Page 0 loads the main picture over a cache-only thumbnail, then sets its own
 * image matrix and lays tags over the drawn area. Later pages load through GlideUtil with no tags.
 * On each page the scale view reports a long press to the callback from setOnItemTouchEvent. Its
 * touch start, pinch and end drive a cover ImageView, which sits in the activity's decor view over
 * the hidden page image and is sized from the pager given to bindView.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.ValueAnimator
import android.graphics.Matrix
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
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * mMainUrl and mPictureWidth are only used to build the cached thumbnail URL for page 0, and
 * mListItem supplies that page's tags and its show-tag flag.
 */
class BigPicturePagerAdapter(
    var mActivity: HomeSquarePictureDetailListActivity? = null,
    var mData: ArrayList<PictureSizeBean>?,
    var mLayoutInflater: LayoutInflater,
    var mMainUrl: String? = null,
    var mPictureWidth: String? = null,
    var mListItem: BasePictureBean
) : PagerAdapter() {
    private lateinit var mOnItemClick: ((position: Int, data: ArrayList<PictureSizeBean>, v: View?, iv: View) -> Unit)

    /**
     * Holds the ImageView of the page ViewPager last passed to setPrimaryItem, and is null before
     * the first call; getPrimaryItem returns it.
     */
    private var mCurrentView: ImageView? = null

    /** 图片的放大animator*/
    private var mViewAnimator: ValueAnimator? = null

    /**
     * Running product of pinch factors applied to the cover, clamped to at least 0.5 and reset to
     * 1 in removeCoverView; for example factors 0.8 then 0.7 give 0.56, and a further 0.8 would
     * give 0.448, which is clamped to 0.5.
     */
    private var mFinalScale = 1f

    /** 图片的放大前cover*/
    private var mCoverView: View? = null

    /** 动画所需时间*/
    private val mAnimationDuration = 250L

    /**
     * Set by bindView; its layout params are copied for each cover view.
     */
    private var mViewBanner: ViewPager? = null

    /** 事件数组*/
    private lateinit var mCreateEvents: IntArray

    /** 事件回调*/
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit

    /** item模型*/
    private lateinit var mItem: BasePictureBean

    /** item view*/
    private lateinit var mItemView: View

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so identity is enough.
        return view == obj
    }

    override fun getCount(): Int {
        // A null list gives an empty pager.
        return mData?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the page view returned by instantiateItem.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent and added to the container only at the end, after its loads
        // and listeners are set up.
        val view = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null)
        val iv = view.findViewById<ImageView>(R.id.ivPicture)
        val csv = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
        val data = mData?.get(position)
        if (position == 0){
            // Appends a resize query with mode m_mfit and width mPictureWidth to the main URL.
            val thumbnailUrl = "$mMainUrl?x-oss-process=image/resize,m_mfit,w_$mPictureWidth"
            val thumbnailRequest = Glide.with(iv)
                .load(thumbnailUrl)
                .apply(RequestOptions().onlyRetrieveFromCache(true))
            val url = AppUtils.formatPictureUrlFromPx(data?.url, AppUtils.getScreenWidth())
            Glide.with(iv)
                .load(url)
                .thumbnail(thumbnailRequest)
                .addListener(object : RequestListener<Drawable>{
                    // Returning false leaves failure handling to Glide as usual.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Returning false at the end lets Glide still put the drawable into iv after
                    // the matrix is set.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null){
                            iv?.let {
                                val matrix = Matrix()
                                val vw = it.width.toFloat()
                                val vh = it.height.toFloat()
                                val iw = resource.intrinsicWidth.toFloat()
                                val ih = resource.intrinsicHeight.toFloat()
                                val scale: Float
                                val dx: Float
                                val dy: Float
                                // With view 1080x1920 and image 600x800 both sides fit, so scale
                                // is 1 and the offsets are 240.5 and 560.5. Image 1200x1600 is
                                // portrait, so it fits the width at 0.9. Image 2000x1000 fits the
                                // height at 1.92. Each offset carries an extra half pixel.
                                if (iw < vw && ih < vh) {

                                    scale = 1.0f

                                    // Center the image in the view, but perform no scaling.
                                    dx = (vw - iw) * 0.5f + 0.5f
                                    dy = (vh - ih) * 0.5f + 0.5f

                                } else if (iw <= ih) {

                                    scale = vw / iw
                                    dx = 0.5f
                                    dy = 0.5f

                                } else {
                                    scale = vh / ih
                                    dx = 0.5f
                                    dy = 0.5f
                                }
                                matrix.setScale(scale, scale)
                                matrix.postTranslate(dx, dy)
                                it.imageMatrix = matrix
                                // Tags are positioned against the drawn size, e.g. 1200x1600 at
                                // scale 0.9 gives 1080x1440.
                                initTagViews(
                                    mListItem.insBlogToBloggerDTOList ?: arrayListOf(),
                                    (resource.intrinsicWidth * scale).toInt(),
                                    (resource.intrinsicHeight * scale).toInt(),
                                    view,
                                    mListItem
                                )
                            }
                        }
                        return false
                    }
                })
                .into(iv)
        }else{
            // Later pages get a plain load with no matrix and no tags.
            GlideUtil.loadImage(AppUtils.formatPictureUrlFromPx(data?.url, AppUtils.getScreenWidth()), iv)
        }

        // mItem, mOnTouch, mCreateEvents and mItemView are lateinit, so a long press before
        // setOnItemTouchEvent throws UninitializedPropertyAccessException; mRawX and mRawY are
        // read from the scale view.
        csv?.run {
            setOnLongClickListener {
                // With no detail URLs the model gets a one-element list of the main URL, or an
                // empty string if that is null.
                val detailUrls = if (mItem.detailUrls.isNullOrEmpty()) {
                    arrayListOf(mItem.mainUrl ?: "")
                } else {
                    mItem.detailUrls
                }
                mOnTouch.invoke(
                    CircleButtonModel(
                        mRawX, mRawY, mItemView, CircleButtonModel.PictureModel(
                            detailUrls!!,
                            mItem.unionId ?: "",
                            mItem.platformId ?: 0,
                            position,
                            mItem.blogId
                        ), mCreateEvents
                    )
                )
                // Returning true consumes the long press so no click follows it.
                true
            }
         }

        if (position == 0){
            // On page 0 a tap toggles the tags only when there are tags to show; otherwise any
            // click listener is cleared.
            if (mListItem.insBlogToBloggerDTOList.isNullOrEmpty()){
                csv?.setOnClickListener(null)
            }else{
                csv?.setOnClickListener {
                    mListItem.isShowTag = !mListItem.isShowTag
                    changeTagVisible(view,mListItem.isShowTag)
                }
            }
        }


        // Runs after this method returns, so the listeners are wired once the page has been added
        // to the container.
        iv.post {
            val csv = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
            onCapaSet(csv, iv, position)
        }

        container.addView(view)

        return view
    }

    /** 显示隐藏标签*/
    private fun changeTagVisible(view: View?, isShowTag: Boolean) {
        (view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.childCount
            ?: 0).let { nn ->
            (0..nn).forEach {
                // The range 0..childCount includes one past the last child; getChildAt returns
                // null there and ?.run skips it. Hidden tags are GONE, so visibility is restored
                // before the show animation.
                view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(it)?.run {
                    if (isShowTag){
                        visibility = View.VISIBLE
                        showTagAnimation(this)
                    }else{
                        hideTagAnimation(this)
                    }
                }
            }

        }
    }

    /** 初始化标签数据*/
    private fun initTagViews(insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>, width: Int, height: Int, view: View?, mListItem: BasePictureBean) {

        insBlogToBloggerDTOList.forEach {
            // tagPosX and tagPosY are fractions of the drawn picture, with missing values taken as
            // 0. For example 0.6 of width 1080 gives left 648, which is at least half of a 1080
            // screen, so the left-side layout is used and isLeft is true.
            val left = (it.tagPosX ?: 0.0) * width.toDouble()
            val top = (it.tagPosY ?: 0.0) * height.toDouble()
            val item = if (left >= AppUtils.getScreenWidth()/2){
                mActivity?.layoutInflater?.inflate(
                    R.layout.item_top_picture_tag_left,
                    view?.findViewById(R.id.mFlContent),
                    false
                )
            }else{
                mActivity?.layoutInflater?.inflate(
                    R.layout.item_top_picture_tag_right,
                    view?.findViewById(R.id.mFlContent),
                    false
                )
            }
            // The animations read this location back to pick the slide direction and the line
            // pivot.
            item?.tag = TagLocation(left.toFloat(), top.toFloat(),left >= AppUtils.getScreenWidth()/2)
            item?.findViewById<TextView>(R.id.mTvName)?.run {
                text = it.nickName
            }
            item?.findViewById<IconFontTextView>(R.id.mTvIconType)?.run {
                text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
            }
            view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.addView(item)
            item?.setOnClickListener { _ ->
                onTagClick(it)
            }
            // New tags follow the page's current show-tag flag: animate in, or start GONE.
            if (mListItem.isShowTag){
                showTagAnimation(item)
            }else{
                item?.visibility = View.GONE
            }
        }
    }

    /** 点击tag事件*/
    private fun onTagClick(it: InsBlogToBloggerList) {
        mActivity?.onBloggerTagClick(it)
    }

    /** 显示标签动画*/
    private fun showTagAnimation(item: View?){
        val tagLocation = item?.tag as? TagLocation
        var pair:Pair<Float, Float>
        var animFloat = 0f
        // For left tags, or when no location is stored, the content slides in from +11dp and the
        // line grows from its right edge (pivot x 1); otherwise it slides from -11dp and grows
        // from the left edge.
        if (tagLocation == null || tagLocation.isLeft){
            pair = Pair(AppUtils.dp2px(11f).toFloat(), 0f)
            animFloat = 1f
        }else{
            pair = Pair((AppUtils.dp2px(-11f)).toFloat(), 0f)
        }

        // 透明度动画
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = mAnimationDuration
        item?.findViewById<View>(R.id.mViewCircle)?.run {
            startAnimation(alphaAnimation)
        }
        // 透明度动画
        val alphaAnimation2 = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation2.duration = mAnimationDuration
        // 缩放动画
        val animationSet = AnimationSet(false)
        // Scales only the width of the line, from 0 to full, keeping its height.
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, animFloat,
            Animation.RELATIVE_TO_SELF, 1.0f
        )
        scaleAnimation.duration = mAnimationDuration
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation2)
        item?.findViewById<View>(R.id.mViewLine)?.run {
            startAnimation(animationSet)
        }

        // The dot's background reuses the dot's fade-in.
        item?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.run {
            startAnimation(alphaAnimation)
        }

        // 透明度动画
        val alphaAnimation3 = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation3.duration = mAnimationDuration
        val translateAnim = TranslateAnimation(pair.first, pair.second, 0f, 0f)
        translateAnim.duration = mAnimationDuration
        val animationSet3 = AnimationSet(true)
        animationSet3.addAnimation(alphaAnimation3)
        animationSet3.addAnimation(translateAnim)
        // The label content starts 100 ms after the dot and line, so it appears once the line has
        // begun to grow.
        animationSet3.startOffset = 100L
        item?.findViewById<LinearLayout>(R.id.mLlContent)?.run {
            startAnimation(animationSet3)
        }

    }

    /** 隐藏动画*/
    fun hideTagAnimation(item: View) {
        val tagLocation = item.tag as? TagLocation
        var pair:Pair<Float, Float>
        var animFloat = 0f
        // Mirrors showTagAnimation: the content slides out from 0 to ±11dp, and the line shrinks
        // toward the same edge it grew from.
        if (tagLocation == null || tagLocation.isLeft){
            pair = Pair(0f,AppUtils.dp2px(11f).toFloat())
            animFloat = 1f
        }else{
            pair = Pair(0f,(AppUtils.dp2px(-11f)).toFloat())
        }

        // Stops any running show animation on the background before fading it out.
        item.findViewById<TagCircleBgView>(R.id.mViewCircleBg).clearAnimation()

        // 透明度动画
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = mAnimationDuration
        // The dot fade starts 100 ms late and ends at 350 ms, after the 250 ms content and line
        // animations, so its listener fires last.
        alphaAnimation.startOffset = 100L

        item.findViewById<View>(R.id.mViewCircle).run {
            startAnimation(alphaAnimation)
        }
        item.findViewById<TagCircleBgView>(R.id.mViewCircleBg).run {
            startAnimation(alphaAnimation)
        }

        val animationSet = AnimationSet(true)
        val translateAnim = TranslateAnimation(pair.first, pair.second, 0f, 0f)
        translateAnim.duration = mAnimationDuration
        // 透明度动画
        val alphaAnimationH = AlphaAnimation(1.0f, 0.0f)
        alphaAnimationH.duration = mAnimationDuration
        animationSet.addAnimation(alphaAnimationH)
        animationSet.addAnimation(translateAnim)
        // fillAfter keeps the content faded out until the whole tag is set to GONE.
        animationSet.fillAfter = true

        item.findViewById<LinearLayout>(R.id.mLlContent).run {
            startAnimation(animationSet)
        }
        val animationSet2 = AnimationSet(false)
        // 透明度动画
        val alphaAnimation2 = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation2.duration = mAnimationDuration
        val scaleAnimation = ScaleAnimation(
                1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, animFloat,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = mAnimationDuration
        animationSet2.addAnimation(scaleAnimation)
        animationSet2.addAnimation(alphaAnimation2)
        animationSet2.fillAfter = true
        item.findViewById<View>(R.id.mViewLine).run {
            startAnimation(animationSet2)
        }

        // 隐藏动画监听
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                //nothing
            }
            override fun onAnimationEnd(animation: Animation?) {
                if (item.parent != null){
                    item.visibility = View.GONE
                }
            }
            override fun onAnimationStart(animation: Animation?) {
            }

        })

    }

    // 监听事件，分别是收缩和放大
    private fun onCapaSet(csv: PictureDetailScaleView, iv: ImageView, position: Int) {
        // 监听事件
        csv.mEventListener = { _, _, scale ->
            // 缩小动画
            mFinalScale = mFinalScale * scale.toFloat()
            if (mFinalScale<=0.5f){
                mFinalScale = 0.5f
            }
            mCoverView?.scaleX = mFinalScale
            mCoverView?.scaleY = mFinalScale
        }

        // 开始触摸，显示cover，隐藏自己
        csv.mOnTouchStart = {
            showCoverView(iv)
        }
        // 触摸结束。
        csv.mOnTouchEnd = {
            removeCoverView(iv)
        }
        // view移除
        csv.mOnViewRemoved = {
        }
    }

    /** view销毁*/
    private fun clearView(){
        mCoverView = null
    }

    /** 显示coverView*/
    private fun showCoverView(iv: ImageView) {
        // Ends any running animator so its updates cannot act on the new cover.
        mViewAnimator?.end()

        // The cover uses the same drawable as the page image, so no reload is needed.
        val coverView = ImageView(mActivity)
        coverView.setImageDrawable(iv.drawable)
        mCoverView = coverView
        mCoverView?.layoutParams = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)

        // Places the cover at the image's window position, so it appears exactly over it.
        val location = IntArray(2)
        iv.getLocationInWindow(location)
        mCoverView?.x = location[0].toFloat()
        mCoverView?.y = location[1].toFloat()
        var decorView = mActivity?.window?.decorView
        (decorView as ViewGroup).addView(mCoverView)
        // INVISIBLE rather than GONE keeps the page layout unchanged while the cover is shown.
        iv.visibility  = View.INVISIBLE
    }

    /** 设置数据*/
    fun setNewData(data: ArrayList<PictureSizeBean>) {
        // Together with getItemPosition returning POSITION_NONE, every page is rebuilt.
        mData = data
        notifyDataSetChanged()
    }


    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the page view, so the ImageView is found inside it.
        mCurrentView = (obj as View).findViewById(R.id.ivPicture)
    }

    fun getPrimaryItem(): ImageView? {
        return mCurrentView
    }

    fun setOnItemClick(onItemClick1: (position: Int, data: ArrayList<PictureSizeBean>, v: View?, iv: View) -> Unit) {
        mOnItemClick = onItemClick1
    }

    /** 数据绑定*/
    fun bindView(viewBanner: ViewPager) {
        mViewBanner = viewBanner
    }

    /** 移除cover*/
    fun removeCoverView(iv: View) {
        // Restores the page image and resets the scale so the next gesture starts from 1.
        iv.visibility = View.VISIBLE
        mFinalScale = 1.0f
        var decorView = mActivity?.window?.decorView
        (decorView as ViewGroup).removeView(mCoverView)
        clearView()
    }

    override fun getItemPosition(obj: Any): Int {
        // Makes ViewPager destroy and re-create every page on notifyDataSetChanged instead of
        // reusing them.
        return POSITION_NONE
    }

    /** 创建item事件*/
    fun setOnItemTouchEvent(
        item: BasePictureBean,
        onTouch: (CircleButtonModel) -> Unit,
        createEvents: IntArray,
        itemView: View
    ) {
        // Must run before any long press, as the long-press listener reads all four of these
        // lateinit fields.
        mItem = item
        mOnTouch = onTouch
        mCreateEvents = createEvents
        mItemView = itemView
    }


}
