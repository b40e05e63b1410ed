/*
 * Shows blogger search results as a paged list that the hosting search screen drives through
 * onSearch. Each new word is stored in the presenter, and then the first page is requested. The
 * presenter answers through the result and error callbacks, which fill the adapter and set whether
 * more pages may load. Reaching the list end asks for the next page. Follow taps go to the
 * presenter, and onFollowChangeSuccess flips the row locally. The EventBus registration made in
 * initWidget lasts until onDestroy, and during that time an event with id 21 reloads the first
 * page.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBloggerAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity
import com.elnedex.elnedex.mvp.search.impl.SearchBloggerTypeContract
import com.elnedex.elnedex.mvp.search.presenter.SearchBloggerTypePresenter
import com.elnedex.elnedex.mvp.search.view.activity.OnStartSearch
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.empty_search_blogger.view.*
import kotlinx.android.synthetic.main.fragment_search_blogger.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchBloggerTypeFragment : BaseInjectFragment<SearchBloggerTypePresenter>(),
    SearchBloggerTypeContract.View, OnStartSearch {

    override fun getLayoutId(): Int = R.layout.fragment_search_blogger

    private lateinit var mBloggerAdapter: FollowBloggerAdapter

    /**
     * Last word sent to the presenter; it starts null, so the first word always goes through.
     */
    private var mSearchStr: String? = null

    /**
     * Turning the empty view on before clearing the rows makes the empty layout, with its include
     * link, appear in place of stale results.
     */
    override fun onListResultEmptyError() {
        mBloggerAdapter.isUseEmpty(true)
        mBloggerAdapter.setNewData(null)
    }

    /**
     * Rows already loaded stay; only the load-more footer is marked as failed.
     */
    override fun onListResultNextError() {
        mBloggerAdapter.isUseEmpty(true)
        mBloggerAdapter.loadMoreFail()
    }

    /**
     * Replaces every row; hasNotMore true stops further next-page requests, false lets the next
     * scroll to the end ask again.
     */
    override fun onNewListResult(data: ArrayList<InsBloggerBean>?, hasNotMore: Boolean) {
        mBloggerAdapter.isUseEmpty(true)
        mBloggerAdapter.setNewData(data)
        if (hasNotMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
    }

    /**
     * Null data adds nothing but still settles the load-more state, so the footer does not stay
     * loading.
     */
    override fun onAddListResult(data: ArrayList<InsBloggerBean>?, hasNotMore: Boolean) {
        if (data != null) {
            mBloggerAdapter.addData(data)
        }
        if (hasNotMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
    }

    /**
     * A repeated word is ignored: onSearch("a") then onSearch("a") loads once. initWord must run
     * before getFirstPageBloggers so the first page uses the new word.
     */
    override fun onSearch(word: String) {
        if (word == mSearchStr) return
        mSearchStr = word
        mPresenter.initWord(word)
        mPresenter.getFirstPageBloggers()
    }

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    override fun showLoading() {
        // Only writes the visibility when it differs.
        if (viewLoading.visibility != View.VISIBLE) {
            viewLoading.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (viewLoading.visibility != View.GONE) {
            viewLoading.visibility = View.GONE
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Paired with the unregister in onDestroy; refreshBrandList only gets events in between.
        EventBus.getDefault().register(this)
        mRvList.layoutManager = LinearLayoutManager(mContext)
        //定义适配器
        mBloggerAdapter = FollowBloggerAdapter(R.layout.item_follow_blogger,
            { mPresenter.changeFollow(it) })
        mRvList.adapter = mBloggerAdapter
        // Next pages are answered by onAddListResult or onListResultNextError.
        mBloggerAdapter.setOnLoadMoreListener({
            mPresenter.getNextPageBloggers()
        }, mRvList)
        mBloggerAdapter.setOnItemClickListener { adapter, view, i ->
            TrackLogManager.writeUserTrackLog("search_result",
                dataType = "blogger",
                code = ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                list = mutableListOf(i.toString()))
            val bean = adapter.data[i] as InsBloggerBean
            TrackLogManager.setSourceTag("Po主")
            val intent = Intent(activity, BloggerDetailActivity::class.java).apply {
                this.putExtra("data", GsonUtil.toJson(bean))
            }
            startActivity(intent)
        }

        val emptyView =
            layoutInflater.inflate(R.layout.empty_search_blogger,
                mRvList,
                false)
        emptyView.mTvInclude.setOnClickListener {
            val intent = Intent(activity, IncludeInsBloggerActivity::class.java)
            startActivity(intent)
        }
        mBloggerAdapter.emptyView = emptyView
        // Kept off until the first result callback, so the list shown before any search does not
        // show the empty message.
        mBloggerAdapter.isUseEmpty(false)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(bean: InsBloggerBean) {
        // map is used only for its side effect. Each row with the same bloggerId toggles:
        // subscribe 1 becomes 0, while null or any other value becomes 1.
        mBloggerAdapter.data.map {
            if (it.bloggerId == bean.bloggerId) {
                if (it.subscribe != null && it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBloggerAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        // Only id 21 reloads, with the word already held by the presenter; other ids are ignored.
        when (baseEventBean.eventId) {
            //重新获取数据
            21 -> mPresenter.getFirstPageBloggers()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
