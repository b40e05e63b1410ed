/*
 * Shows a pageable list of recommended ins bloggers and lets the user follow or unfollow them,
 * with links to search, adding a blogger, tag lists and a blogger's detail screen. The injected
 * presenter does the loading and the follow changes. The activity forwards taps, pull-to-refresh
 * and load-more requests to it. The presenter answers through the View callbacks: first-page
 * results replace the adapter's rows, next-page results are appended, and a successful follow
 * change flips the subscribe flag on the matching rows.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.ins.impl.InsFindBloggerContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.presenter.InsFindBloggerPresenter
import com.elnedex.elnedex.mvp.ins.view.adapter.FindInsBloggerAdapter
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activiy_ins_find_blogger.*

/**
 * description: 找 ins博主
 *
 */
class InsFindBloggerActivity : BaseInjectActivity<InsFindBloggerPresenter>(),
    InsFindBloggerContact.View {

    // Created in initWidget, so presenter callbacks that touch it must not arrive before
    // initWidget has run.
    private lateinit var mBloggerAdapter: FindInsBloggerAdapter

    override fun initInject() {
        // Fills mPresenter, so this must run before initPresenter attaches the view.
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        mTvIconSearch.setOnClickListener {

            TrackLogManager.setSourceTag("找博主")
            startActivity(Intent(this, SearchActivity::class.java).apply {
                putExtra("type", 4)
            })
        }
        mTvIconAdd.setOnClickListener {
            startActivity(Intent(this, IncludeInsBloggerActivity::class.java))
        }
        mTvBack.setOnClickListener {
            finish()
        }

        // Receives the tapped row's bean. The outcome comes back through onFollowChangeSuccess or
        // showError.
        mBloggerAdapter = FindInsBloggerAdapter {
            mPresenter.changeFollowStatus(it)
        }
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mBloggerAdapter
        // Each load-more request is answered by onAddListResult or onListResultNextError.
        mBloggerAdapter.setOnLoadMoreListener({
            mPresenter.getNextPageRecommendBlogger()
        }, mRvList)

        mBloggerAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as InsBloggerBean
            startActivity(Intent(this, BloggerDetailActivity::class.java).apply {
                putExtra("data", GsonUtil.toJson(bean))
            })
        }
        // Paging is driven by the adapter's load-more footer, so the refresh layout only handles
        // pull-to-refresh.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        mSrlList.setOnRefreshListener {
            // Passes false here, while loadData calls the same method without an argument.
            mPresenter.getFirstPageRecommendBlogger(false)
        }

        mViewLeft.setOnClickListener {
            startActivity(Intent(this, FindInsWithTagActivity::class.java).apply {
                putExtra("type", "hot")
            })
        }

        mViewRight.setOnClickListener {
            startActivity(Intent(this, FindInsWithTagActivity::class.java).apply {
                putExtra("type", "best")
            })
        }


    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPageRecommendBlogger()
    }

    override fun onListResultEmptyError() {
        // Ends the refresh spinner and closes the footer, so no next-page request follows an empty
        // first page.
        mSrlList.finishRefresh()
        mBloggerAdapter.loadMoreEnd()
    }

    override fun onListResultNextError() {
        mBloggerAdapter.loadMoreEnd()
    }

    override fun onNewListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
        mSrlList.finishRefresh()

        // When noMore is true, loadMoreEnd stops further paging; otherwise loadMoreComplete lets
        // the next scroll to the end ask for another page.
        if (noMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
        // Replaces every row, so a refresh drops previously appended pages.
        mBloggerAdapter.setNewData(list)
    }

    override fun onAddListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
        if (noMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
        // A null or empty page only updates the footer state.
        if (!list.isNullOrEmpty()) {
            mBloggerAdapter.addData(list)
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
        // map is used only for its side effects. Every row with the same bloggerId is toggled:
        // null or any value other than 1 becomes 1 (for example 2 becomes 1), and 1 becomes 0.
        mBloggerAdapter.data.map { bean ->
            if (bean.bloggerId == insBloggerBean.bloggerId) {
                if (bean.subscribe == null || bean.subscribe != 1) {
                    bean.subscribe = 1
                } else {
                    bean.subscribe = 0
                }
            }
        }
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from a screen opened here.
        TrackLogManager.writeTrackLog("recommended_bloggers")
    }

    override fun getLayoutId(): Int {
        return R.layout.activiy_ins_find_blogger
    }
}
