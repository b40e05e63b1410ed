/*
 * Binds each row of a big-picture detail list. initViewPager builds a new pager adapter per row
 * from the item's images, sizes the banner from the first image and wires preview clicks, page
 * tracking and touch events. initView then sets up the collect, download, more, ins-tag and search
 * buttons; download, more and search act on the banner's current page. attachEvent must run before
 * any row is bound, since every bind passes the lateinit mOnTouch into the pager adapter.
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
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.item_brand_big_picture_list.view.*

// 条目布局中的控件
private val View.mViewBanner get() = findViewById<PreviewViewPager>(R.id.mViewBanner)
/**
 * Each of these extension properties calls findViewById on every access, so repeated use within
 * one bind repeats the lookup.
 */
private val View.mTvPoint get() = findViewById<TextView>(R.id.mTvPoint)
private val View.mTvIconCollect get() = findViewById<IconFontTextView>(R.id.mTvIconCollect)
private val View.mTvIconDown get() = findViewById<IconFontTextView>(R.id.mTvIconDown)
private val View.mTvIconMore get() = findViewById<IconFontTextView>(R.id.mTvIconMore)
private val View.mIvInsBloggerTag get() = findViewById<ImageView>(R.id.mIvInsBloggerTag)
private val View.mIvSearchPicture get() = findViewById<ImageView>(R.id.mIvSearchPicture)

/**
 * 功能描述：大图详情页列表适配器
 */
class PublishBigPictureDetailListAdapter(activity: PublishBigDetailListActivity, layoutRes: Int, cacheSize: String) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    // Used to start every activity here and to call its download, more-dialog and blogger-tag
    // dialog methods.
    var mActivity = activity
    // Handed unchanged to each row's pager adapter.
    var mPictureCacheSize: String = cacheSize
    // Sent both in the event posted by the search button and as the "blurry" extra of the search
    // intent.
    var mSourceBlurryPageID: String = ""
    // Set only by attachEvent; reading it before that throws UninitializedPropertyAccessException,
    // which is what initViewPager does on its first bind.
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        // The pager adapter is built first because initView's search button reads its page data.
        initView(helper, item, initViewPager(helper, item))
    }

    private fun initViewPager(helper: BaseViewHolder, data: BasePictureBean): PublishBigPicturePagerAdapter {
        val adapter = PublishBigPicturePagerAdapter(mActivity, null, mActivity.layoutInflater, data.mainUrl, mPictureCacheSize, data)
        adapter.bindView(helper.itemView.mViewBanner)
        helper.itemView.mViewBanner?.adapter = adapter
        helper.itemView.mViewBanner.tag = data.unionId
        val arrayList = ArrayList<PictureSizeBean>()
        // Multi-image items get one page per detail URL, sized by the metaList entry at the same
        // index or by a fresh bean. For example, with 3 detail URLs and 2 metaList entries, the
        // third page starts from an empty bean and takes the item's size.
        if ((data.imageCount ?: 0) > 1) {
            (data.detailUrls
                    ?: ArrayList()).forEachIndexed { index, s ->
                arrayList.add((data.metaList?.getOrNull(index)
                        ?: PictureSizeBean()).apply {
                    url = s
                    id = data.unionId
                    platform = data.platformId
                    // A missing or zero dimension on the page falls back to the whole item's
                    // height and width.
                    if (height == null || height == 0 || width == null || width == 0) {
                        height = data.height
                        width = data.width
                    }
                    blogId = data.blogId
                })
            }
            // The counter starts from imageCount, while onPageSelected later uses the number of
            // pages built, so the two can differ if detailUrls is shorter.
            helper.itemView.mTvPoint.text = "1/${data.imageCount ?: 0}"
            helper.itemView.mTvPoint.visibility = View.VISIBLE
        } else {
            // A single-image item becomes one page from mainUrl, with null sizes replaced by 0 and
            // a null URL by an empty string.
            arrayList.add(PictureSizeBean(data.height ?: 0, data.width ?: 0, data.mainUrl
                    ?: "", data.platformId, data.unionId, data.blogId))
            helper.itemView.mTvPoint?.visibility = View.GONE
        }

        val first = arrayList.firstOrNull()

        first?.let {
            // Only the first page decides the banner height, scaled to screen width. If the result
            // is not positive (for example when a size is 0), the banner becomes a screen-width
            // square.
            var tempHeight = AppUtils.calcPhotoHeight(it.width ?: 0, it.height
                    ?: 0, AppUtils.screenWidth)
            if (tempHeight <= 0) tempHeight = AppUtils.screenWidth * 1
            // The cast assumes the banner sits inside a ConstraintLayout; other parent params
            // would throw ClassCastException.
            helper.itemView.mViewBanner.layoutParams = (helper.itemView.mViewBanner.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = tempHeight
                width = AppUtils.screenWidth
            }
        }

        adapter.setNewData(arrayList)

        adapter.setOnItemClick { position, data, cl, SimpleDraweeView -> // 跳转图片预览页
            val intent = Intent(mActivity, PreviewPictureActivity::class.java)
            // The shared element is the whole banner when cl is null, otherwise cl. Both branches
            // force-unwrap the image view, so a null one throws. The name
            // "picture<layoutPosition>" is also sent as an extra so the preview screen can match
            // it.
            val pair: Pair<View, String> = if (cl == null) {
                ViewCompat.setTransitionName(SimpleDraweeView!!, "picture${helper.layoutPosition}")
                Pair(helper.itemView.mViewBanner,
                        "picture${helper.layoutPosition}")
            } else {
                ViewCompat.setTransitionName(SimpleDraweeView!!, "picture${helper.layoutPosition}")
                ViewCompat.setTransitionName(cl, "picture${helper.layoutPosition}")
                Pair(cl,
                        "picture${helper.layoutPosition}")
            }

            val options = ActivityOptions
                    .makeSceneTransitionAnimation(mActivity, pair)

            // The as? cast puts null instead of throwing if the mapped list is not an ArrayList;
            // missing URLs become empty strings.
            intent.putStringArrayListExtra("urls", data?.map { it.url ?: "" } as? ArrayList<String>)
            intent.putExtra("data", GsonUtil.toJson(data))
            // This extra carries the screen width as an Int, not mPictureCacheSize.
            intent.putExtra("cacheSize", AppUtils.screenWidth)
            intent.putExtra("transitionName", "picture${helper.layoutPosition}")
            intent.putExtra("index", position)
            mActivity.startActivity(intent, options.toBundle())
        }

        (helper.itemView.mViewBanner.getTag(R.id.mViewBanner) as? ViewPager.OnPageChangeListener)?.let {
            // A recycled row still holds the listener from its previous item under this tag key.
            // It is removed so that item's currentPage and counter stop changing.
            helper.itemView.mViewBanner.removeOnPageChangeListener(it)
        }
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The selected page is saved on the item, so a later rebind restores it through
                // the currentItem assignment below.
                helper.itemView.mTvPoint?.text = "${position + 1}/${adapter.mData?.size ?: 0}"
                data.currentPage = position
            }

        }
        helper.itemView.mViewBanner.addOnPageChangeListener(pageListener)
        // Stored so that the next bind of this view can remove it.
        helper.itemView.mViewBanner.setTag(R.id.mViewBanner, pageListener)

        helper.itemView.mViewBanner.currentItem = data.currentPage
        adapter.setOnItemTouchEvent(data, mOnTouch, createEvents(), helper.itemView)

        return adapter
    }

    fun attachEvent(function: (CircleButtonModel) -> Unit) {
        mOnTouch = function
    }

    fun createEvents(): IntArray {
        // Builds [1, 2]: index 0 maps to 1 and every other index to 2.
        val list = Array(2) { if (it == 0) 1 else 2 }.toIntArray()
        return list
    }

    private fun initView(helper: BaseViewHolder, data: BasePictureBean, adapter: PublishBigPicturePagerAdapter) {
        helper.itemView.mTvIconCollect.setOnClickListener {// 收藏
            // The click is logged first, so it is recorded even when the early return below skips
            // opening the screen.
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, arrayListOf(data.blogId.orEmpty(), data.unionId.orEmpty()).toList())
            val intent = Intent(mActivity, ChooseFavoritesActivity::class.java)
            // Returns without opening favorites when the list adapter's data is null.
            mData ?: return@setOnClickListener
            // Favorites always receive mainUrl, whichever page is showing.
            intent.putExtra("url", data.mainUrl)
            intent.putExtra("platformId", data.platformId)
            intent.putExtra("id", data.unionId)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        helper.itemView.mTvIconDown.setOnClickListener {// 下载
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, arrayListOf(data.blogId.orEmpty(), data.unionId.orEmpty()).toList())
            // The download URL follows the banner's current page through getCurrentUrl.
            val currentUrl = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.downloadCurrentPicture(currentUrl)
        }

        helper.itemView.mTvIconMore.setOnClickListener {// 更多
            val url = getCurrentUrl(data, helper.itemView.mViewBanner)
            mActivity.showMoreDialog(data, url)
        }

        // The click listener is set only when the list is non-empty. A recycled view keeps an
        // older listener, but the tag stays hidden.
        if (data.insBlogToBloggerDTOList.isNullOrEmpty()) {
            helper.itemView.mIvInsBloggerTag.visibility = View.GONE
        } else {
            helper.itemView.mIvInsBloggerTag.visibility = View.VISIBLE
            helper.itemView.mIvInsBloggerTag.setOnClickListener {// ins标签
                TrackLogManager.writeUserTrackLog("imagelist_largemode", null, null, null, ApiConstants.PICTURE_TAG_CLICK_EVENT_CODE, null)
                mActivity.showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
            }
        }

        helper.itemView.mIvSearchPicture.setOnClickListener {// 同款搜索
            // The event is posted before the search screen opens, carrying the same id as the
            // intent extra.
            EventBus.getDefault().post(BigPictureListBlurryEventDataModel(mSourceBlurryPageID))
            val intent = Intent(mActivity, SearchPictureByPictureResultActivity::class.java)
            // Takes the URL from the pager adapter's pages at the current item, not from
            // getCurrentUrl; an index out of range sends an empty string.
            val url = adapter.mData?.getOrNull(helper.itemView.mViewBanner.currentItem)?.url
            intent.putExtra("pictureUrl", url ?: "")
            intent.putExtra("blurry", mSourceBlurryPageID)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

    }

    // Rebuilds the URL list by the same imageCount rule as initViewPager and returns the entry at
    // the current page, or an empty string when out of range. For example, with imageCount 1 and
    // currentItem 0 it returns mainUrl.
    private fun getCurrentUrl(data: BasePictureBean, mViewBanner: PreviewViewPager): String {
        val url = if ((data.imageCount ?: 0) > 1) {
            (data.detailUrls
                    ?: ArrayList())
        } else {
            ArrayList<String>().apply { add(data.mainUrl ?: "") }
        }

        return url.getOrElse(mViewBanner.currentItem) { "" }
    }

    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        // Platform 1 opens blogger detail with a model that uses the brand as nickname. Any other
        // id opens brand detail, and id 9 also sets isCheckBest.
        val intent: Intent = when (data.platformId) {
            1 -> {
                Intent(mActivity, BloggerDetailActivity::class.java).apply {
                    val model = InsBloggerBean(bloggerId = data.bloggerId,
                            headImg = data.avatar, subscribe = data.subscribe, nickName = data.brand)
                    putExtra("data", GsonUtil.toJson(model))
                }
            }
            else -> {
                Intent(mActivity, BrandDetailActivity::class.java).apply {
                    putExtra("brand", data.brand)
                    putExtra("isFollow", data.subscribe)
                    data.platformId?.takeIf { it == 9 }?.let {
                        putExtra("isCheckBest", true)
                    }

                }
            }
        }
        mActivity.startActivity(intent)
    }
}
