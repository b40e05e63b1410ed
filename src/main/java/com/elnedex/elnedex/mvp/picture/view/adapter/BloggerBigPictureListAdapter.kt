/*
 * Binds each picture item of a paged list into a row that holds a horizontal picture pager, a page
 * counter, author details and action icons. convert first builds the row's pager adapter and its
 * page list, then passes that adapter to initView, so the image-search button can read the URL of
 * the page on screen. The host activity opens the dialogs, runs downloads and provides the
 * transitions. attachEvent must be called before any bind, because every bind hands that touch
 * callback to the pager adapter. Each item's selected page is written back onto the item and
 * restored on the next bind.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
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
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import kotlinx.android.synthetic.main.item_blogger_big_picture_list.view.*
import org.greenrobot.eventbus.EventBus

/**
 *
 * 达人商家详情页大图模式列表 Adapter
 *
 */
class BloggerBigPictureListAdapter(
    activity: BloggerBigDetailListActivity,
    layoutRes: Int,
    cacheSize: String,
    avatar: String
) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    /**
     * Host screen used to start every activity from this row, and to show its dialogs and
     * downloads.
     */
    var mActivity = activity

    /**
     * Passed unchanged to the pager adapter as its picture width.
     */
    var mPictureCacheSize = cacheSize

    /**
     * One avatar for the whole list, loaded at 40dp into the header only for platform 1 items.
     */
    var mAvatar = avatar

    /**
     * Stays empty until the caller sets it; it is both posted on the event bus and sent as the
     * "blurry" extra when image search opens.
     */
    var mSourceBlurryPageID = ""

    /**
     * The pager must be built first because initView needs its adapter to read the current page
     * URL.
     */
    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        val pagerAdapter = initViewPager(helper, item)
        initView(helper, item, pagerAdapter)
    }

    /**
     * Builds a new pager adapter on every bind, so each page list comes from this item only. It
     * also replaces the page listener set on the banner by the previous bind.
     */
    private fun initViewPager(helper: BaseViewHolder, data: BasePictureBean): BloggerBigPicturePagerAdapter {
        // Starts with no pages; the list is supplied at setNewData below, after the banner size is
        // fixed.
        val pagerAdapter = BloggerBigPicturePagerAdapter(
            mActivity,
            mData = null,
            mLayoutInflater = mActivity.layoutInflater,
            mMainUrl = data.mainUrl,
            mPictureWidth = mPictureCacheSize,
            mListItem = data
        ).apply { bindView(helper.itemView.mViewBanner) }

        helper.itemView.mViewBanner?.adapter = pagerAdapter
        helper.itemView.mViewBanner.tag = data.unionId
        val listData = arrayListOf<PictureSizeBean>()
        // Multi-image items get one page per detail URL. Example: imageCount 3, three detailUrls
        // and a metaList of two gives a third page with a fresh PictureSizeBean.
        if ((data.imageCount ?: 0) > 1) {
            (data.detailUrls ?: listOf()).forEachIndexed { index, url ->
                val pictureSizeBean = data.metaList?.getOrNull(index)
                    ?: PictureSizeBean()
                pictureSizeBean.url = url
                pictureSizeBean.id = data.unionId
                pictureSizeBean.platform = data.platformId
                // A page with a zero or missing side falls back to the item's overall size, so the
                // height calculation below has real values.
                if ((pictureSizeBean.height ?: 0) == 0 || (pictureSizeBean.width ?: 0) == 0) {
                    pictureSizeBean.height = data.height
                    pictureSizeBean.width = data.width
                }
                pictureSizeBean.blogId = data.blogId
                listData.add(pictureSizeBean)
            }
            helper.itemView.mTvPoint.text = "1/${(data.imageCount ?: 0)}"
            helper.itemView.mTvPoint.visibility = View.VISIBLE
        } else {
            // A single-picture item becomes one page from mainUrl, with missing sizes turned into
            // 0.
            listData.add(
                PictureSizeBean(
                    data.height ?: 0,
                    data.width ?: 0,
                    data.mainUrl ?: "",
                    data.platformId,
                    data.unionId,
                    data.blogId
                )
            )
            helper.itemView.mTvPoint?.visibility = View.GONE
        }

        // Only the first page sets the banner size: full screen width and a height scaled from
        // that page's aspect ratio.
        listData.firstOrNull()?.let {
            var height = AppUtils.calcPhotoHeight(it.width ?: 0, it.height ?: 0, AppUtils.getScreenWidth())
            if (height <= 0) { //容错
                height = AppUtils.getScreenWidth() * 1
            }
            val layoutParams = (helper.itemView.mViewBanner.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.height = height
                width = AppUtils.getScreenWidth()
            }
            helper.itemView.mViewBanner.layoutParams = layoutParams
        }

        pagerAdapter.setNewData(listData)

        // Opens the preview with a shared-element transition named "picture<layoutPosition>". When
        // no picture view is passed, the whole banner is the shared element. bg is assumed
        // non-null in both branches.
        pagerAdapter.setOnItemClick { index, list, view, bg ->
            val intent = Intent(mActivity, PreviewPictureActivity::class.java)

            val pair: Pair<View, String> = if (view == null) {
                ViewCompat.setTransitionName(bg!!, "picture${helper.layoutPosition}")
                Pair(helper.itemView.mViewBanner, "picture${helper.layoutPosition}")
            } else {
                ViewCompat.setTransitionName(bg!!, "picture${helper.layoutPosition}")
                ViewCompat.setTransitionName(view, "picture${helper.layoutPosition}")
                Pair(view, "picture${helper.layoutPosition}")
            }

            // 生成转场选项
            val options = ActivityOptions.makeSceneTransitionAnimation(mActivity, pair).toBundle()
            val urls = list?.map { it.url ?: "" }
            intent.putStringArrayListExtra("urls", urls as? ArrayList<String>)
            // The preview gets the full page list as JSON and the tapped index, so it can open on
            // that page.
            intent.putExtra("data", GsonUtil.toJson(list))
            intent.putExtra("cacheSize", AppUtils.getScreenWidth())
            intent.putExtra("transitionName", "picture${helper.layoutPosition}")
            intent.putExtra("index", index)
            mActivity.startActivity(intent, options)
        }

        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Keeps the counter and the item's currentPage in step with swipes; the counter total
            // comes from the adapter's page list.
            override fun onPageSelected(position: Int) {
                helper.itemView.mTvPoint?.text = "${(position + 1)}/${(pagerAdapter.mData?.size ?: 0)}"
                data.currentPage=position
            }
        }
        (helper.itemView.mViewBanner.getTag(R.id.mViewBanner) as? ViewPager.OnPageChangeListener)?.let {
            helper.itemView.mViewBanner.removeOnPageChangeListener(it)
        }
        helper.itemView.mViewBanner.setTag(R.id.mViewBanner, pageListener)
        helper.itemView.mViewBanner.addOnPageChangeListener(pageListener)

        // Restores the page this item showed before it was scrolled away.
        helper.itemView.mViewBanner.currentItem = data.currentPage

        pagerAdapter.setOnItemTouchEvent(data, mOnTouch, createEvents(), helper.itemView)
        return pagerAdapter
    }

    /**
     * Read by every bind, so a bind before attachEvent throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnTouch: ((CircleButtonModel) -> Unit)

    fun attachEvent(function: ((CircleButtonModel) -> Unit)) {
        this.mOnTouch = function
    }

    /**
     * Always returns [1, 2]; the pager adapter receives these with the touch callback.
     */
    fun createEvents(): IntArray {
        return IntArray(2) { index ->
            if (index == 0) {
                1
            } else {
                2
            }
        }
    }

    private fun initView(helper: BaseViewHolder, data: BasePictureBean, pagerAdapter: BloggerBigPicturePagerAdapter) {
        // Only platform 1 fills the description, date, avatar, follow button and name here; other
        // platform IDs leave these views as they are.
        when (data.platformId) {
            1 -> {
                // The fold state is saved on the item, so it survives rebinding after scrolling.
                helper.itemView.mTvDes.mIsFold = data.isDesTextFolder
                helper.itemView.mTvDes.setOnClickStatusChange {
                    data.isDesTextFolder = it
                }

                if (data.textContent.isNullOrBlank()) {
                    helper.itemView.mTvDes?.visibility = View.GONE
                } else {
                    // setText is skipped when the view already holds this exact text.
                    if (helper.itemView.mTvDes.fullText != data.textContent) {
                        helper.itemView.mTvDes.text = data.textContent
                    }
                    helper.itemView.mTvDes?.visibility = View.VISIBLE
                }

                helper.itemView.mTvDate.text = DateUtils.formatToYMD(data.sourceTime)
                GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(mAvatar, 40), helper.itemView.mIvHeader)
                helper.itemView.mLbFollow.visibility = View.GONE

                helper.itemView.mTvName.text = data.brand ?: ""
            }

            else -> {

            }
        }

        helper.itemView.mViewClickBg.setOnClickListener {
            startToBloggerOrBrandDetail(data)
        }

        // Logs the blog and union IDs, with "" for nulls, then opens the favorites picker for the
        // main URL.
        helper.itemView.mTvIconCollect.setOnClickListener {
            val tempData = arrayListOf<String>()
            tempData.add(data.blogId ?: "")
            tempData.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog(
                "imagelist_largemode", code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, list = tempData
            )

            val intent = Intent(mActivity, ChooseFavoritesActivity::class.java)
            // When the list has no data the click ends here, after the log is already written.
            mData ?: return@setOnClickListener
            intent.putExtra("url", data.mainUrl)
            intent.putExtra("platformId", data.platformId)
            intent.putExtra("id", data.unionId)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        helper.itemView.mTvIconDown.setOnClickListener {
            val tempData = arrayListOf<String>()
            tempData.add(data.blogId ?: "")
            tempData.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog(
                "imagelist_largemode", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = tempData
            )

            // Downloads the page on screen, not always the main picture.
            val currentUrl = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.downloadCurrentPicture(currentUrl)
        }

        helper.itemView.mTvIconMore.setOnClickListener {
            val currentUrl = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.showMoreDialog(data, currentUrl)
        }

        // The tag icon and its click handler are set up only when the item has linked bloggers.
        if (data.insBlogToBloggerDTOList.isNullOrEmpty()) {
            helper.itemView.mIvInsBloggerTag.visibility = View.GONE
        } else {
            helper.itemView.mIvInsBloggerTag.visibility = View.VISIBLE
            helper.itemView.mIvInsBloggerTag.setOnClickListener {
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode", code = ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE
                )
                mActivity.showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
            }
        }

        helper.itemView.mIvSearchPicture.setOnClickListener {
            // The event is posted before the search screen starts.
            EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))

            val intent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)
            // Reads the URL from the pager's own page list, so for multi-image items it matches
            // the metaList-based pages.
            val currentUrl =
                pagerAdapter.mData?.getOrNull(helper.itemView.mViewBanner.currentItem)?.url ?: ""
            intent.putExtra("blurry", mSourceBlurryPageID)
            intent.putExtra("pictureUrl", currentUrl)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
    }

    /**
     * Builds the URL list again from the item and indexes it with the pager's current page.
     * Example: imageCount 2 with two detailUrls and currentItem 1 gives the second URL. A null
     * list or an index past the end gives "".
     */
    fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        return (when {
            (data.imageCount ?: 0) > 1 -> data.detailUrls
            else -> arrayListOf(data.mainUrl ?: "")
        } ?: arrayListOf()).let {
            if (it.size > mViewBanner.currentItem) {
                it[mViewBanner.currentItem]
            } else {
                ""
            }
        }
    }

    /**
     * Platform 1 opens blogger detail with a JSON InsBloggerBean built from the item. Any other
     * platform opens brand detail, and platform 9 also sets "isCheckBest".
     */
    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        val intent = if (data.platformId != 1) {
            Intent(mActivity, BrandDetailActivity::class.java).apply {
                putExtra("brand", data.brand)
                putExtra("isFollow", data.subscribe)
                if (data.platformId == 9) {
                    putExtra("isCheckBest", true)
                }
            }
        } else {
            Intent(mActivity, BloggerDetailActivity::class.java).apply {
                putExtra(
                    "data",
                    GsonUtil.toJson(
                        InsBloggerBean(
                            bloggerId = data.bloggerId,
                            headImg = data.avatar,
                            subscribe = data.subscribe,
                            nickName = data.brand
                        )
                    )
                )
            }
        }
        mActivity.startActivity(intent)
    }
}
