/*
 * Binds each picture item in a load-more list to a full-width swipeable pager, a page counter and
 * action buttons that open favorites, download, blogger tags, picture search and a full-screen
 * preview. convert builds a BrandBigPicturePagerAdapter for the row first and then passes it to
 * initView, whose search button reads the pager's data for the current URL. The page shown is kept
 * in the item's currentPage, so a rebound row opens on the same page. attachEvent must be called
 * before rows are bound, because initViewPager throws when no touch callback has been set.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import org.greenrobot.eventbus.EventBus

/**
 * Each bound row owns its own pager adapter; the row item type is BasePictureBean and the layout
 * comes from layoutRes.
 */
class BrandBigPictureDetailListAdapter(
        activity: BrandBigDetailListActivity,
        layoutRes: Int,
        cacheSize: String,
        type: String) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {
    /**
     * Host activity, used to start screens, show dialogs and run downloads; its layoutInflater is
     * handed to each pager adapter.
     */
    var mActivity: BrandBigDetailListActivity = activity
    /**
     * When this equals "DATE", the source date of platform 9 items is hidden.
     */
    var mType: String = type
    /**
     * Touch callback set by attachEvent and forwarded to every pager adapter; binding throws while
     * it is null.
     */
    private var mOnTouch: ((CircleButtonModel) -> Unit)? = null
    /**
     * Passed unchanged to each pager adapter as its cache size.
     */
    var mPictureCacheSize = cacheSize
    /**
     * Sent in the blurry event and the search intent when the search-by-picture button is tapped.
     */
    var mSourceBlurryPageID: String = ""

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        val bigPictureAdapter = initViewPager(helper, item)
        initView(helper, item, bigPictureAdapter)
    }

    /**
     * Builds the row's picture list, sizes the pager to the first picture, and wires click,
     * page-change and touch handling; the returned adapter is what initView reads URLs from.
     */
    private fun initViewPager(helper: BaseViewHolder, data: BasePictureBean): BrandBigPicturePagerAdapter {
        val pagerAdapter: BrandBigPicturePagerAdapter =
                BrandBigPicturePagerAdapter(mActivity, null, mActivity.layoutInflater, data.mainUrl, mPictureCacheSize, data).apply {
                    // The pager gets this adapter and its plain tag is set to the item's unionId.
                    val mViewBanner = helper.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)
                    bindView(mViewBanner)
                    helper.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)?.adapter = this
                    helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner)!!.tag = data.unionId
                }

        // A multi-image item gets one entry per detail URL; any other item gets a single entry
        // built from mainUrl.
        var itemPictureUrlList: ArrayList<PictureSizeBean> = arrayListOf()
        // Entries reuse the metaList element at the same index, or a new bean when metaList is
        // shorter; a zero or missing width or height falls back to the item's own size.
        if ((data.imageCount ?: 0) > 1) {
            (data.detailUrls ?: arrayListOf()).forEachIndexed { index, s ->
                itemPictureUrlList.add((data.metaList?.getOrNull(index)
                        ?: PictureSizeBean()).apply {
                            url = s
                            id = data.unionId
                            platform = data.platformId
                            if ((height ?: 0).toInt() == 0 || (width ?: 0).toInt() == 0) {
                                height = data.height
                                width = data.width
                            }
                            blogId = data.blogId
                        })
            }
            // The counter starts at "1/N" with N taken from imageCount, while later page changes
            // use the real list size.
            helper.itemView.findViewById<TextView>(R.id.mTvPoint)!!.text = "1/${data.imageCount ?: 0}"
            helper.itemView.findViewById<TextView>(R.id.mTvPoint)!!.visibility = View.VISIBLE
        } else {
            itemPictureUrlList.add(PictureSizeBean(data.height ?: 0, data.width
                    ?: 0, data.mainUrl ?: "", data.platformId, data.unionId, data.blogId))
            helper.itemView.findViewById<TextView>(R.id.mTvPoint)?.visibility = View.GONE
        }

        // The pager height follows the first picture's proportions at full screen width.
        val itemHeight: PictureSizeBean? = itemPictureUrlList.firstOrNull()
        if (itemHeight != null) {
            var height = AppUtils.calcPhotoHeight(itemHeight.width
                    ?: 0, itemHeight.height ?: 0, AppUtils.screenWidth)
            // When the computed height is zero or negative the pager becomes a square of screen
            // width.
            if (height <= 0) height = AppUtils.screenWidth * 1
            val p = helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner)!!.layoutParams as ConstraintLayout.LayoutParams
            p.height = height
            p.width = AppUtils.screenWidth
            helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner)!!.layoutParams = p
        }

        pagerAdapter.setNewData(itemPictureUrlList)

        // Opens the full-screen preview with a shared-element transition named after the row
        // position, e.g. "picture4" for position 4.
        pagerAdapter.setOnItemClick { index: Int, picture: ArrayList<PictureSizeBean>?, vAnimView: View?, targetView: View? ->
            val intent = Intent(mActivity, PreviewPictureActivity::class.java)
            val pair: Pair<View, String>
            // With no animated view, the whole pager is the shared element; otherwise the animated
            // view is.
            if (vAnimView == null) {
                ViewCompat.setTransitionName(targetView!!, "picture${helper.layoutPosition}")
                pair = Pair<View, String>(helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner),
                        "picture${helper.layoutPosition}")
            } else {
                ViewCompat.setTransitionName(targetView!!, "picture${helper.layoutPosition}")
                ViewCompat.setTransitionName(vAnimView, "picture${helper.layoutPosition}")
                pair = Pair<View, String>(vAnimView,
                        "picture${helper.layoutPosition}")
            }
            val activityOptions = ActivityOptions.makeSceneTransitionAnimation(mActivity, pair)
            val bundle = activityOptions.toBundle()
            // URLs are sent both as a list, with null URLs as "", and as the full bean list in
            // JSON.
            intent.putStringArrayListExtra("urls", picture?.map { it.url ?: "" } as? ArrayList<String>)
            intent.putExtra("data", GsonUtil.toJson(picture))
            intent.putExtra("cacheSize", AppUtils.screenWidth)
            intent.putExtra("transitionName", "picture${helper.layoutPosition}")
            intent.putExtra("index", index)
            mActivity.startActivity(intent, bundle)
        }
        // Rows are recycled, so the listener stored under the R.id.mViewBanner tag key by an
        // earlier bind is removed before a new one is added; otherwise old listeners would keep
        // updating counters and another item's currentPage.
        val mPageBanner = helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner)
        (mPageBanner.getTag(R.id.mViewBanner) as? ViewPager.OnPageChangeListener)?.let { mPageBanner.removeOnPageChangeListener(it) }
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page indexes start at 0, so position 2 in a five-page list shows "3/5".
                helper.itemView!!.findViewById<TextView>(R.id.mTvPoint)?.text = "${position.inc()}/${pagerAdapter.mData?.size ?: 0}"
                // Stored on the item so the next bind restores this page.
                data.currentPage = position
            }
        }
        mPageBanner.addOnPageChangeListener(pageListener)
        mPageBanner.setTag(R.id.mViewBanner, pageListener)
        // Restores the last page seen for this item after a rebind.
        helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner).currentItem = data.currentPage
        // Touch handling receives the item, the callback, the event codes from createEvents and
        // the row view.
        pagerAdapter.setOnItemTouchEvent(data, mOnTouch
                ?: throw UninitializedPropertyAccessException("mOnTouch"), createEvents(), helper.itemView)
        return pagerAdapter
    }


    /**
     * Sets the callback that every later bind passes to its pager adapter.
     */
    fun attachEvent(function: (model: CircleButtonModel) -> Unit) {
        mOnTouch = function
    }

    /**
     * Returns a two-element array, index 0 giving 1 and index 1 giving 2.
     */
    fun createEvents(): IntArray {
        return IntArray(2) {
            when (it) {
                0 -> 1
                else -> 2
            }
        }
    }


    /**
     * Sets up the date label, the action buttons and the blogger-tag icon for a bound row.
     */
    private fun initView(helper: BaseViewHolder, data: BasePictureBean, pagerAdapter: BrandBigPicturePagerAdapter) {
        // Only platform 9 items change the date label; for other items its visibility is left as
        // it was.
        if (data.platformId == 9) {
            if (mType == "DATE") {
                helper.itemView!!.findViewById<TextView>(R.id.mTvDate).visibility = View.GONE
            } else {
                helper.itemView!!.findViewById<TextView>(R.id.mTvDate).visibility = View.VISIBLE
                helper.itemView!!.findViewById<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(data.sourceTime)
            }
        }


        // Logs the collect click with blogId and unionId, missing ones as "", then opens favorite
        // selection for the item's main URL.
        helper.itemView!!.findViewById<IconFontTextView>(R.id.mTvIconCollect).setOnClickListener {
            var list = ArrayList<String>()
            list.add(data.blogId ?: "")
            list.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, list = list)
            var intent: Intent = Intent(mActivity, ChooseFavoritesActivity::class.java)
            // Runs after logging, so the click is recorded even when no intent is started.
            if (mData == null) return@setOnClickListener
            intent.putExtra("url", data.mainUrl)
            intent.putExtra("platformId", data.platformId)
            intent.putExtra("id", data.unionId)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        helper.itemView!!.findViewById<IconFontTextView>(R.id.mTvIconDown).setOnClickListener {
            var list = ArrayList<String>()
            list.add(data.blogId ?: "")
            list.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = list)
            // Downloads the URL of the page now showing, or "" when the index lies outside the
            // list.
            mActivity.downloadCurrentPicture(this.getCurrentUrl(data, helper.itemView!!.findViewById(R.id.mViewBanner)))
        }
        helper.itemView!!.findViewById<IconFontTextView>(R.id.mTvIconMore).setOnClickListener {
            mActivity.showMoreDialog(data, this.getCurrentUrl(data, helper.itemView!!.findViewById(R.id.mViewBanner)))
        }

        // The tag icon is hidden when the blogger list is null or empty.
        if (data.insBlogToBloggerDTOList == null || data.insBlogToBloggerDTOList?.isEmpty() == true) {
            helper.itemView!!.findViewById<ImageView>(R.id.mIvInsBloggerTag).visibility = View.GONE
        } else {
            helper.itemView!!.findViewById<ImageView>(R.id.mIvInsBloggerTag).visibility = View.VISIBLE
            helper.itemView!!.findViewById<ImageView>(R.id.mIvInsBloggerTag).setOnClickListener {
                TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE)
                mActivity.showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
            }
        }

        // Posts the blurry event before opening search, with the URL of the page now showing.
        helper.itemView!!.findViewById<ImageView>(R.id.mIvSearchPicture).setOnClickListener {
            EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))
            val intent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)
            // Uses the pager adapter's own list, so an index outside that list gives "".
            val url = pagerAdapter.mData?.let { list -> list.getOrNull(helper.itemView!!.findViewById<PreviewViewPager>(R.id.mViewBanner).currentItem)?.url }
            intent.putExtra("pictureUrl", url ?: "")
            intent.putExtra("blurry", this.mSourceBlurryPageID)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
    }


    /**
     * Rebuilds the same URL order as initViewPager from the item alone and picks the pager's
     * current page.
     */
    fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        // With imageCount 3 and current page 2 this returns detailUrls[2]; when detailUrls has
        // only two entries it returns "".
        var urlList: ArrayList<String> = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls ?: arrayListOf()
        } else arrayListOf<String>().apply {
            this.add(data.mainUrl ?: "")
        }
        val mCurrent = mViewBanner.currentItem
        return if (urlList.size > mCurrent) urlList[mCurrent] else ""
    }


    /**
     * Chooses the detail screen from the item's platform.
     */
    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        var intent: Intent? = null
        // Platform 1 opens blogger detail with a JSON InsBloggerBean; every other platform opens
        // brand detail by brand name.
        when (data.platformId) {
            1 -> {
                intent = Intent(mActivity, BloggerDetailActivity::class.java)
                intent.putExtra("data", GsonUtil.toJson(InsBloggerBean(bloggerId = data.bloggerId, headImg = data.avatar,
                        subscribe = data.subscribe, nickName = data.brand)))
            }
            else -> {
                intent = Intent(mActivity, BrandDetailActivity::class.java)
                intent.putExtra("brand", data.brand)
                intent.putExtra("isFollow", data.subscribe)
                // Platform 9 also sends isCheckBest as true.
                if (data.platformId == 9) intent.putExtra("isCheckBest", true)
            }
        }
        mActivity.startActivity(intent)

    }


}
