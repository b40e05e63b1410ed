/*
 * Binds each favorite picture item to a large-image row: a horizontal pager with one or more
 * pictures, sized to the screen width, plus header, description and action icons laid out by
 * platformId. initViewPager builds the pager and its adapter first, and initView then wires the
 * remaining views, reusing that adapter to read the current picture. attachEvent must run before
 * the first bind, because every bind passes mOnTouch to the pager adapter. Clicks either start
 * other screens or call methods on the owning activity, such as follow, download and the more
 * dialog. The chosen page is saved in each bean, so a rebound row reopens on the same picture.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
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

import java.util.ArrayList
import java.util.WeakHashMap

import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.item_ins_big_picture_list.view.*

// Child view lookups of the item layout
private val View.mViewBanner: PreviewViewPager get() = findViewById(R.id.mViewBanner)
/**
 * Unlike the other lookups, this one is typed nullable, so each use picks between ?. and !!.
 */
private val View.mTvPoint: TextView? get() = findViewById(R.id.mTvPoint)
private val View.mLbFollow: LoadingButton get() = findViewById(R.id.mLbFollow)
private val View.mTvDes: FolderTextView get() = findViewById(R.id.mTvDes)
private val View.mTvDate: TextView get() = findViewById(R.id.mTvDate)
private val View.mTvSource: TextView get() = findViewById(R.id.mTvSource)
private val View.mIvHeader: ImageView get() = findViewById(R.id.mIvHeader)
private val View.mTvName: TextView get() = findViewById(R.id.mTvName)
private val View.mViewClickBg: View get() = findViewById(R.id.mViewClickBg)
private val View.mTvIconCollect: IconFontTextView get() = findViewById(R.id.mTvIconCollect)
private val View.mTvIconDown: IconFontTextView get() = findViewById(R.id.mTvIconDown)
private val View.mTvIconMore: IconFontTextView get() = findViewById(R.id.mTvIconMore)
private val View.mIvInsBloggerTag: ImageView get() = findViewById(R.id.mIvInsBloggerTag)
private val View.mIvSearchPicture: ImageView get() = findViewById(R.id.mIvSearchPicture)

/**
 * cacheSize is handed to every pager adapter this class creates, and type chooses the event ids
 * returned by createEvents.
 */
class FavoritesPictureDetailListAdapter(activity: FavoritesPictureDetailListActivity, layoutRes: Int, cacheSize: String, type: Int) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    var mActivity: FavoritesPictureDetailListActivity = activity

    var mPictureCacheSize: String = cacheSize

    var mType: Int = type

    // Starts empty; when the search-by-picture icon is clicked it is posted on EventBus and also
    // sent as the "blurry" extra.
    var mSourceBlurryPageID: String = ""

    // Read in initViewPager on every bind; if attachEvent has not been called by then, the
    // lateinit access throws.
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit

    // The page listener each pager last received, so a rebind can replace it.
    private val mPageListeners = WeakHashMap<ViewPager, ViewPager.OnPageChangeListener>()

    // The pager is built first because initView needs its adapter to look up the URL of the
    // current page.
    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        initView(helper, item, initViewPager(helper, item))
    }

    private fun initViewPager(helper: BaseViewHolder, data: BasePictureBean): FavoritesPicturePagerAdapter {

        val infalter = mActivity.layoutInflater
        // A new pager adapter is created on every bind, so nothing from a previously bound item
        // carries over into it.
        val pagerAdapter = FavoritesPicturePagerAdapter(mActivity, null, infalter, data.mainUrl, mPictureCacheSize, data)
        val pager = helper.itemView.mViewBanner
        pagerAdapter.bindView(pager)
        pager.adapter = pagerAdapter
        pager.tag = data.unionId

        val pictureBeans: ArrayList<PictureSizeBean> = ArrayList()
        if ((data.imageCount ?: 0) > 1) {
            val list = data.detailUrls ?: ArrayList()
            list.forEachIndexed { index, s ->
                val pictureSize = data.metaList?.getOrNull(index) ?: PictureSizeBean()
                pictureSize.url = s;
                pictureSize.id = data.unionId
                pictureSize.platform = data.platformId
                // If either dimension is zero or null, the item's own width and height are used
                // for that page.
                if (0 == (pictureSize.height ?: 0) || 0 == (pictureSize.width ?: 0)) {
                    pictureSize.height = data.height
                    pictureSize.width = data.width
                }
                pictureSize.blogId = data.blogId
                pictureBeans.add(pictureSize)
            }
            // The counter always starts at "1/imageCount", but later updates divide by the number
            // of URLs. With imageCount 3 and two URLs, it shows "1/3" and then "2/2".
            helper.itemView.mTvPoint!!.text = "1/${data.imageCount ?: 0}"
            helper.itemView.mTvPoint!!.visibility = View.VISIBLE
        } else {
            // A single image gets one bean built from mainUrl and the item's size, with null sizes
            // turned into 0.
            pictureBeans.add(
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


        // Only the first picture sets the pager height, so every page shares that height at full
        // screen width.
        pictureBeans.firstOrNull()?.run {
            var imageHeight = AppUtils.calcPhotoHeight(width
                    ?: 0, height ?: 0, AppUtils.screenWidth)
            // When no positive height can be computed, for example with a width of 0, the pager
            // becomes a square one screen width high.
            if (imageHeight <= 0) {
                imageHeight = AppUtils.screenWidth * 1
            }

            // The cast requires the pager's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            val layouParams = pager.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            layouParams.height = imageHeight
            layouParams.width = AppUtils.screenWidth
            pager.layoutParams = layouParams
        }

        pagerAdapter.setNewData(pictureBeans)

        // On a tap, the preview opens with a shared-element transition named "picture" plus the
        // row's layout position. drawview must be non-null in both branches.
        pagerAdapter.setOnItemClick { position, data, transview, drawview ->

            val intent = Intent(mActivity, PreviewPictureActivity::class.java)

            val pairArr: Array<Pair<View, String>?>
            // With no transview, the whole banner is the shared element, and only drawview is
            // given the transition name.
            if (transview == null) {
                ViewCompat.setTransitionName(drawview!!, "picture${helper.layoutPosition}")
                var view1: Pair<View, String>? = Pair(helper.itemView.mViewBanner, "picture${helper.layoutPosition}")
                pairArr = arrayOf(view1)
            } else {
                ViewCompat.setTransitionName(drawview!!, "picture${helper.layoutPosition}")
                ViewCompat.setTransitionName(transview, "picture${helper.layoutPosition}")
                var view1: Pair<View, String>? = Pair(transview, "picture${helper.layoutPosition}")
                pairArr = arrayOf(view1)
            }
            val option = ActivityOptions.makeSceneTransitionAnimation(mActivity, *pairArr).toBundle()

            // A null data list leaves "urls" null, and a null URL is sent as "".
            intent.putStringArrayListExtra("urls", data?.mapTo(ArrayList(), { it.url ?: "" }))
            intent.putExtra("data", GsonUtil.toJson(data))
            // The cacheSize extra carries the screen width, not mPictureCacheSize.
            intent.putExtra("cacheSize", AppUtils.screenWidth)
            intent.putExtra("transitionName", "picture${helper.layoutPosition}")
            intent.putExtra("index", position)
            mActivity.startActivity(intent, option)
        }

        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The page is stored in the bean so that the next bind of this item restores it.
            override fun onPageSelected(position: Int) {
                helper.itemView.mTvPoint?.run {
                    text = "${position + 1}/${pagerAdapter.mData?.size ?: 0}"
                }
                data.currentPage = position
            }

        }
        // put returns the listener this pager held from an earlier bind, which is removed so
        // recycled pagers do not collect stale listeners that update other items.
        mPageListeners.put(pager, pageListener)?.let { pager.removeOnPageChangeListener(it) }
        pager.addOnPageChangeListener(pageListener)
        // Restores the saved page; a new item starts at page 0 unless its bean holds another
        // value.
        pager.currentItem = data.currentPage

        // The row's item view is passed along with the touch handler and the event ids from
        // createEvents.
        pagerAdapter.setOnItemTouchEvent(data, mOnTouch, createEvents(), helper.itemView)
        return pagerAdapter
    }

    fun attachEvent(event: (CircleButtonModel) -> Unit) {
        mOnTouch = event
    }

    // Maps mType to event ids: type 2 gives [1, 7, 5, 6], type 1 gives [1, 5, 6], and any other
    // value gives [1, 2].
    fun createEvents(): IntArray {
        return when (mType) {
            2 -> intArrayOf(1, 7, 5, 6)
            1 -> intArrayOf(1, 5, 6)
            else -> intArrayOf(1, 2)
        }
    }

    private fun initView(helper: BaseViewHolder, data: BasePictureBean, pagerAdapter: FavoritesPicturePagerAdapter) {
        // Only subscribe == 1 shows the selected state; null or any other value shows the
        // unselected state.
        helper.itemView.mLbFollow.changeStatus(if (data.subscribe != null && data.subscribe == 1) LoadingButton.STATUS_SELECTED else LoadingButton.STATUS_UNSELECTED)

        // The follow button shows for every id and 7 hides it again. Ids other than 1, 2, 7 and 9
        // change no other visibility; those views keep the state of the item last bound here.
        helper.itemView.mLbFollow.visibility = View.VISIBLE
        when (data.platformId) {
            1 -> {
                helper.itemView.mIvHeader.visibility = View.VISIBLE
                helper.itemView.mTvDate.visibility = View.VISIBLE
                helper.itemView.mTvSource.visibility = View.GONE

                // The fold state is read from the bean and written back on change, so a recycled
                // row keeps each item's expanded or collapsed description.
                helper.itemView.mTvDes.mIsFold = data.isDesTextFolder
                helper.itemView.mTvDes.setOnClickStatusChange(object : FolderTextView.OnStatusChangeListener {
                    override fun onChange(isFolder: Boolean) {
                        data.isDesTextFolder = isFolder
                    }
                })
                if (data.textContent.isNullOrBlank()) {
                    helper.itemView.mTvDes.visibility = View.GONE
                } else {
                    // Text is set only when it differs from what the view already holds, so
                    // rebinding the same item does not reset it.
                    if (helper.itemView.mTvDes.fullText != data.textContent) {
                        helper.itemView.mTvDes.text = data.textContent
                    }
                    helper.itemView.mTvDes.visibility = View.VISIBLE
                }
                helper.itemView.mTvDate.text = DateUtils.formatToYMD(data.sourceTime)

                val url = AppUtils.formatPictureUrlFromDp(data.avatar, 40)
                GlideUtil.loadUserCircle(url, helper.itemView.mIvHeader)

                helper.itemView.mTvName.text = data.brand ?: ""
            }
            2 -> {
                helper.itemView.mTvDes.visibility = View.GONE
                helper.itemView.mTvDate.visibility = View.GONE
                helper.itemView.mIvHeader.visibility = View.GONE

                helper.itemView.mTvName.text = data.brand ?: ""

                helper.itemView.mTvSource.visibility = View.VISIBLE
                // Builds "season/city/classify" and skips blank parts. With season "S", city "C"
                // and classify "K" it gives "S/C/K"; with a blank classify it gives "S/C"; with
                // all three blank it gives "".
                var season = data.season
                var classify = data.showClassify ?: ""
                var city = data.city ?: ""
                classify = if (classify.isBlank()) {
                    city
                } else {
                    if (city.isBlank()) {
                        classify
                    } else {
                        "$city/$classify"
                    }
                }
                season = if (season.isNullOrBlank()) {
                    classify
                } else {
                    "$season/$classify"
                }
                helper.itemView.mTvSource.text = season
            }
            7 -> {
                helper.itemView.mTvDes.visibility = View.GONE
                helper.itemView.mTvDate.visibility = View.VISIBLE
                helper.itemView.mTvSource.visibility = View.VISIBLE
                helper.itemView.mIvHeader.visibility = View.GONE

                helper.itemView.mTvName.text = data.brand ?: ""
                helper.itemView.mTvDate.text = DateUtils.formatToYMD(data.sourceTime)
                helper.itemView.mTvSource.text = data.season
                // This platform is the only one that hides the follow button that was just made
                // visible above.
                helper.itemView.mLbFollow.visibility = View.GONE
            }
            9 -> {
                helper.itemView.mTvDes.visibility = View.GONE
                helper.itemView.mTvDate.visibility = View.VISIBLE
                helper.itemView.mTvSource.visibility = View.VISIBLE
                helper.itemView.mIvHeader.visibility = View.GONE

                helper.itemView.mTvName.text = data.brand ?: ""
                helper.itemView.mTvDate.text = DateUtils.formatToYMD(data.sourceTime)
                helper.itemView.mTvSource.text = data.season
            }
        }

        // A click switches the button to loading and asks the activity to follow or unfollow,
        // chosen by the button's current status. In any other status the click does nothing.
        helper.itemView.mLbFollow.setOnClickListener {
            val mData = data
            when (helper.itemView.mLbFollow.mCurrentStatus) {
                LoadingButton.STATUS_SELECTED -> {
                    helper.itemView.mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                    mActivity.unFollow(mData.platformId, mData.bloggerId, mData.brand)
                }
                LoadingButton.STATUS_UNSELECTED -> {
                    helper.itemView.mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                    mActivity.follow(mData.platformId, mData.bloggerId, mData.brand)
                }
            }
        }

        helper.itemView.mViewClickBg.setOnClickListener {
            startToBloggerOrBrandDetail(data)
        }

        // The click is logged with blog and union ids, then the favorites chooser opens with this
        // picture's main URL, platform and id.
        helper.itemView.mTvIconCollect.setOnClickListener {
            val filter = ArrayList<String>()
            filter.add(data.blogId ?: "")
            filter.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, filter)

            val intent = Intent(mActivity, ChooseFavoritesActivity::class.java)
            mData ?: return@setOnClickListener
            intent.putExtra("url", data.mainUrl)
            intent.putExtra("platformId", data.platformId)
            intent.putExtra("id", data.unionId)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        // Downloads the picture on the pager's current page, using the URL that getCurrentUrl
        // rebuilds from the bean.
        helper.itemView.mTvIconDown.setOnClickListener {
            val filter = ArrayList<String>()
            filter.add(data.blogId ?: "")
            filter.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, filter)

            mActivity.downloadCurrentPicture(getCurrentUrl(data, helper.itemView.mViewBanner))
        }

        helper.itemView.mTvIconMore.setOnClickListener {
            mActivity.showMoreDialog(data, getCurrentUrl(data, helper.itemView.mViewBanner))
        }

        // A null or empty tag list hides the icon. The click listener is set only when the icon is
        // shown.
        if (data.insBlogToBloggerDTOList == null || data.insBlogToBloggerDTOList?.isEmpty() == true) {
            helper.itemView.mIvInsBloggerTag.visibility = View.GONE
        } else {
            helper.itemView.mIvInsBloggerTag.visibility = View.VISIBLE
            helper.itemView.mIvInsBloggerTag.setOnClickListener {
                TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE)

                mActivity.showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
            }
        }

        // The blurry event is posted before the search screen starts. The URL comes from the pager
        // adapter's data at the current page, or "" if that index is missing.
        helper.itemView.mIvSearchPicture.setOnClickListener {
            EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))

            val intent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)

            intent.putExtra("pictureUrl", pagerAdapter.mData?.getOrNull(helper.itemView.mViewBanner.currentItem)?.url
                    ?: "")
            intent.putExtra("blurry", mSourceBlurryPageID)
            mActivity.startActivity(intent)

            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
    }

    // Rebuilds the URL list from the bean rather than from the pager adapter. It uses detailUrls
    // when imageCount > 1 and otherwise [mainUrl]. If currentItem is past the end it returns "",
    // so with an empty detailUrls and page 0 the result is "".
    fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        var list = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls ?: ArrayList()
        } else {
            val list = ArrayList<String>()
            list.add(data.mainUrl ?: "")
            list
        }
        return if (list.size <= mViewBanner.currentItem) {
            ""
        } else {
            list[mViewBanner.currentItem]
        }
    }

    // Platform 1 opens blogger detail with a JSON-serialized blogger bean; every other platform
    // opens brand detail, and platform 9 also sends isCheckBest.
    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        val intent = when (data.platformId) {
            1 -> {
                Intent(mActivity, BloggerDetailActivity::class.java).apply {
                    val bloggerBean = InsBloggerBean(
                    bloggerId = data.bloggerId,
                    headImg = data.avatar,
                    subscribe = data.subscribe,
                    nickName = data.brand)

                    putExtra("data", GsonUtil.toJson(bloggerBean))
                }
            }
            else -> {
                Intent(mActivity, BrandDetailActivity::class.java).apply {
                    putExtra("brand", data.brand)
                    putExtra("isFollow", data.subscribe)
                    if (data.platformId == 9) {
                        putExtra("isCheckBest", true)
                    }
                }
            }
        }
        mActivity.startActivity(intent)
    }
}
