/*
 * Shows one blogger's profile page, with a picture and video pager, a header, tags, related brands
 * and a list of recommended bloggers. initWidget wires the follow and back buttons and passes the
 * launch intent to the presenter. The presenter then fills the page through bindView and
 * onGetRecommendBloggerSuccess. Follow changes come back through EventBus events in
 * onRefreshFollow and through onFollowChangeSuccess. Each keeps the main follow button and the
 * subscribe flags of matching recommendation rows in step. Recommended bloggers are requested only
 * once the blogger is followed, and the mViewOpen header expands or collapses them.
 */
package com.elnedex.elnedex.mvp.blogger.view

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.impl.BloggerMainDetailContract
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerMainDetailPresenter
import com.elnedex.elnedex.mvp.blogger.view.adapter.BloggerDetailRecommendAdapter
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerPictureFragment
import com.elnedex.elnedex.mvp.blogger.view.fragment.BloggerVideoFragment
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandLabelAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.adapter.BrandRelatedAdapter
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_blogger_detail.*

import org.greenrobot.eventbus.Subscribe

/**
 *    desc   : 博主主页
 */
class BloggerDetailActivity : BaseInjectActivity<BloggerMainDetailPresenter>(),
    BloggerMainDetailContract.View {

    // 相关博主
    private var mRecommendBloggerAdapter: BloggerDetailRecommendAdapter? = null

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this@BloggerDetailActivity)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        // A null source tag becomes an empty string, but the source page is passed on as it is.
        mPresenter.mFromTag = TrackLogManager.mSourceTag ?: ""
        mPresenter.mLastPageName = TrackLogManager.mSourcePage

        // The button stays in its loading state until changeStatus is called again, either by
        // changeDetailFollowStatus for a matching follow event or by bindView.
        mTvFollow.setOnClickListener {
            mPresenter.changeFollow()
            mTvFollow.changeStatus(LoadingButton.STATUS_LOADING)
        }

        mTvBack.setOnClickListener {
            finish()
        }

        mPresenter.initData(intent)

        val tabs = resources.getStringArray(R.array.array_po)
        val mFragments = arrayListOf<Fragment>()

        mFragments.add(BloggerPictureFragment())
        mFragments.add(BloggerVideoFragment())

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, tabs, mFragments, false)
        mVp.adapter = fragmentAdapter
        mSlTl.setViewPager(mVp, tabs)
        mSlTl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {

            }

            override fun onTabReselect(position: Int) {

            }

        })
        mSlTl.onPageSelected(0)

        // This runs after initData, so the bean the presenter holds at this point decides the
        // tabs. bindView repeats the same check when bound data arrives. With no videos (a null or
        // zero videoNum) the strip is hidden and paging is locked to the picture tab.
        if ((mPresenter.getBloggerInfo()?.videoNum ?: 0) > 0) {
            mSlTl.visibility = View.VISIBLE
            mVp.isScrollEnabled(true)
        } else {
            mSlTl.visibility = View.GONE
            mVp.isScrollEnabled(false)
        }
    }

    /**
     * Reads the displayed title, so it returns the text set from nickName once bindView has run.
     */
    fun getBloggerName(): String {
        return mTvTitles.text.toString()
    }

    /**
     * 绑定ui
     */
    override fun bindView(insBloggerBean: InsBloggerBean?) {

        mTvTitles.text = insBloggerBean?.nickName

        if ((insBloggerBean?.videoNum ?: 0) > 0) {
            mSlTl.visibility = View.VISIBLE
            mVp.isScrollEnabled(true)
        } else {
            mSlTl.visibility = View.GONE
            mVp.isScrollEnabled(false)
        }

        GlideUtil.loadUserCircle(
            AppUtils.formatPictureUrlFromDp(insBloggerBean?.headImg, 70),
            mIvHeader
        )
        mTvFans.text = "${AppUtils.formatTotalNumber(insBloggerBean?.fansNum)}"
        mTvBlog.text = "${AppUtils.formatTotalNumber(insBloggerBean?.blogNum)}"

        if (insBloggerBean?.introduction.isNullOrBlank()) {
            mTvDes.visibility = View.GONE
        } else {
            if (mTvDes.visibility != View.VISIBLE) {
                mTvDes.visibility = View.VISIBLE
            }
            // The introduction is written only while the text is blank, so a later bindView call
            // never replaces a description that is already shown.
            if (mTvDes.text.isNullOrBlank()) {
                mTvDes.text = insBloggerBean?.introduction
            }
        }
        mTvBloggerName.text = insBloggerBean?.fullName

        mRvList.layoutManager = LinearLayoutManager(
            this@BloggerDetailActivity,
            RecyclerView.HORIZONTAL,
            false
        )
        // Each bindView call builds a new adapter, so any recommendation rows loaded before it are
        // dropped.
        mRecommendBloggerAdapter = BloggerDetailRecommendAdapter(R.layout.item_blogger_detail_recommend)
        mRvList.adapter = mRecommendBloggerAdapter

        mRecommendBloggerAdapter?.setOnFollowClick {
            mPresenter.changeFollowStatus(it)
        }

        mRvList.setHasFixedSize(true)
        // Opens another instance of this activity for the tapped blogger, passing the bean as JSON
        // under the "data" extra. The tracking flags are set globally before the launch; the new
        // instance's initWidget reads TrackLogManager's source values.
        mRecommendBloggerAdapter?.setOnItemClickListener { adapter, _, position ->
            val bloggerItem = adapter.data[position] as InsBloggerBean

            val intent = Intent(this, BloggerDetailActivity::class.java)
            TrackLogManager.mIsAllowRepeated = true
            TrackLogManager.setSourceTag("你可能感兴趣")
            intent.putExtra("data", GsonUtil.toJson(bloggerItem))
            startActivity(intent)
        }

        mViewOpen.setOnClickListener {
            if (mRvList.visibility == View.GONE) {
                showRecommendBloggerList()
            } else {
                hideRecommendBloggerList()
            }
        }

        // Both adapters inflate the same label item layout.
        val mBrandLabelAdapter = BrandLabelAdapter(R.layout.item_brand_tonality_label)
        val mBrandBearAdapter = BrandRelatedAdapter(R.layout.item_brand_tonality_label)

        mRvLabelList?.let {
            it.layoutManager = FlexboxLayoutManager(this)
        }
        mRvLabelList?.adapter = mBrandLabelAdapter

        if (insBloggerBean?.bloggerTags.isNullOrEmpty()) {
            mRvLabelList.visibility = View.GONE
        } else {
            mRvLabelList.visibility = View.VISIBLE
            mBrandLabelAdapter.setNewData(insBloggerBean?.bloggerTags)
        }

        // 相关品牌
        mRvBrandList?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        mRvBrandList?.adapter = mBrandBearAdapter
        if (insBloggerBean?.brandList.isNullOrEmpty()) {
            mTvTitle.visibility = View.GONE
            mRvBrandList.visibility = View.GONE
        } else {
            mTvTitle.visibility = View.VISIBLE
            mRvBrandList.visibility = View.VISIBLE
            mBrandBearAdapter.setNewData(insBloggerBean?.brandList)
        }
        mBrandBearAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this, BrandDetailActivity::class.java)
            // Brand list entries are cast to String, and that string is handed to the brand page
            // under "brand".
            intent.putExtra("brand", adapter.data[position] as String)
            startActivity(intent)
        }

        // Only a subscribe value of 1 counts as followed; 0, any other number or a null bean shows
        // the button unselected. A followed blogger triggers a recommendation fetch with false, so
        // the list arrives collapsed.
        val mIsFollow = insBloggerBean?.subscribe == 1
        if (mIsFollow) {
            // 已关注
            mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            mPresenter.getRecommendBlogger(false)
        } else {
            // 未关注
            mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
        }

        mTvFollow.isSelected = mIsFollow
    }

    /**
     * 改变详情  关注按钮状态
     */
    private fun changeDetailFollowStatus(isFollowed: Boolean) {
        // The subscribe flag is written into the presenter's bean, so getBloggerDetail and later
        // checks see the new state.
        if (isFollowed) {
            mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            mPresenter.getBloggerInfo()?.subscribe = 1
        } else {
            mPresenter.getBloggerInfo()?.subscribe = 0
            mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        mTvFollow.isSelected = isFollowed
    }


    /**
     * 刷新关注状态
     */
    @Subscribe
    fun onRefreshFollow(eventBean: EventBloggerFollowModel) {

        // Only an event for this page's blogger changes the main button and the recommendation
        // area. On a follow with no rows loaded, recommendations are fetched with true so they
        // open expanded. If the adapter has not been created yet, the comparison is false and the
        // views are simply shown.
        if (eventBean.bloggerId == mPresenter.getBloggerInfo()?.bloggerId) {
            changeDetailFollowStatus(eventBean.isFollow)

            if (eventBean.isFollow) {
                if (mRecommendBloggerAdapter?.data?.isEmpty() == true) {
                    mPresenter.getRecommendBlogger(true)
                } else {
                    mGvRecommend?.visibility = View.VISIBLE
                    mRvList?.visibility = View.VISIBLE
                }
            } else {
                mGvRecommend?.visibility = View.GONE
                mRvList?.visibility = View.GONE
            }
        }

        // Any recommended row with the event's id gets its flag updated, whether or not that id is
        // the page's blogger.
        mRecommendBloggerAdapter?.data?.forEach {
            if (it.bloggerId == eventBean.bloggerId) {
                it.subscribe = if (eventBean.isFollow) 1 else 0
            }
        }

        mRecommendBloggerAdapter?.notifyDataSetChanged()
    }

    private fun hideRecommendBloggerList() {
        // A rotation of 360 looks the same as 0, so the arrow returns to its resting direction;
        // 180 flips it while the list is open.
        mIvRightDown?.rotation = 360.0f
        mRvList?.visibility = View.GONE
    }

    private fun showRecommendBloggerList() {
        mRvList?.visibility = View.VISIBLE
        mIvRightDown?.rotation = 180.0f
    }

    override fun onGetRecommendBloggerSuccess(list: ArrayList<InsBloggerBean>?, isShow: Boolean) {
        // An empty or null result hides the arrow and label but leaves mGvRecommend and the list
        // as they were.
        if (list.isNullOrEmpty()) {
            mIvRightDown?.visibility = View.GONE
            mTvRecommendLabel?.visibility = View.GONE
            return
        }

        // 推荐博主埋点
        val labels = ArrayList<String>()
        // Integer division: an mStart of 54 logs "3", and any mStart from 0 to 26 logs "1".
        labels.add((mPresenter.mStart / 27 + 1).toString())
        labels.add("${list.size}")
        TrackLogManager.writeUserTrackLog(
            "blogger_detail",
            dataType = "image",
            code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
            list = labels
        )

        mGvRecommend?.visibility = View.VISIBLE
        mRecommendBloggerAdapter?.setNewData(list)
        // isShow is true only when the fetch came from a new follow event; the fetch made in
        // bindView passes false.
        if (isShow) {
            showRecommendBloggerList()
        } else {
            hideRecommendBloggerList()
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mRecommendBloggerAdapter?.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean?) {
        // The flag is flipped instead of copied from the returned bean: 1 becomes 0, and any other
        // value becomes 1.
        mRecommendBloggerAdapter?.data?.forEach {
            if (it.bloggerId == insBloggerBean?.bloggerId) {
                it.subscribe = if (it.subscribe != 1) 1 else 0
            }
        }

        mRecommendBloggerAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the presenter's bean, which includes subscribe changes made by
     * changeDetailFollowStatus.
     */
    fun getBloggerDetail(): InsBloggerBean? {
        return mPresenter.getBloggerInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blogger_detail
    }

    override fun onResume() {
        super.onResume()
        // The page view is logged on every resume, including when the user returns from a blogger
        // or brand page opened from here.
        TrackLogManager.writeTrackLog("blogger_detail")
    }
}
