/*
 * Shows a two-column staggered grid of pictures from followed bloggers, with a horizontal row of
 * recently updated bloggers added as the grid's header. The presenter fetches both lists together.
 * Grid results come back through the base class's list callbacks, and header results come back
 * through onGetUpdatedBloggerSuccess or onGetUpdatedBloggerError. Both lists are fetched on first
 * load, on pull-to-refresh, on EventBus events with ids 20 or 23, and when the parent calls
 * onRefresh. The empty view stays disabled until the first grid result arrives. The search box
 * opens SearchActivity with a shared-element transition.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.follow.impl.FollowMainBloggerContract
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBloggerPresenter
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowInsPictureAdapter
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowNewUpdatedAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.view.fragment.OnFollowFragmentRefresh
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.fragment_follow_blogger.*

import org.greenrobot.eventbus.Subscribe

/**
 * description ：ins 博主Fragment
 */
class FollowMainBloggerFragment :
    BasePictureFragment<FollowMainBloggerPresenter>(),
    FollowMainBloggerContract.View, OnFollowFragmentRefresh {

    /**
     * Adapter for the header row, assigned inside createAdapter; being lateinit, any read before
     * createAdapter runs throws.
     */
    private lateinit var mUpdatedAdapter: FollowNewUpdatedAdapter

    override var currentPage: String = "all_followed"
    override var currentTag: String = "Po主"


    override fun getBigPictureTitle(): String =
        AppUtils.getString(R.string.follow)

    override fun getBigPictureSubTitle(): String =
        "INS"

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_blogger
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun createItemDecoration(): RecyclerItemDecoration? {
        return RecyclerItemDecoration(23, AppUtils.dp2px(2.5f))
    }

    /**
     * Builds the grid adapter, attaches its empty view, and wires a horizontal RecyclerView with
     * its own adapter into the grid's header.
     */
    override fun createAdapter(): BasePictureAdapter {
        val mAdapter = FollowInsPictureAdapter(activity!!)
        val emptyView = layoutInflater.inflate(
            R.layout.empty_follow_blogger_view,
            mRvList,
            false
        )
        emptyView.findViewById<TextView>(R.id.mTvGoFollow).setOnClickListener {
            startActivity(Intent(activity, InsPictureListActivity::class.java))
        }
        // The empty view is attached but turned off, so no empty page flashes before data loads;
        // onNewListResult and onListResultEmptyError turn it back on.
        mAdapter!!.emptyView = emptyView
        mAdapter!!.isUseEmpty(false)
        val headerView = layoutInflater.inflate(
            R.layout.layout_recycler_wrap,
            mRvList,
            false
        )
        // As a header view, the updated-bloggers row scrolls together with the grid items below
        // it.
        mAdapter!!.addHeaderView(headerView)

        headerView?.run {
            findViewById<RecyclerView>(R.id.mRvWrapList)?.run {
                layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            }
        }

        mUpdatedAdapter = FollowNewUpdatedAdapter()

        headerView?.run {
            findViewById<RecyclerView>(R.id.mRvWrapList)?.run {
                adapter = mUpdatedAdapter
            }
        }

        // Tapping a header item records a source tag, serializes that blogger to JSON under the
        // "data" extra, and opens BloggerDetailActivity.
        mUpdatedAdapter.setOnItemClickListener { adapter, view, position ->
            TrackLogManager.setSourceTag("最近更新")
            // The position indexes straight into the header adapter's data, and the cast assumes
            // every entry is an InsBloggerBean.
            var entity = mUpdatedAdapter.data[position] as InsBloggerBean
            var intent = Intent(activity, BloggerDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(entity));
            startActivity(intent)
        }

        return mAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns laid out vertically.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    }

    override fun initWidget() {
        super.initWidget()
        viewEditBg.setOnClickListener {
            startActivityWithTransition()
        }
        // Only pull-down refresh is enabled; paging by load-more is switched off here.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        // Pull-to-refresh reloads both lists, passing false where loadData uses the default
        // arguments.
        mSrlList.setOnRefreshListener {
            mPresenter.getFirstPictureList(false);
            mPresenter.getNewUpdatedBloggerList(false)
        }
    }

    private fun startActivityWithTransition() {
        // Each transition name must match the string in its Pair below, or that view will not take
        // part in the shared-element animation.
        ViewCompat.setTransitionName(etSearch, "etSearch")
        ViewCompat.setTransitionName(ivSearch, "ivSearch")
        ViewCompat.setTransitionName(viewEditBg, "viewEditBg")
        val searchIntent = Intent(activity, SearchActivity::class.java)
        val options = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            Pair<View, String>(etSearch, "etSearch"),
            Pair<View, String>(ivSearch, "ivSearch"),
            Pair<View, String>(viewEditBg, "viewEditBg")
        )
        // Passes type 4 to SearchActivity.
        searchIntent?.putExtra("type", 4)
        startActivity(searchIntent, options.toBundle())
    }

    /**
     * First load fetches the grid and the header row together.
     */
    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPictureList();
        mPresenter.getNewUpdatedBloggerList()
    }

    /**
     * After the header data is replaced, the grid jumps to position 0, which is the header itself,
     * so the new row is in view.
     */
    override fun onGetUpdatedBloggerSuccess(list: ArrayList<InsBloggerBean>?) {
        mUpdatedAdapter.setNewData(list)
        (mRvList.layoutManager as StaggeredGridLayoutManager).scrollToPosition(0)
    }

    override fun onGetUpdatedBloggerError(errorDesc: String?) {
        // On failure the header row is cleared with null and the error text is toasted.
        mUpdatedAdapter.setNewData(null)
        ToastUtils.showToast(errorDesc)
    }

    /**
     * Event ids 20 and 23 both reload both lists the same way; any other id is ignored.
     */
    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        if (baseEventBean.eventId == 20) {
            Log.d("baseEventBean", "1")
            mPresenter.getFirstPictureList();
            mPresenter.getNewUpdatedBloggerList()
        } else if (baseEventBean.eventId == 23) {
            Log.d("baseEventBean", "2")
            mPresenter.getFirstPictureList();
            mPresenter.getNewUpdatedBloggerList()
        }
    }

    /**
     * Turns the empty view on before clearing the data, so that the empty layout is what shows.
     */
    override fun onListResultEmptyError() {
        super.onListResultEmptyError()
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(null)
    }

    /**
     * The empty view is enabled before the base class applies the data, so an empty result can
     * display it.
     */
    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        mPictureAdapter?.isUseEmpty(true)
        super.onNewListResult(data, noMore)

    }

    /**
     * Called through OnFollowFragmentRefresh. It hides the loading overlay if it is showing, jumps
     * to the top, and then asks the refresh layout to start a refresh on its own.
     */
    override fun onRefresh() {
        if (viewLoading.visibility == View.VISIBLE) {
            viewLoading.visibility = View.GONE
        }
        scrollToTop();
        mSrlList.autoRefresh()
    }

    /**
     * An offset of 0 at position 0 puts the header flush with the top edge.
     */
    private fun scrollToTop() {
        //设置RecyclerView滚动到第一个item
        (mRvList.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(0, 0)

    }
}
