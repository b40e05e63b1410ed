/*
 * Binds each picture post of a large-mode list into a row: a horizontally paged image viewer plus
 * author, follow, collect, download, more, tag and search-by-picture controls. convert first
 * builds a BigPicturePagerAdapter for the row's images through initViewPager, then initView wires
 * the rest of the row and hands that pager adapter to the search action. Actions such as
 * following, downloading, dialogs and the one-image preview are passed to the hosting
 * HomeSquarePictureDetailListActivity or started as new activities from it. Per-row view state
 * (current page, folded description) is written back onto the BasePictureBean, so a recycled row
 * restores it on the next bind. attachEvent must be called before the first bind, because the
 * touch callback is a lateinit field read during every bind.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.ActivityOptions
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.FolderTextView
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import org.greenrobot.eventbus.EventBus

class BigHomeInsPictureListAdapter(
    activity: HomeSquarePictureDetailListActivity,
    @LayoutRes layoutResId: Int,
    cacheSize: String
) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutResId) {

    /**
     * Host screen used both as Context for intents and as the receiver of follow, download and
     * dialog calls.
     */
    var mActivity: HomeSquarePictureDetailListActivity = activity
    /**
     * Passed unchanged to every row's pager adapter; the preview screen receives the screen width
     * instead (see the click handler below).
     */
    var mPictureCacheSize = cacheSize
    /**
     * Sent both in the blur event and as the "blurry" extra when searching by picture; stays empty
     * unless the owner sets it.
     */
    var mSourceBlurryPageID = ""
    /**
     * Touch callback forwarded to each pager adapter; reading it before attachEvent has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnTouch: (circleModel: CircleButtonModel) -> Unit

    /**
     * The pager is set up first because initView needs its adapter to read the URL of the page
     * currently shown.
     */
    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        val pagerAdapter = helper.initViewPager(item)
        initView(helper, item, pagerAdapter)

    }

    /**
     * 初始化Pager
     */
    private fun BaseViewHolder.initViewPager(item: BasePictureBean): BigPicturePagerAdapter {
        val mainUrl = item.mainUrl
        val pagerAdapter = BigPicturePagerAdapter(mActivity, null, mActivity.layoutInflater,
            mainUrl, mPictureCacheSize, item)
        // A new adapter is created on every bind, so a recycled ViewPager never keeps pages of the
        // previous post.
        pagerAdapter.bindView(itemView.findViewById<PreviewViewPager>(R.id.mViewBanner))
        itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)?.adapter = pagerAdapter
        itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).setTag(item.unionId)
        val results = arrayListOf<PictureSizeBean>()

        // Multi-image posts take one page per detail URL; each page reuses the metaList entry at
        // the same index, mutating it in place, or a fresh PictureSizeBean. Example: imageCount 3,
        // three detailUrls, metaList of size 2 gives the third page a new bean that gets the
        // post's own width and height.
        if ((item.imageCount ?: 0) > 1) {
            (item.detailUrls ?: mutableListOf()).forEachIndexed { index, url ->
                val element = item.metaList?.getOrNull(index) ?: PictureSizeBean()
                element.url = url

                element.id = item.unionId
                element.platform = item.platformId
                // Pages whose stored size is missing or zero fall back to the post's overall size,
                // so the height calculation below always has numbers to work with.
                if ((element.height ?: 0) == 0 || (element.width ?: 0) == 0) {
                    element.height = item.height
                    element.width = item.width
                }
                element.blogId = item.blogId
                results.add(element)
            }
            // Counter starts at "1/imageCount"; onPageSelected rewrites it from the adapter's data
            // size when the page changes.
            itemView.findViewById<TextView>(R.id.mTvPoint).text = "1/" + (item.imageCount ?: 0)
            itemView.findViewById<TextView>(R.id.mTvPoint).visibility = View.VISIBLE
        } else {
            // Single-image posts become one page built from mainUrl and the post's size, and the
            // counter is hidden.
            item.run {
                val temp =
                    PictureSizeBean(height ?: 0, width ?: 0, mainUrl ?: "", platformId, unionId, blogId)
                results.add(temp)
            }
            itemView.findViewById<TextView>(R.id.mTvPoint)?.visibility = View.GONE
        }

        // Only the first page decides the pager's height, scaled to the full screen width; a
        // non-positive result falls back to a square of screen width by screen width.
        results.firstOrNull()?.apply {
            var imageHeight =
                AppUtils.calcPhotoHeight(width ?: 0, height ?: 0, AppUtils.getScreenWidth())
            if (imageHeight <= 0) {
                imageHeight = AppUtils.getScreenWidth().times(1)
            }
            val layoutParams = itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = imageHeight
            layoutParams.width = AppUtils.getScreenWidth()
            itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).layoutParams = layoutParams
        }
        pagerAdapter.setNewData(results)
        // The shared-element name "picture<row position>" is set on the tapped views and sent as
        // the "transitionName" extra, so the preview screen can match the same name for the scene
        // transition.
        pagerAdapter.setOnItemClick { position, data, view, thumbView ->
            val reIntent = Intent(mActivity, PreviewPictureActivity::class.java)
            var pair: android.util.Pair<View, String>
            // When the tapped page view is given it becomes the shared element; otherwise the
            // whole pager is used, and in both cases a thumb view must be present.
            if (view != null) {
                if (thumbView != null) {
                    thumbView.run {
                        ViewCompat.setTransitionName(this, "picture$layoutPosition")
                    }
                    view.run {
                        ViewCompat.setTransitionName(this, "picture$layoutPosition")
                    }
                    pair = android.util.Pair(view, "picture$layoutPosition")
                } else {
                    throw NullPointerException()
                }
            } else {
                if (thumbView != null) {
                    thumbView.run {
                        ViewCompat.setTransitionName(this, "picture$layoutPosition")
                    }
                    pair = android.util.Pair(itemView.findViewById<PreviewViewPager>(R.id.mViewBanner), "picture$layoutPosition")
                } else {
                    throw NullPointerException()
                }
            }
            val options = ActivityOptions.makeSceneTransitionAnimation(mActivity, pair)
            val urls = data?.map { it.url ?: "" }
            reIntent.putStringArrayListExtra("urls", urls as? ArrayList<String>)
            reIntent.putExtra("data", GsonUtil.toJson(data))
            // The preview gets the screen width as its cache size, not mPictureCacheSize.
            reIntent.putExtra("cacheSize", AppUtils.getScreenWidth())
            reIntent.putExtra("transitionName", "picture$layoutPosition")
            reIntent.putExtra("index", position)
            mActivity.startActivity(reIntent, options.toBundle())
        }

        // The listener is kept in a tag keyed by R.id.mViewBanner, separate from the plain tag
        // holding unionId, so a recycled row removes the previous post's listener before adding
        // its own; otherwise old listeners would keep writing counters and currentPage into beans
        // of earlier posts.
        itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).run {
            (getTag(R.id.mViewBanner) as? ViewPager.OnPageChangeListener)?.let { removeOnPageChangeListener(it) }
            val pageListener = object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    itemView.findViewById<TextView>(R.id.mTvPoint)?.text = "${position + 1}/${pagerAdapter.mData?.size ?: 0}"
                    // Remembering the page on the bean lets the currentItem assignment below
                    // restore it when the row is bound again.
                    item.currentPage = position
                }

            }
            setTag(R.id.mViewBanner, pageListener)
            addOnPageChangeListener(pageListener)
            currentItem = item.currentPage
        }
        // createEvents supplies ACTION_UP and ACTION_MOVE as the events to forward together with
        // the touch callback and the row view.
        pagerAdapter.setOnItemTouchEvent(item, mOnTouch, createEvents(), itemView)
        return pagerAdapter
    }

    fun attachEvent(function: (CircleButtonModel) -> Unit) {
        mOnTouch = function
    }

    fun createEvents(): IntArray {
        // Index 0 is ACTION_UP and index 1 is ACTION_MOVE.
        return IntArray(2) { index -> if (index == 0) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE }
    }

    private fun initView(holder: BaseViewHolder, data: BasePictureBean, pagerAdapter: BigPicturePagerAdapter) {
        with(holder.itemView) {

            //订阅状态
            findViewById<LoadingButton>(R.id.mLbFollow).changeStatus(
                if (data.subscribe == 1)
                    LoadingButton.STATUS_SELECTED
                else
                    LoadingButton.STATUS_UNSELECTED
            )
            // Description, date, avatar and name are only filled for platformId 1. Other rows clear
            // them, so a recycled row shows nothing of an earlier post.
            if (data.platformId == 1) {
                // Fold state lives on the bean and is updated on every toggle, so scrolling away
                // and back keeps the description folded or expanded.
                findViewById<FolderTextView>(R.id.mTvDes).mIsFold = data.isDesTextFolder
                findViewById<FolderTextView>(R.id.mTvDes).setOnClickStatusChange {
                    data.isDesTextFolder = it
                }
                if (data.textContent.isNullOrBlank()) {
                    findViewById<FolderTextView>(R.id.mTvDes).visibility = View.GONE
                } else {
                    (if (findViewById<FolderTextView>(R.id.mTvDes).fullText != data.textContent) findViewById<FolderTextView>(R.id.mTvDes) else null)?.text =
                        data.textContent
                    findViewById<FolderTextView>(R.id.mTvDes).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(data.sourceTime)
                GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(data.avatar, 40), findViewById<ImageView>(R.id.mIvHeader))
                findViewById<TextView>(R.id.mTvName).text = data.brand ?: ""
            } else {
                findViewById<FolderTextView>(R.id.mTvDes).visibility = View.GONE
                findViewById<TextView>(R.id.mTvDate).text = ""
                GlideUtil.loadUserCircle(null, findViewById<ImageView>(R.id.mIvHeader))
                findViewById<TextView>(R.id.mTvName).text = ""
            }

            // Only the selected and unselected states act; while the button is loading the tap
            // matches neither branch and does nothing, which blocks repeated follow requests.
            findViewById<LoadingButton>(R.id.mLbFollow).setOnClickListener {
                when (findViewById<LoadingButton>(R.id.mLbFollow).mCurrentStatus) {
                    LoadingButton.STATUS_SELECTED -> {
                        findViewById<LoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_LOADING)
                        val activity = mActivity
                        activity.unFollow(data.platformId, data.bloggerId, data.brand)
                    }
                    LoadingButton.STATUS_UNSELECTED -> {
                        findViewById<LoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_LOADING)
                        val activity = mActivity
                        activity.follow(data.platformId, data.bloggerId, data.brand)
                    }
                }
            }

            findViewById<View>(R.id.mViewClickBg).setOnClickListener {
                startToBloggerOrBrandDetail(data)
            }

            findViewById<IconFontTextView>(R.id.mTvIconCollect).setOnClickListener {
                val idsList = arrayListOf<String>().apply {
                    add(data.blogId ?: "")
                    add(data.unionId ?: "")
                }
                // The track log carries blogId then unionId, with empty strings in place of nulls,
                // under the collect event code.
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode",
                    null,
                    null,
                    null,
                    ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE,
                    idsList
                )
                val reIntent = Intent(mActivity, ChooseFavoritesActivity::class.java)
                if (mData == null) return@setOnClickListener
                reIntent.putExtra("url", data.mainUrl)
                reIntent.putExtra("platformId", data.platformId)
                reIntent.putExtra("id", data.unionId)
                mActivity.startActivity(reIntent)
                mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }

            findViewById<IconFontTextView>(R.id.mTvIconDown).setOnClickListener {
                val idsList = arrayListOf<String>().apply {
                    add(data.blogId ?: "")
                    add(data.unionId ?: "")
                }
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode",
                    null,
                    null,
                    null,
                    ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                    idsList
                )
                // Download uses the URL of the page visible at tap time, resolved from the bean
                // rather than the pager adapter.
                val currentUrl = getCurrentUrl(data, findViewById<PreviewViewPager>(R.id.mViewBanner))
                mActivity.downloadCurrentPicture(currentUrl)
            }

            findViewById<IconFontTextView>(R.id.mTvIconMore).setOnClickListener {
                val currentUrl = getCurrentUrl(data, findViewById<PreviewViewPager>(R.id.mViewBanner))
                mActivity.showMoreDialog(data, currentUrl)
            }

            // The tag icon is shown only when the post has linked bloggers, and only then gets a
            // click handler.
            if (data.insBlogToBloggerDTOList.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.mIvInsBloggerTag).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mIvInsBloggerTag).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIvInsBloggerTag).setOnClickListener {
                    TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE, null)
                    mActivity.showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
                }
            }

            //图片搜图
            findViewById<ImageView>(R.id.mIvSearchPicture).setOnClickListener {
                // The blur event is posted before the search screen starts, carrying the same page
                // ID that is sent as the "blurry" extra.
                EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))
                val reIntent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)
                // Takes the URL from the pager adapter's data at the current page, or an empty
                // string if that index has no entry.
                val currentUrl = pagerAdapter.mData?.getOrNull(findViewById<PreviewViewPager>(R.id.mViewBanner).currentItem)?.url
                reIntent.putExtra("pictureUrl", currentUrl ?: "")
                reIntent.putExtra("blurry", mSourceBlurryPageID)
                mActivity.startActivity(reIntent)
                mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }

        }
    }

    /**
     * Rebuilds the list the pager was fed and indexes it by the pager's current page, returning an
     * empty string when out of range. Example: imageCount 3 with only two detailUrls and
     * currentItem 2 yields ""; a single-image post yields mainUrl on page 0.
     */
    internal fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        val list = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls ?: mutableListOf()
        } else {
            mutableListOf(data.mainUrl ?: "")
        }
        if (list.size > mViewBanner.currentItem) {
            return list[mViewBanner.currentItem]
        }
        return ""
    }

    /**
     * Platform 1 opens blogger details with an InsBloggerBean serialized to JSON; any other
     * platform opens brand details by brand name and follow flag, and platform 9 also sets
     * "isCheckBest".
     */
    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        val reIntent: Intent
        if (data.platformId == 1) {
            //博主
            reIntent = Intent(mActivity, BloggerDetailActivity::class.java)
            val bloggerBean = InsBloggerBean(
                bloggerId = data.bloggerId,
                headImg = data.avatar,
                subscribe = data.subscribe,
                nickName = data.brand
            )
            reIntent.putExtra("data", GsonUtil.toJson(bloggerBean))
        } else {
            //品牌
            reIntent = Intent(mActivity, BrandDetailActivity::class.java)
            reIntent.putExtra("brand", data.brand)
            reIntent.putExtra("isFollow", data.subscribe)
            if (data.platformId == 9) {
                reIntent.putExtra("isCheckBest", true)
            }
        }
        mActivity.startActivity(reIntent)
    }

}
