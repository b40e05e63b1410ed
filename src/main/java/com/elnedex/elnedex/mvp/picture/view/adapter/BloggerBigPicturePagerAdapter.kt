/*
 * Shows a list of pictures as full-screen ViewPager pages, with pinch zoom, blogger tags on the
 * first page and a long-press action. instantiateItem inflates each page, loads its picture
 * through Glide and wires the page's PictureDetailScaleView through onCapaSet. A touch start calls
 * showCoverView, which floats a copy of the picture on the window's decor view. Scale events
 * shrink or grow that copy through the shared mCoverView and mFinalScale, and a touch end calls
 * removeCoverView. setOnItemTouchEvent must run before any long press, and bindView supplies the
 * ViewPager whose layout params size the cover.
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
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PictureDetailScaleView
import com.elnedex.elnedex.widget.TagAutoOrientationLayout
import com.elnedex.elnedex.widget.TagCircleBgView
import com.elnedex.elnedex.widget.TagLocation
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * mMainUrl and mPictureWidth build the cached thumbnail shown on page 0 while its full image
 * loads. mListItem supplies the tag list and the shared isShowTag flag for that page.
 */
class BloggerBigPicturePagerAdapter(var mActivity: BloggerBigDetailListActivity? = null,
		var mData: ArrayList<PictureSizeBean>?, var mLayoutInflater: LayoutInflater,
		var mMainUrl: String? = null, var mPictureWidth: String? = null,
		var mListItem: BasePictureBean) : PagerAdapter() {

	/**
	 * Stored by setOnItemClick.
	 */
	private lateinit var mOnItemClick: (currentPosition: Int, urls: ArrayList<PictureSizeBean>, startView: View, endView: View) -> Unit
	/**
	 * The picture view of the page ViewPager last reported as primary, returned by getPrimaryItem.
	 */
	private var mCurrentView: ImageView? = null
	/**
	 * Non-null only between a touch start and a touch end; the scale listener writes to it through
	 * safe calls, so scale events with no cover change only mFinalScale.
	 */
	private var mCoverView: View? = null
	private var mViewBanner: ViewPager? = null
	private var mViewAnimator: ValueAnimator? = null
	/**
	 * Running product of scale factors, floored at 0.5 and reset to 1 when the cover is removed.
	 */
	private var mFinalScale: Float = 1f
	private val mAnimationDuration = 250L
	/**
	 * mItem, mOnTouch, mItemView and mCreateEvents are all set by setOnItemTouchEvent; a long
	 * press before that call throws because they are lateinit.
	 */
	private lateinit var mItem: BasePictureBean
	private lateinit var mOnTouch: (model: CircleButtonModel) -> Unit
	private lateinit var mItemView: View
	private lateinit var mCreateEvents: IntArray


	/**
	 * Each page object is its inflated root view, so identity decides the match.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

	/**
	 * Null data yields zero pages.
	 */
	override fun getCount(): Int {
		return mData?.size ?: 0
	}

	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		container.removeView(obj as View)
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view = mLayoutInflater.inflate(R.layout.item_vp_big_picture, null) as View
		val imageView = view.findViewById<ImageView>(R.id.ivPicture)
		val mPds: PictureDetailScaleView? = view.findViewById(R.id.mPdsPicture)
		val listItem = mData?.get(position)
		// With onlyRetrieveFromCache, the thumbnail appears only if that resized URL is already
		// cached; otherwise the full image loads without a placeholder.
		if (position == 0) {
			val dropUrl = "${mMainUrl}?x-oss-process=image/resize,m_mfit,w_${mPictureWidth}"
			val thumbnailRequest = Glide.with(imageView)
					.load(dropUrl)
					.apply(RequestOptions().onlyRetrieveFromCache(true))
			val url = AppUtils.formatPictureUrlFromPx(listItem?.url, AppUtils.getScreenWidth())
			Glide.with(imageView)
					.load(url)
					.thumbnail(thumbnailRequest)
					.addListener(object : RequestListener<Drawable> {
						// Either outcome re-runs onCapaSet after the next layout pass; returning
						// false lets Glide go on with its own handling of the target.
						override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
							imageView.post {
								val pds = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
								onCapaSet(pds, imageView, position)
							}
							return false
						}

						override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
							imageView.post {
								val pds = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
								onCapaSet(pds, imageView, position)
							}
							return false
						}
					})
					.into(imageView)
		} else {
			// Other pages load directly, sized to the screen width.
			GlideUtil.loadImage(AppUtils.formatPictureUrlFromPx(listItem?.url, AppUtils.getScreenWidth()), imageView)
		}
		// The URL list falls back to the main URL (or "") when there are no detail URLs; mRawX and
		// mRawY give the press point for the CircleButtonModel.
		mPds?.setOnLongClickListener {
			val list = if (mItem.detailUrls.isNullOrEmpty()) {
				arrayListOf(mItem.mainUrl ?: "")
			} else {
				mItem.detailUrls!!
			}
			val pictureDTO = CircleButtonModel.PictureModel(list, mItem.unionId
					?: "", mItem.platformId ?: 0, position, mItem.blogId)
			val mu = CircleButtonModel(mPds.mRawX, mPds.mRawY, mItemView, pictureDTO, mCreateEvents)
			mOnTouch(mu)
			true
		}
		// Tag toggling exists only on page 0, and its click listener is cleared when there are no
		// blogger tags.
		if (position == 0){
			if (mListItem.insBlogToBloggerDTOList.isNullOrEmpty()) {
				mPds?.setOnClickListener(null)
			} else {
				mPds?.setOnClickListener {
					// The flag lives on the shared bean, so it survives page recreation and is
					// read again by initTagViews.
					mListItem.isShowTag = !mListItem.isShowTag
					changeTagVisible(view, mListItem.isShowTag)
				}
			}
		}
		// Every page gets its scale callbacks after layout. For page 0 the Glide listener assigns
		// the same callbacks again.
		imageView.post {
			val pds = view.findViewById<PictureDetailScaleView>(R.id.mPdsPicture)
			onCapaSet(pds, imageView, position)
		}
		container.addView(view)

		return view
	}

	private fun changeTagVisible(view: View?, isShowTag: Boolean) {
		val childCount = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.childCount ?: 0
		// The null check skips any index that has no child.
		for (i in 0..childCount) {
			val child = view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.getChildAt(i)
			if (child != null) {
				if (isShowTag) {
					// The circle views are made visible first because hideTagAnimation's end
					// listener set them GONE.
					child.visibility = View.VISIBLE
					child.findViewById<View>(R.id.mViewCircle)?.visibility = View.VISIBLE
					child.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.visibility = View.VISIBLE
					showTagAnimation(child)
				} else {
					hideTagAnimation(child)
				}
			}
		}
	}

	/**
	 * Tag positions are fractions of the picture size. For example, tagPosX 0.3 with width 1080
	 * gives 324 px. On a 1080 px screen that is under 540, so the right-pointing layout is used
	 * and TagLocation.isLeft is false. Hidden tags are set GONE without animation.
	 */
	fun initTagViews(insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>, width: Int, height: Int, view: View?, mListItem: BasePictureBean) {
		insBlogToBloggerDTOList.forEach { bloggerTag ->
			val tagLeftPos = (bloggerTag.tagPosX ?: 0.0) * width
			val tagTopPos = (bloggerTag.tagPosY ?: 0.0) * height
			val tagView = if (tagLeftPos < AppUtils.getScreenWidth() / 2) {
				mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_right, view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
			} else {
				mActivity?.layoutInflater?.inflate(R.layout.item_top_picture_tag_left, view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent), false)
			}
			val left = tagLeftPos >= AppUtils.getScreenWidth() / 2
			tagView?.tag = TagLocation(tagLeftPos.toFloat(), tagTopPos.toFloat(), left)

			tagView?.findViewById<TextView>(R.id.mTvName)?.text = bloggerTag.nickName
			tagView?.findViewById<IconFontTextView>(R.id.mTvIconType)?.text = AppUtils.getString(R.string.icon_top_picture_tag_blogger)
			view?.findViewById<TagAutoOrientationLayout>(R.id.mFlContent)?.addView(tagView)
			tagView?.setOnClickListener {
				onTagClick(bloggerTag)
			}
			if (mListItem.isShowTag)showTagAnimation(tagView) else tagView?.visibility = View.GONE
		}
	}

	private fun onTagClick(bloggerTag: InsBlogToBloggerList) {
		mActivity?.onBloggerTagClick(bloggerTag)
	}

	/**
	 * The circles fade in, and the line grows horizontally from pivotX (1 is the right edge, 0 the
	 * left). After 100 ms the content slides in over 11 dp toward its place while fading in.
	 */
	private fun showTagAnimation(view: View?) {
		val tagLocation = view?.tag as? TagLocation
		val translation: Pair<Float, Float>
		val pivotX: Float
		// A view without a TagLocation is treated as a left tag.
		if (tagLocation == null || tagLocation.isLeft) {
			translation = Pair<Float, Float>(AppUtils.dp2px(11f).toFloat(), 0f)
			pivotX = 1f
		} else {
			translation = Pair<Float, Float>(AppUtils.dp2px(-11f).toFloat(), 0f)
			pivotX = 0f
		}
		val alphaAnimation = AlphaAnimation(0f, 1f)
		alphaAnimation.duration = mAnimationDuration
		view?.findViewById<View>(com.elnedex.elnedex.R.id.mViewCircle)?.startAnimation(alphaAnimation)

		val mAnimLine = AnimationSet(false)
		val lineAlphaAnim = AlphaAnimation(0f, 1f)
		lineAlphaAnim.duration = mAnimationDuration
		val lineScaleAnim = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 1f)
		lineScaleAnim.duration = mAnimationDuration
		mAnimLine.addAnimation(lineScaleAnim)
		mAnimLine.addAnimation(lineAlphaAnim)
		view?.findViewById<View>(R.id.mViewLine)?.startAnimation(mAnimLine)
		view?.findViewById<TagCircleBgView>(R.id.mViewCircleBg)?.startAnimation(alphaAnimation)

		val mAnimContent = AnimationSet(true)
		val contentTransAnim = TranslateAnimation(translation.first, translation.second, 0f, 0f)
		contentTransAnim.duration = mAnimationDuration
		val contentAlphaAnim = AlphaAnimation(0f, 1f)
		contentAlphaAnim.duration = mAnimationDuration
		mAnimContent.addAnimation(contentAlphaAnim)
		mAnimContent.addAnimation(contentTransAnim)
		mAnimContent.startOffset = 100L
		view?.findViewById<LinearLayout>(R.id.mLlContent)?.startAnimation(mAnimContent)
	}

	/**
	 * Reverses showTagAnimation: content slides 11 dp away and fades, the line collapses toward
	 * pivotX, and the circles fade after 100 ms. Every tag view must contain these IDs, since the
	 * lookups are not null-checked.
	 */
	fun hideTagAnimation(view: View) {
		val tagLocation = view.tag as? TagLocation
		val translation: Pair<Float, Float>
		val pivotX: Float
		if (tagLocation == null || tagLocation.isLeft) {
			translation = Pair<Float, Float>(0f, AppUtils.dp2px(11f).toFloat())
			pivotX = 1f
		} else {
			translation = Pair<Float, Float>(0f, AppUtils.dp2px(-11f).toFloat())
			pivotX = 0f
		}
		// Stops any running show animation on the background circle before the fade starts.
		view.findViewById<TagCircleBgView>(com.elnedex.elnedex.R.id.mViewCircleBg).clearAnimation()
		val alphaAnimation = AlphaAnimation(1f, 0f)
		alphaAnimation.duration = mAnimationDuration
		alphaAnimation.startOffset = 100
		view.findViewById<View>(com.elnedex.elnedex.R.id.mViewCircle).startAnimation(alphaAnimation)
		view.findViewById<TagCircleBgView>(com.elnedex.elnedex.R.id.mViewCircleBg).startAnimation(alphaAnimation)

		val mAnimContent = AnimationSet(true)
		val contentTransAnim = TranslateAnimation(translation.first, translation.second, 0f, 0f)
		contentTransAnim.duration = mAnimationDuration
		val contentAlphaAnim = AlphaAnimation(1f, 0f)
		contentAlphaAnim.duration = mAnimationDuration
		mAnimContent.addAnimation(contentAlphaAnim)
		mAnimContent.addAnimation(contentTransAnim)
		// fillAfter keeps the content and line invisible, because their visibility is never
		// changed.
		mAnimContent.fillAfter = true
		view.findViewById<LinearLayout>(R.id.mLlContent).startAnimation(mAnimContent)

		val lineAlphaAnim = AlphaAnimation(1f, 0f)
		lineAlphaAnim.duration = mAnimationDuration
		val lineScaleAnim = ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f)
		lineScaleAnim.duration = mAnimationDuration
		val mAnimLine = AnimationSet(false)
		mAnimLine.addAnimation(lineScaleAnim)
		mAnimLine.addAnimation(lineAlphaAnim)
		mAnimLine.fillAfter = true
		view.findViewById<View>(R.id.mViewLine).startAnimation(mAnimLine)
		alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationRepeat(animation: Animation?) {
			}

			// Only the circles become GONE; changeTagVisible restores them on the next show.
			override fun onAnimationEnd(animation: Animation?) {
				view.findViewById<TagCircleBgView>(R.id.mViewCircleBg).visibility = View.GONE
				view.findViewById<View>(com.elnedex.elnedex.R.id.mViewCircle).visibility = View.GONE
			}

			override fun onAnimationStart(animation: Animation?) {
			}
		})
	}

	private fun onCapaSet(csv: PictureDetailScaleView, view: ImageView, position: Int) {
		// Each event multiplies the running scale. For example, 0.8 then 0.7 gives 0.56, and a
		// further 0.8 gives 0.448, which is clamped to 0.5.
		csv.mEventListener = { _, _, scale ->
			mFinalScale *= scale.toFloat()
			if (mFinalScale <= 0.5f)
				mFinalScale = 0.5f
			mCoverView?.scaleX = mFinalScale
			mCoverView?.scaleY = mFinalScale
		}

		csv.mOnTouchStart = {
			showCoverView(view)
		}

		csv.mOnTouchEnd = {
			removeCoverView(view)
		}

		// Nothing is done when the view reports removal.
		csv.mOnViewRemoved = {
		}
	}

	private fun clearView() {
		mCoverView = null
	}

	// Floats a copy of the picture above the window so it can be scaled freely
	private fun showCoverView(view: ImageView) {
		mViewAnimator?.end()
		// The cover copies the source drawable and the ViewPager's layout params. It is placed at
		// the source's window coordinates so it appears in the same spot, and the source is hidden
		// so only the cover shows.
		val coverView = ImageView(mActivity)
		coverView.setImageDrawable(view.drawable)
		mCoverView = coverView
		val params = ViewGroup.MarginLayoutParams(mViewBanner?.layoutParams)
		mCoverView?.layoutParams = params
		val startLocation = IntArray(2)
		view.getLocationInWindow(startLocation)
		mCoverView?.x = startLocation[0].toFloat()
		mCoverView?.y = startLocation[1].toFloat()

		val decorView = mActivity?.window?.decorView as ViewGroup
		decorView.addView(mCoverView)
		view.visibility = View.INVISIBLE
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes ViewPager destroy
	 * and recreate every page.
	 */
	fun setNewData(data: ArrayList<PictureSizeBean>) {
		mData = data
		notifyDataSetChanged()
	}

	/**
	 * ViewPager calls this with the page it currently shows.
	 */
	override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
		mCurrentView = (obj as View).findViewById(R.id.ivPicture)
	}

	fun getPrimaryItem(): ImageView? {
		return mCurrentView
	}

	fun setOnItemClick(function: (currentPosition: Int, urls: ArrayList<PictureSizeBean>, startView: View, endView: View) -> Unit) {
		mOnItemClick = function
	}

	fun bindView(viewBanner: ViewPager) {
		mViewBanner = viewBanner
	}

	override fun getItemPosition(any: Any): Int {
		return POSITION_NONE
	}

	/**
	 * The cover is removed from the decor view before clearView drops the reference; reversing the
	 * order would leave it attached. The scale resets so the next gesture starts at 1.
	 */
	fun removeCoverView(view: View) {
		view.visibility = View.VISIBLE
		mFinalScale = 1f
		val decorView = mActivity?.window?.decorView as ViewGroup
		decorView.removeView(mCoverView)
		clearView()
	}

	/**
	 * Must be called before any long press on a page.
	 */
	fun setOnItemTouchEvent(item: BasePictureBean, onTouch: (CircleButtonModel) -> Unit, createEvents: IntArray, itemView: View) {
		this.mItem = item
		this.mOnTouch = onTouch
		this.mCreateEvents = createEvents
		this.mItemView = itemView
	}

}
