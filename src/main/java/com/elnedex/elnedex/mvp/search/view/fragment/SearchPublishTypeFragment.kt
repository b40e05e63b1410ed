/*
 * Shows publish-meeting results for a search word in a paged two-column grid. onSearch hands a new
 * word to the presenter and asks for the first page. The presenter answers through
 * onNewListResult, onAddListResult and the error callbacks, which replace or append adapter data
 * and set the load-more state. Scrolling near the end calls getNextPageList. A tap logs a tracking
 * event and opens PublishMeetingDetailActivity for that show. The empty view stays off until a
 * result arrives.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity
import com.elnedex.elnedex.mvp.picture.view.adapter.PublishMeetingAdapter
import com.elnedex.elnedex.mvp.search.impl.SearchPublishTypeContract
import com.elnedex.elnedex.mvp.search.presenter.SearchPublishTypePresenter
import com.elnedex.elnedex.mvp.search.view.activity.OnStartSearch
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.fragment_search_publish.*

class SearchPublishTypeFragment : BaseInjectFragment<SearchPublishTypePresenter>(), SearchPublishTypeContract.View,
        OnStartSearch {

    // Last word searched, used to skip duplicate searches.
    private var mSearchStr: String? = null
    private lateinit var mMeetingAdapter: PublishMeetingAdapter

    override fun getLayoutId(): Int = R.layout.fragment_search_publish

    // Repeating the current word returns early, so the list is not refetched. The word is set on
    // the presenter before the first page is requested.
    override fun onSearch(word: String) {
        if (mSearchStr == word) {
            return
        }

        this.mSearchStr = word
        mPresenter.initWord(word)
        mPresenter.getFirstPageList()
    }

    override fun initInject() {
        super.initInject()
        this.fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()

        this.mRvList.layoutManager = GridLayoutManager(activity, 2)
        this.mMeetingAdapter = PublishMeetingAdapter(activity!!, R.layout.item_publish_meeting)
        // Load-more fires while 15 items are still left below the visible area.
        this.mMeetingAdapter.setPreLoadNumber(15)
        this.mRvList.adapter = this.mMeetingAdapter
        this.mRvList.addItemDecoration(RecyclerItemDecoration(11, AppUtils.dp2px(2f), 0))

        // Binding the listener to mRvList lets the adapter detect the scroll to the end.
        this.mMeetingAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter.getNextPageList()
            }
        }, this.mRvList)

        // i is the adapter position, and it is logged as a one-element string list.
        this.mMeetingAdapter.setOnItemClickListener { adapter, _, i ->
            val list = ArrayList<String>()
            list.add(i.toString())
            TrackLogManager.writeUserTrackLog(
                targetPage = "search_result",
                dataType = "runway",
                code = ApiConstants.SEARCH_RESULT_LIST_CLICK_EVENT_CODE,
                list = list
            )

            // Data is cast to BasePictureBean, and its brand, city, classify, season and show id
            // are passed to the detail screen as extras.
            val data = adapter.data[i] as BasePictureBean
            val intent = Intent(activity, PublishMeetingDetailActivity::class.java)
            intent.putExtra("brand", data.brand)
            intent.putExtra("city", data.city)
            intent.putExtra("type", data.showClassify)
            intent.putExtra("season", data.season)
            intent.putExtra("showId", data.showId)
            startActivity(intent)
        }

        // The view is inflated without attaching it. Disabling it here keeps the "no results"
        // layout hidden before the first search returns.
        val emptyView = layoutInflater.inflate(R.layout.empty_search, this.mRvList, false)
        this.mMeetingAdapter.emptyView = emptyView
        this.mMeetingAdapter.isUseEmpty(false)
    }

    // An empty result turns the empty view on and clears the data, so the placeholder shows
    // instead of old results.
    override fun onListResultEmptyError() {
        this.mMeetingAdapter.isUseEmpty(true)
        this.mMeetingAdapter.setNewData(null)
    }

    // Replaces all data for a new search. When hasNotMore is true, load-more ends and no further
    // page is requested. Otherwise load-more is completed and the next page can be requested.
    override fun onNewListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        this.mMeetingAdapter.isUseEmpty(true)
        this.mMeetingAdapter.setNewData(data)
        if (hasNotMore) {
            mMeetingAdapter.loadMoreEnd()
        } else {
            this.mMeetingAdapter.loadMoreComplete()
        }
    }

    // A null page appends nothing but still updates the load-more state, so the footer never stays
    // stuck loading.
    override fun onAddListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        if (data != null) {
            this.mMeetingAdapter.addData(data)
        }

        if (hasNotMore) {
            mMeetingAdapter.loadMoreEnd()
        } else {
            this.mMeetingAdapter.loadMoreComplete()
        }
    }

    override fun onListResultNextError() {
        // Marks the pending page load as failed instead of leaving it in the loading state.
        this.mMeetingAdapter.loadMoreFail()
    }

    override fun showLoading() {
        // Visibility is only written when it changes, so repeated calls do nothing.
        if (this.viewLoading.visibility != View.VISIBLE) {
            this.viewLoading.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (this.viewLoading.visibility != View.GONE) {
            this.viewLoading.visibility = View.GONE
        }
    }
}
