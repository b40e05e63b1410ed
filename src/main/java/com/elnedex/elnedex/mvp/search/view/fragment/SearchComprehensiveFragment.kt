/*
 * Shows a combined search result page that fills several sections (picture platforms, runways,
 * brands, bloggers, topics) from one search request. Search params arrive either from the fragment
 * arguments in loadData or from the public onSearch. They are stored in mSearchParams, handed to
 * the presenter with initParams and then run with getSearchResult. The presenter answers through
 * one success and one error callback per section. Each success callback shows or hides its
 * section, gives the adapter at most the first two or three items, and shows a count label and a
 * "more" view that switch SearchActivity's pager. Follow changes go to the presenter and are
 * mirrored locally on success or through EventBus topic events.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBloggerAdapter
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBrandAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity
import com.elnedex.elnedex.mvp.picture.view.adapter.PublishMeetingAdapter
import com.elnedex.elnedex.mvp.search.impl.SearchComprehensiveContract
import com.elnedex.elnedex.mvp.search.model.CompresiveSearchBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.mvp.search.presenter.SearchComprehensivePresenter
import com.elnedex.elnedex.mvp.search.view.activity.OnStartSearch
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.mvp.search.view.adapter.SearchTopicAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.TrackLogManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the presenter's view contract for the results and OnStartSearch, whose onSearch(word)
 * is left empty here. The adapters are created in initWidget, and the result callbacks reach them
 * only through ?. calls.
 */
class SearchComprehensiveFragment : BaseInjectFragment<SearchComprehensivePresenter>(), SearchComprehensiveContract.View,
    OnStartSearch {

    /**
     * Topic rows, filled by onSearchSuc with at most three items and kept in step with EventBus
     * follow events.
     */
    private var mSearchTopicAdapter: SearchTopicAdapter? = null
    private var mBrandAdapter: FollowBrandAdapter? = null
    private var mBloggerAdapter: FollowBloggerAdapter? = null
    private var mMeetingAdapter: PublishMeetingAdapter? = null

    /**
     * The last params a search was started with; both entry points compare against it to skip a
     * search whose params equal the current ones.
     */
    private var mSearchParams: SearchFilterRequestParams? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_comprehensive_search
    }

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Reads the "params" parcelable from the arguments; with no bundle or no such key, nothing is
     * searched until onSearch is called.
     */
    override fun loadData() {
        super.loadData()
        val bundle = arguments
        val params = bundle?.getParcelable<SearchFilterRequestParams>("params")
        params?.let { onSearchTextChange(it) }
    }

    /**
     * The first search, started from the arguments: it neither clears the sections nor reuses the
     * incoming object, unlike onSearch.
     */
    private fun onSearchTextChange(params: SearchFilterRequestParams) {
        // Uses equals on SearchFilterRequestParams, so whether two param objects count as the same
        // search depends on that class.
        if (mSearchParams == params)
            return
        // Stores the object rebuilt from a JSON round-trip through GsonUtil instead of the
        // argument itself.
        val json = GsonUtil.toJson(params)
        mSearchParams = GsonUtil.fromJson(json, SearchFilterRequestParams::class.java)

        // initParams is called before getSearchResult so that the presenter holds the new params
        // when the request starts.
        mPresenter.initParams(mSearchParams)
        showLoading()
        mPresenter.getSearchResult()
    }

    /**
     * Both loading toggles look the view up on every call and require the fragment's view to
     * exist, since view!! throws otherwise.
     */
    override fun showLoading() {
        view!!.findViewById<RelativeLayout>(R.id.viewLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view!!.findViewById<RelativeLayout>(R.id.viewLoading).visibility = View.GONE
    }

     /**
      * The public entry for a new search; unlike onSearchTextChange, it keeps the caller's object
      * as is and clears the earlier results first.
      */
     fun onSearch(params: SearchFilterRequestParams) {
         if (mSearchParams == params)
             return
         mSearchParams = params

         mPresenter.initParams(mSearchParams)
         showLoading()
         // Hides the old sections before the request, so results from the previous params are not
         // shown next to the new ones while loading.
         clearSearchData()
         mPresenter.getSearchResult()
    }

    /**
     * Hides the four picture sections and the brand, blogger and runway list sections; mClTopic is
     * not among them, so the topic section changes only when its own callback runs.
     */
    private fun clearSearchData() {
        view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBrands).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBloggers).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClRunways).visibility = View.GONE
    }

    /**
     * Creates every adapter and click handler; the result callbacks depend on these adapters being
     * set, or their setNewData calls are skipped.
     */
    override fun initWidget() {
        super.initWidget()
        // Paired with unregister in onDestroy; EventBus rejects a second register of the same
        // subscriber, so this must run once per registration.
        EventBus.getDefault().register(this)
        // Runways are laid out as a two-column grid, which matches onSearchRunwaySuc putting at
        // most two items in it.
        view!!.findViewById<RecyclerView>(R.id.mRvRunwaysList).layoutManager = GridLayoutManager(activity, 2)
        mMeetingAdapter = PublishMeetingAdapter(activity!!, R.layout.item_publish_meeting)
        mMeetingAdapter?.setPreLoadNumber(15)
        view!!.findViewById<RecyclerView>(R.id.mRvRunwaysList).adapter = mMeetingAdapter
        view!!.findViewById<RecyclerView>(R.id.mRvRunwaysList).addItemDecoration(
            RecyclerItemDecoration(
                11,
                AppUtils.dp2px(2f), 0)
        )

        // On a runway tap, logs the position as the single track argument, opens the detail screen
        // with that show's fields, and then marks the item as recently viewed.
        mMeetingAdapter?.setOnItemClickListener { adapter, view, position ->
            val args = arrayListOf<String>().apply { add(position.toString())  }
            TrackLogManager.writeUserTrackLog(
                "search_result",
                null,
                null,
                "runway",
                ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                args
            )
            // The cast assumes the runway adapter holds only BasePictureBean items, which is what
            // onSearchRunwaySuc gives it.
            val bean = adapter.data[position] as BasePictureBean
            val intent = Intent(activity, PublishMeetingDetailActivity::class.java)
            intent.putExtra("brand", bean.brand)
            intent.putExtra("city", bean.city)
            intent.putExtra("type", bean.showClassify)
            intent.putExtra("season", bean.season)
            intent.putExtra("showId", bean.showId)
            startActivity(intent)
            (adapter.data[position] as BasePictureBean).recentStatus = "1"
            // Marks the tapped item with recentStatus "1" and rebinds the whole list so the row
            // reflects it.
            adapter.notifyDataSetChanged()
        }
        view!!.findViewById<RecyclerView>(R.id.mRvBloggersList).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The lambda passed here is how a row's follow button reaches the presenter; the result
        // comes back in onBloggerFollowChangeSuccess or in showError.
        mBloggerAdapter = FollowBloggerAdapter(R.layout.item_follow_blogger) {
            mPresenter.changeBloggerFollow(it)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvBloggersList).adapter = mBloggerAdapter
        // Logs the tap position, sets the track source tag, then opens the blogger detail with the
        // whole bean serialized to JSON under "data".
        mBloggerAdapter?.setOnItemClickListener { adapter, view, position ->
            val args = arrayListOf<String>().apply { add(position.toString())  }
            TrackLogManager.writeUserTrackLog(
                "search_result",
                null,
                null,
                "blogger",
                ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                args
            )
            val bean = adapter.data[position] as InsBloggerBean
            TrackLogManager.setSourceTag("Po主")
            val intent = Intent(activity, BloggerDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(bean))
            startActivity(intent)
        }

        view!!.findViewById<RecyclerView>(R.id.mRvBrandsList).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // Brand follow taps go to changeBrandFollow; success flips the row in
        // onBrandFollowChangeSuccess.
        mBrandAdapter = FollowBrandAdapter(R.layout.item_follow_brand) { mPresenter.changeBrandFollow(it) }
        view!!.findViewById<RecyclerView>(R.id.mRvBrandsList).adapter = mBrandAdapter
        // Logs the tap position and opens the brand detail, keyed by the brand's englishName, with
        // isCheckBest set to true.
        mBrandAdapter?.setOnItemClickListener { adapter, view, position ->
            val args = arrayListOf<String>().apply { add(position.toString())  }
            TrackLogManager.writeUserTrackLog(
                "search_result",
                null,
                null,
                "brand",
                ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                args
            )
            // Reads from mBrandAdapter with ?. calls, so a missing adapter or item passes a null
            // brand extra instead of throwing.
            val bean = mBrandAdapter?.data?.get(position)?.englishName
            //去品牌详情
            val intent = Intent(activity, BrandDetailActivity::class.java)
            intent.putExtra("brand", bean)
            intent.putExtra("isCheckBest", true)
            startActivity(intent)
        }

        // Each picture section opens page 1 of SearchActivity's pager with its own second
        // argument: ins 0, runway 1, brand 2, market 3. Each click also logs its section label
        // with the "more" click code. The cast requires the host activity to be SearchActivity.
        view!!.findViewById<ConstraintLayout>(R.id.mClIns).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(1, 0)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "图片-ins", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }
        view!!.findViewById<ConstraintLayout>(R.id.mClRunway).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(1, 1)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "图片-发布会", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }
        view!!.findViewById<ConstraintLayout>(R.id.mClMarket).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(1, 3)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "图片-零售市场", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }
        view!!.findViewById<ConstraintLayout>(R.id.mClBrand).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(1, 2)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "图片-品牌", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }
        // The "more" views of the list sections switch SearchActivity's pager to single pages:
        // brands 3, runways 2, bloggers 4, topics 5.
        view!!.findViewById<View>(R.id.mViewBrands).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(3)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "品牌", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }

        view!!.findViewById<View>(R.id.mViewRunways).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(2)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "发布会", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }

        view!!.findViewById<View>(R.id.mViewBloggers).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(4)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "博主", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }

        // A topic whose subscribe is "1" is unfollowed; any other value, including null, is
        // followed. A null topicId is sent as an empty string.
        mSearchTopicAdapter = SearchTopicAdapter {
            if (it.subscribe == "1")
                mPresenter.unFollow(it.topicId ?: "")
            else
                mPresenter.follow(it.topicId  ?: "")
        }
        // Opens the topic detail with its id, whether it is followed ("1" gives true), and its
        // content as the name. Each extra has a default, so a missing row still starts the screen.
        mSearchTopicAdapter?.setOnItemClickListener { _, _, position ->
            val data = mSearchTopicAdapter?.data?.get(position)
            val intent = Intent(activity, InsTopicDetailActivity::class.java)
            intent.putExtra("id", data?.topicId ?: "")
            intent.putExtra("sub", data?.subscribe == "1")
            intent.putExtra("name", data?.content ?: "")
            startActivity(intent)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvTopicList).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRvTopicList).adapter = mSearchTopicAdapter

        // Unlike the other list sections, this view is also toggled only by onSearchSuc.
        view!!.findViewById<View>(R.id.mViewTopic).setOnClickListener {
            (activity as SearchActivity).setViewPagerPosition(5)
            TrackLogManager.writeUserTrackLog(
                "search_result", null, "话题", null,
                ApiConstants.COMPRESIVE_MORE_CLOCK_CODE, null
            )
        }
    }


    /**
     * Called for failed requests; the base class handles the message before the follow lists are
     * rebound.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter?.notifyDataSetChanged()
        mBrandAdapter?.notifyDataSetChanged()
    }

    /**
     * Flips subscribe between 1 and 0 on every row whose bloggerId matches; map is used only for
     * its side effect, and its result is discarded. A row holding 1 becomes 0, and a row holding 0
     * or any other value becomes 1.
     */
    override fun onBloggerFollowChangeSuccess(bean: InsBloggerBean) {
        mBloggerAdapter?.data?.map {
            if (it.bloggerId == bean.bloggerId) {
                if (it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBloggerAdapter?.notifyDataSetChanged()
    }

    /**
     * Brand rows are matched on brand and toggled the same way: 1 goes to 0, and anything else
     * goes to 1.
     */
    override fun onBrandFollowChangeSuccess(bean: FollowBrandBean) {
        mBrandAdapter?.data?.map {
            if (it.brand == bean.brand) {
                if (it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBrandAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows at most two runways. For example, a list of 5 with total 37 shows the first two, the
     * "more" view, and a label built from "37". A list of 2 shows both and hides the "more" view.
     */
    override fun onSearchRunwaySuc(list: ArrayList<BasePictureBean>?, total: Int) {
        // A non-empty list with total 0 still hides the section, because either condition is
        // enough.
        if (list.isNullOrEmpty() || total == 0) {
            view!!.findViewById<ConstraintLayout>(R.id.mClRunways).visibility = View.GONE
            return
        }
        // Any section with data hides the shared empty view; only onSearchCompresiveSuc shows it.
        view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClRunways).visibility = View.VISIBLE
        var showTotal = ""
        // subList(0, 2) is a view backed by list and holds its first two items.
        if (list.size > 2) {
            mMeetingAdapter?.setNewData(list.subList(0, 2))
            view!!.findViewById<View>(R.id.mViewRunways).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.mTvRunwaysNum).visibility = View.VISIBLE
            view!!.findViewById<IconFontTextView>(R.id.mIvRunwaysNum).visibility = View.VISIBLE
            // Caps the displayed count: total 1500 gives "999+", and total 240 gives "240".
            showTotal = if (total > 999) "999+" else total.toString()
            view!!.findViewById<TextView>(R.id.mTvRunwaysNum).text = "查看全部${showTotal}场发布会"
        } else {
            // The count label and icon become INVISIBLE rather than GONE, so they keep their
            // space, while the "more" view becomes GONE so it cannot be tapped.
            mMeetingAdapter?.setNewData(list)
            view!!.findViewById<View>(R.id.mViewRunways).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.mTvRunwaysNum).visibility = View.INVISIBLE
            view!!.findViewById<IconFontTextView>(R.id.mIvRunwaysNum).visibility = View.INVISIBLE
        }
    }

    override fun onSearchRunwayError() {
        view!!.findViewById<ConstraintLayout>(R.id.mClRunways).visibility = View.GONE
    }

    /**
     * An empty or null list hides the whole picture block and shows the empty view. Otherwise, all
     * four picture sections are hidden first, and only platforms present in the list are turned
     * back on.
     */
    override fun onSearchCompresiveSuc(list: MutableList<CompresiveSearchBean>?) {
        if (list.isNullOrEmpty()){
            view!!.findViewById<LinearLayout>(R.id.mLlPicture).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.VISIBLE
            return
        }
        view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility =View.GONE
        view!!.findViewById<LinearLayout>(R.id.mLlPicture).visibility = View.VISIBLE
        // Hiding all four first means a platform missing from this response does not keep its
        // section from an earlier search.
        view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.GONE
        // platformId selects the picture section: 1 ins, 2 runway, 9 brand, 7 market
        for (bean in list) {
            when (bean.platformId) {
                1 -> initInsPicture(bean)
                2 -> initRunwayPicture(bean)
                9 -> initBrandPicture(bean)
                7 -> initMarketPicture(bean)
            }
        }
    }

    /**
     * Fills the ins picture section with up to three thumbnails. The same steps are repeated in
     * initRunwayPicture, initMarketPicture and initBrandPicture with their own view ids, so a
     * change to one usually applies to all four.
     */
    private fun initInsPicture(bean: CompresiveSearchBean?) {
        if(bean == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.GONE
            return
        }
        // With a null bean or a null result, the section stays hidden and nothing is loaded.
        if(bean.result == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.GONE
            return
        }
        // Hidden when total is 0 or the list is null or empty. A non-empty list with a null total
        // still shows, with the count treated as 0.
        if (bean.result?.total == 0 || bean.result?.list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.mClIns).visibility = View.VISIBLE
            // A null total counts as 0 here; for example, 1200 displays "999+".
            val showTotal = if ((bean.result?.total ?: 0) > 999) "999+" else "${bean.result?.total ?: 0}"
            // The count label shows only when total is above 3: total 3 leaves it INVISIBLE, and
            // total 4 shows it. The test uses total, not the list size, and the label text is set
            // either way.
            if ((bean.result?.total ?: 0) > 3) {
                view!!.findViewById<TextView>(R.id.mTvInsNum).visibility = View.VISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvInsNum).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.mTvInsNum).visibility = View.INVISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvInsNum).visibility = View.INVISIBLE
            }
            view!!.findViewById<TextView>(R.id.mTvInsNum).text = "查看全部${showTotal}项图片"
            // getOrNull keeps a list with fewer than three items from throwing, and a missing item
            // falls back to an empty URL string.
            val ins1Url = bean.result?.list?.getOrNull(0)?.mainUrl ?: ""
            val ins2Url = bean.result?.list?.getOrNull(1)?.mainUrl ?: ""
            val ins3Url = bean.result?.list?.getOrNull(2)?.mainUrl ?: ""
            // Each thumbnail URL is formatted for a 110dp size converted to pixels before it is
            // loaded.
            val formatIns1Url = AppUtils.formatPictureUrlFromPx(ins1Url, AppUtils.dp2px(110f))
            val fromatIns2Url = AppUtils.formatPictureUrlFromPx(ins2Url, AppUtils.dp2px(110f))
            val fromatIns3Url = AppUtils.formatPictureUrlFromPx(ins3Url, AppUtils.dp2px(110f))
            GlideUtil.loadImage(formatIns1Url, view!!.findViewById(R.id.mIvInsOne))
            GlideUtil.loadImage(fromatIns2Url, view!!.findViewById(R.id.mIvInsTwo))
            GlideUtil.loadImage(fromatIns3Url, view!!.findViewById(R.id.mIvInsThree))
        }
    }

    /**
     * Same steps as initInsPicture, applied to the runway picture views.
     */
    private fun initRunwayPicture(bean: CompresiveSearchBean?) {
        if(bean == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.GONE
            return
        }
        if(bean.result == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.GONE
            return
        }
        if (bean.result?.total == 0 || bean.result?.list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.mClRunway).visibility = View.VISIBLE
            val showTotal = if ((bean.result?.total ?: 0) > 999) "999+" else "${bean.result?.total ?: 0}"
            if ((bean.result?.total ?: 0) > 3) {
                view!!.findViewById<TextView>(R.id.mTvRunwayNum).visibility = View.VISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvRunwayNum).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.mTvRunwayNum).visibility = View.INVISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvRunwayNum).visibility = View.INVISIBLE
            }
            view!!.findViewById<TextView>(R.id.mTvRunwayNum).text = "查看全部${showTotal}项图片"
            val runway1Url = bean.result?.list?.getOrNull(0)?.mainUrl ?: ""
            val runway2Url = bean.result?.list?.getOrNull(1)?.mainUrl ?: ""
            val runway3Url = bean.result?.list?.getOrNull(2)?.mainUrl ?: ""
            val formatRunway1Url = AppUtils.formatPictureUrlFromPx(runway1Url, AppUtils.dp2px(110f))
            val formatRunway2Url = AppUtils.formatPictureUrlFromPx(runway2Url, AppUtils.dp2px(110f))
            val formatRunway3Url = AppUtils.formatPictureUrlFromPx(runway3Url, AppUtils.dp2px(110f))
            GlideUtil.loadImage(formatRunway1Url, view!!.findViewById(R.id.mIvRunwayOne))
            GlideUtil.loadImage(formatRunway2Url, view!!.findViewById(R.id.mIvRunwayTwo))
            GlideUtil.loadImage(formatRunway3Url, view!!.findViewById(R.id.mIvRunwayThree))
        }
    }

    /**
     * Same steps as initInsPicture, applied to the market picture views (platformId 7).
     */
    private fun initMarketPicture(bean: CompresiveSearchBean?) {
        if(bean == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.GONE
            return
        }
        if(bean.result == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.GONE
            return
        }
        if (bean.result?.total == 0 || bean.result?.list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.mClMarket).visibility = View.VISIBLE
            val showTotal = if ((bean.result?.total ?: 0) > 999) "999+" else "${bean.result?.total ?: 0}"
            if ((bean.result?.total ?: 0) > 3) {
                view!!.findViewById<TextView>(R.id.mTvMarketNum).visibility = View.VISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvMarketNum).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.mTvMarketNum).visibility = View.INVISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvMarketNum).visibility = View.INVISIBLE
            }
            view!!.findViewById<TextView>(R.id.mTvMarketNum).text = "查看全部${showTotal}项图片"
            val market1Url = bean.result?.list?.getOrNull(0)?.mainUrl ?: ""
            val market2Url = bean.result?.list?.getOrNull(1)?.mainUrl ?: ""
            val market3Url = bean.result?.list?.getOrNull(2)?.mainUrl ?: ""
            val formatMarket1Url = AppUtils.formatPictureUrlFromPx(market1Url, AppUtils.dp2px(110f))
            val formatMarket2Url = AppUtils.formatPictureUrlFromPx(market2Url, AppUtils.dp2px(110f))
            val formatMarket3Url = AppUtils.formatPictureUrlFromPx(market3Url, AppUtils.dp2px(110f))
            GlideUtil.loadImage(formatMarket1Url, view!!.findViewById(R.id.mIvMarketOne))
            GlideUtil.loadImage(formatMarket2Url, view!!.findViewById(R.id.mIvMarketTwo))
            GlideUtil.loadImage(formatMarket3Url, view!!.findViewById(R.id.mIvMarketThree))
        }
    }

    /**
     * Same steps as initInsPicture, applied to the brand picture views (platformId 9).
     */
    private fun initBrandPicture(bean: CompresiveSearchBean?) {
        if(bean == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.GONE
            return
        }
        if(bean.result == null) {
            view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.GONE
            return
        }
        if (bean.result?.total == 0 || bean.result?.list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
            view!!.findViewById<ConstraintLayout>(R.id.mClBrand).visibility = View.VISIBLE
            val showTotal = if ((bean.result?.total ?: 0) > 999) "999+" else "${bean.result?.total ?: 0}"
            if ((bean.result?.total ?: 0) > 3) {
                view!!.findViewById<TextView>(R.id.mTvBrandNum).visibility = View.VISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvBrandNum).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.mTvBrandNum).visibility = View.INVISIBLE
                view!!.findViewById<IconFontTextView>(R.id.mIvBrandNum).visibility = View.INVISIBLE
            }
            view!!.findViewById<TextView>(R.id.mTvBrandNum).text = "查看全部${showTotal}项图片"
            val brand1Url = bean.result?.list?.getOrNull(0)?.mainUrl ?: ""
            val brand2Url = bean.result?.list?.getOrNull(1)?.mainUrl ?: ""
            val brand3Url = bean.result?.list?.getOrNull(2)?.mainUrl ?: ""
            val formatBrand1Url = AppUtils.formatPictureUrlFromPx(brand1Url, AppUtils.dp2px(110f))
            val formatBrand2Url = AppUtils.formatPictureUrlFromPx(brand2Url, AppUtils.dp2px(110f))
            val formatBrand3Url = AppUtils.formatPictureUrlFromPx(brand3Url, AppUtils.dp2px(110f))
            GlideUtil.loadImage(formatBrand1Url, view!!.findViewById(R.id.mIvBrandOne))
            GlideUtil.loadImage(formatBrand2Url, view!!.findViewById(R.id.mIvBrandTwo))
            GlideUtil.loadImage(formatBrand3Url, view!!.findViewById(R.id.mIvBrandThree))
        }
    }

    /**
     * Hides the picture block without showing the empty view, unlike an empty successful response.
     */
    override fun onSearchCompresiveError() {
        view!!.findViewById<LinearLayout>(R.id.mLlPicture).visibility = View.GONE
    }

    /**
     * Shows at most three brands, and the "more" view only when more than three came back. For
     * example, 4 brands with total 1200 show three rows and "999+".
     */
    override fun onSearchBrandSuc(brandList: ArrayList<FollowBrandBean>?, total: Int) {
        if (brandList.isNullOrEmpty() || total == 0) {
            view!!.findViewById<ConstraintLayout>(R.id.mClBrands).visibility = View.GONE
            return
        }
        view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBrands).visibility = View.VISIBLE
        var showTotal = ""
        // The threshold uses the received list size, not total, so a list of 3 hides the "more"
        // view even when total is larger.
        if (brandList.size > 3) {
            mBrandAdapter?.setNewData(brandList.subList(0, 3))
            view!!.findViewById<TextView>(R.id.mTvBrandsNum).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.mViewBrands).visibility = View.VISIBLE
            view!!.findViewById<IconFontTextView>(R.id.mIvBrandsNum).visibility = View.VISIBLE
            showTotal = if (total > 999) "999+" else total.toString()
            view!!.findViewById<TextView>(R.id.mTvBrandsNum).text = "查看全部${showTotal}个品牌"
        } else {
            mBrandAdapter?.setNewData(brandList)
            view!!.findViewById<TextView>(R.id.mTvBrandsNum).visibility = View.INVISIBLE
            view!!.findViewById<View>(R.id.mViewBrands).visibility = View.GONE
            view!!.findViewById<IconFontTextView>(R.id.mIvBrandsNum).visibility = View.INVISIBLE
        }
    }

    override fun onSearchBrandError() {
        view!!.findViewById<ConstraintLayout>(R.id.mClBrands).visibility = View.GONE
    }

    /**
     * Same rules as onSearchBrandSuc: up to three bloggers, and a capped count label only when the
     * list has more than three.
     */
    override fun onSearchBloggerSuc(list: ArrayList<InsBloggerBean>?, total: Int) {
        if (list.isNullOrEmpty() || total == 0) {
            view!!.findViewById<ConstraintLayout>(R.id.mClBloggers).visibility = View.GONE
            return
        }
        view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClBloggers).visibility = View.VISIBLE
        var showTotal = ""
        // For example, 10 bloggers with total 10 show the first three and a label built from "10".
        if (list.size > 3) {
            mBloggerAdapter?.setNewData(list.subList(0, 3))
            showTotal = if (total > 999) "999+" else total.toString()
            view!!.findViewById<TextView>(R.id.mTvBloggersNum).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.mViewBloggers).visibility = View.VISIBLE
            view!!.findViewById<IconFontTextView>(R.id.mIvBloggersNum).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.mTvBloggersNum).text = "查看全部${showTotal}个Po主"
        } else {
            mBloggerAdapter?.setNewData(list)
            view!!.findViewById<TextView>(R.id.mTvBloggersNum).visibility = View.INVISIBLE
            view!!.findViewById<View>(R.id.mViewBloggers).visibility = View.GONE
            view!!.findViewById<IconFontTextView>(R.id.mIvBloggersNum).visibility = View.INVISIBLE
        }
    }

    /**
     * Unlike the other list callbacks, only an empty or null list hides the topic section; total
     * is used only for the label.
     */
    override fun onSearchSuc(total: Int, list: ArrayList<SearchTopicBean>?) {
        if (list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.mClTopic).visibility = View.GONE
            return
        }
        view!!.findViewById<LinearLayout>(R.id.mLlSearchEmpty).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.mClTopic).visibility = View.VISIBLE
        var showTotal = ""
        // With more than three topics, the first three are shown and the count is capped at "999+"
        // above 999.
        if (list.size > 3) {
            mSearchTopicAdapter?.setNewData(list.subList(0, 3))
            showTotal = if (total > 999) "999+" else total.toString()
            view!!.findViewById<TextView>(R.id.mTvTopicNum).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.mViewTopic).visibility = View.VISIBLE
            view!!.findViewById<IconFontTextView>(R.id.mIvTopicNum).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.mTvTopicNum).text = "查看全部${showTotal}个话题"
        } else {
            mSearchTopicAdapter?.setNewData(list)
            view!!.findViewById<TextView>(R.id.mTvTopicNum).visibility = View.INVISIBLE
            view!!.findViewById<View>(R.id.mViewTopic).visibility = View.GONE
            view!!.findViewById<IconFontTextView>(R.id.mIvTopicNum).visibility = View.INVISIBLE
        }

    }

    /**
     * A failed topic search hides its section and also shows the message as a toast.
     */
    override fun onSearchError(errorMsg: String) {
        view!!.findViewById<ConstraintLayout>(R.id.mClTopic).visibility = View.GONE
        ToastUtils.showToast(errorMsg)
    }

    override fun onSearch(word: String) {

    }

    override fun onSearchBloggerError() {
        view!!.findViewById<ConstraintLayout>(R.id.mClBloggers).visibility = View.GONE
    }

    /**
     * Unregisters from EventBus to balance the register in initWidget.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    fun onTopicFollowEventPost(event: EventTopicFollowModel) {
        // Sets subscribe to "1" or "0" on every topic row whose topicId matches the event, so
        // follow changes made elsewhere show here. The list is then rebound once.
        mSearchTopicAdapter?.data?.forEach {
            if (it.topicId == event.topicId) {
                it.subscribe = if (event.isFollow) "1" else "0"
            }
        }
        mSearchTopicAdapter?.notifyDataSetChanged()
    }

}
