/*
 * Binds each picture row of a large-mode list: a horizontal pager holding one or more images, a
 * page counter, and buttons to collect, download, open more options, show blogger tags and search
 * by picture. convert first builds a MarketBigPictureAdapter filled with PictureSizeBean entries,
 * then wires the buttons, which read the pager's current page. The page listener is stored in the
 * banner's keyed tag, so a recycled row removes the old listener before adding a new one.
 * attachEvent must run before any row binds, because binding reads the lateinit mOnTouch. The
 * selected page is saved in the bean's currentPage, so a rebound row returns to that page.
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
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.item_brand_big_picture_list.view.*

class MarketBigPictureDetailListAdapter(activity: MarketBigDetailListActivity, layoutRes: Int, cacheSize: String, type: String) :  BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    var mActivity = activity
    var mPictureCacheSize = cacheSize
    var mType = type
    // Set only by attachEvent. Binding a row before that throws
    // UninitializedPropertyAccessException when initViewPager passes it on.
    private lateinit var mOnTouch: ((CircleButtonModel) -> Unit)

    // Posted in the blurry sync event and sent as the "blurry" extra by the search-by-picture
    // button. It stays empty until a caller assigns it.
    var mSourceBlurryPageID = ""

    // The pager is built first because initView's search button reads the pager adapter's data.
    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        val pagerAdapter = initViewPager(helper, item)
        initView(helper, item, pagerAdapter)
    }

    private fun initViewPager(helper: BaseViewHolder, data: BasePictureBean): MarketBigPictureAdapter{
        val pagerAdapter = MarketBigPictureAdapter(mActivity, null, mActivity.layoutInflater, data.mainUrl, mPictureCacheSize, data)

        (helper.itemView.mViewBanner.getTag(R.id.mViewBanner) as? ViewPager.OnPageChangeListener)?.let {
            // A recycled row still carries the listener from its previous item; without removing
            // it, listeners pile up and would keep writing page positions into the old bean.
            helper.itemView.mViewBanner.removeOnPageChangeListener(it)
        }
        pagerAdapter.bindView(helper.itemView.mViewBanner)
        helper.itemView.mViewBanner?.adapter = pagerAdapter
        // The plain tag and the R.id.mViewBanner keyed tag are separate slots, so storing unionId
        // here does not overwrite the saved listener.
        helper.itemView.mViewBanner.tag = data.unionId
        val mList = ArrayList<PictureSizeBean>()

        // Elvis binds tighter than the comparison, so this reads (imageCount ?: 0) > 1; a null
        // imageCount counts as 0 and takes the single-image branch.
        if(data.imageCount ?: 0 > 1){
            data.detailUrls?.forEachIndexed{ index, s ->
                val size = (data.metaList?.getOrNull(index)) ?: PictureSizeBean()
                size.url = s
                size.id = data.unionId
                size.platform = data.platformId

                // If either dimension is missing or zero, both are replaced by the item's overall
                // width and height.
                if(size.height ?: 0 == 0 || size.width ?: 0 == 0){
                    size.height = data.height
                    size.width = data.width
                }
                size.blogId = data.blogId
                mList.add(size)
            }
            // With imageCount 3 the counter starts as "1/3"; onPageSelected later rewrites it from
            // the pager's list size.
            helper.itemView.mTvPoint.text = "1/" + (data.imageCount ?: 0)
            helper.itemView.mTvPoint.visibility = View.VISIBLE
        } else {
            // A single picture becomes one entry built from mainUrl and the item's own size.
            mList.add(PictureSizeBean(data.height ?: 0, data.width ?: 0, data.mainUrl ?: "", data.platformId, data.unionId, data.blogId))
            helper.itemView.mTvPoint?.visibility = View.GONE
        }

        val size = mList.firstOrNull()
        if (size != null) {
            // The banner's height comes from the first entry's width and height scaled to the
            // screen width; a non-positive result makes the banner square.
            var height = AppUtils.calcPhotoHeight((size.width ?: 0), (size.height ?: 0), AppUtils.screenWidth)
            if (height <= 0) height = AppUtils.screenWidth * 1
            val params = helper.itemView.mViewBanner.layoutParams as ConstraintLayout.LayoutParams
            params.height = height
            params.width = AppUtils.screenWidth
            helper.itemView.mViewBanner.layoutParams = params
        }

        pagerAdapter.setNewData(mList)

        // Opens the full preview with a shared-element transition named from the row position,
        // e.g. "picture4" for position 4.
        pagerAdapter.setOnItemClick { index, sizes, imageView, transitionView ->
            val intent = Intent(mActivity, PreviewPictureActivity::class.java)
            // Without an image view, the whole banner is the shared element; transitionView is
            // asserted non-null in both branches.
            val pair: Pair<View, String> = if (imageView == null) {
                ViewCompat.setTransitionName(transitionView!!, "picture" + helper.layoutPosition)
                Pair(helper.itemView.mViewBanner, "picture" + helper.layoutPosition)
            } else {
                ViewCompat.setTransitionName(transitionView!!, "picture" + helper.layoutPosition)
                ViewCompat.setTransitionName(imageView, "picture" + helper.layoutPosition)
                Pair(imageView, "picture" + helper.layoutPosition)
            }
            val options = ActivityOptions.makeSceneTransitionAnimation(mActivity, pair).toBundle()
            // Entries with a null url are sent as empty strings, keeping indexes aligned with the
            // "data" JSON.
            intent.putStringArrayListExtra("urls", sizes?.map { it.url ?: "" }?.toCollection(arrayListOf()))
            intent.putExtra("data", GsonUtil.toJson(sizes))
            // The preview's cache size is the screen width in pixels.
            intent.putExtra("cacheSize", AppUtils.screenWidth)
            intent.putExtra("transitionName", "picture" + helper.layoutPosition)
            intent.putExtra("index", index)
            mActivity.startActivity(intent, options)
        }

        val pageListener = object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                helper.itemView.mTvPoint?.let {
                    // Selecting page 1 of 3 shows "2/3".
                    it.text = "${position + 1}/${pagerAdapter.mData?.size ?: 0}"
                }
                // Writing the page into the bean lets the row restore it when bound again.
                data.currentPage = position
            }

        }
        helper.itemView.mViewBanner.addOnPageChangeListener(pageListener)
        helper.itemView.mViewBanner.setTag(R.id.mViewBanner, pageListener)

        // Restores the page saved by the listener; a new bean's default value is used on first
        // bind.
        helper.itemView.mViewBanner.currentItem = data.currentPage

        // Hands the touch callback and the event codes from createEvents to the pager adapter for
        // the whole row view.
        pagerAdapter.setOnItemTouchEvent(data, mOnTouch, createEvents(), helper.itemView)
        return pagerAdapter
    }

    fun attachEvent(function: (model: CircleButtonModel) -> Unit){
        mOnTouch = function
    }

    fun createEvents(): IntArray{
        // Yields the array [1, 2].
        return IntArray(2) { if (it == 0) 1 else 2 }
    }

    private fun initView(helper: BaseViewHolder, data: BasePictureBean, pagerAdapter: MarketBigPictureAdapter) {
        // Only platformId 7 changes the date view; for other platforms mTvDate keeps whatever
        // state the recycled view had.
        when (data.platformId) {
            7 ->{
                if(mType == "DATE"){
                    helper.itemView.mTvDate.visibility = View.GONE
                } else {
                    helper.itemView.mTvDate.visibility = View.VISIBLE
                    helper.itemView.mTvDate.text = DateUtils.formatToYMD(data.sourceTime)
                }
            }
        }

        helper.itemView.mTvIconCollect.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, list = arrayListOf(data.blogId ?: "", data.unionId ?: ""))
            val intent = Intent(mActivity, ChooseFavoritesActivity::class.java)
            // The click is still logged when mData is null, but no screen opens.
            mData ?: return@setOnClickListener
            intent.putExtra("url", data.mainUrl)
            // The cast selects the Serializable overload of putExtra for the nullable platformId.
            intent.putExtra("platformId", data.platformId as Serializable?)
            intent.putExtra("id", data.unionId)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        helper.itemView.mTvIconDown.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = arrayListOf(data.blogId ?: "", data.unionId ?: ""))

            // Downloads the URL of the page currently shown, not always the main URL.
            val url = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.downloadCurrentPicture(url)
        }
        helper.itemView.mTvIconMore.setOnClickListener {

            val url = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.showMoreDialog(data, url)
        }
        // The blogger-tag icon and its click handler exist only when the item has at least one tag
        // entry.
        if (data.insBlogToBloggerDTOList.isNullOrEmpty()){
            helper.itemView.mIvInsBloggerTag.visibility = View.GONE
        }else {
            helper.itemView.mIvInsBloggerTag.visibility = View.VISIBLE
            helper.itemView.mIvInsBloggerTag.setOnClickListener {
                TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE)
                mActivity.showBloggerTagListDialog(data.blogId,data.insBlogToBloggerDTOList)
            }
        }

        helper.itemView.mIvSearchPicture.setOnClickListener {

            //发送数据同步事件，当前位置
            EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))

            val intent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)
            // Reads the URL from the pager adapter's list; an out-of-range page gives an empty
            // string.
            val url = pagerAdapter.mData?.getOrNull(helper.itemView.mViewBanner.currentItem)?.url ?: ""
            intent.putExtra("pictureUrl", url)
            intent.putExtra("blurry", mSourceBlurryPageID)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
    }

    // Rebuilds the URL list from the bean instead of the pager. For example, with imageCount 1 the
    // list is [mainUrl], so page 0 returns mainUrl and any larger index returns "".
    private fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        val mDetailUrls = if (data.imageCount ?: 0 > 1) data.detailUrls ?: arrayListOf() else arrayListOf<String>().apply {
            add(data.mainUrl ?: "")
        }
        return if (mDetailUrls.size > mViewBanner.currentItem) {
            mDetailUrls[mViewBanner.currentItem]
        } else ""
    }


}

// Views of the item layout, looked up on the item view
private val View.mViewBanner get() = findViewById<PreviewViewPager>(R.id.mViewBanner)
/**
 * Like the other accessors here, each read calls findViewById again; nothing is cached.
 */
private val View.mTvPoint get() = findViewById<TextView>(R.id.mTvPoint)
private val View.mTvDate get() = findViewById<TextView>(R.id.mTvDate)
private val View.mTvIconCollect get() = findViewById<IconFontTextView>(R.id.mTvIconCollect)
private val View.mTvIconDown get() = findViewById<IconFontTextView>(R.id.mTvIconDown)
private val View.mTvIconMore get() = findViewById<IconFontTextView>(R.id.mTvIconMore)
private val View.mIvInsBloggerTag get() = findViewById<ImageView>(R.id.mIvInsBloggerTag)
private val View.mIvSearchPicture get() = findViewById<ImageView>(R.id.mIvSearchPicture)
