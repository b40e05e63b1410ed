/*
 * Shows topic search results as a paged list where each topic can be followed or unfollowed and
 * opened on its detail page. The host calls onSearch with a word, and the presenter stores it and
 * loads the first page. Results come back through onSearchSuc or onSearchError with a start value:
 * 0 marks the first page, which replaces the rows, and any other value marks a later page, which
 * is appended. Scrolling to the end asks the presenter for the next page. Follow changes posted on
 * the EventBus are copied into the rows; the fragment is registered in initWidget and unregistered
 * in onDestroy.
 */
package com.elnedex.elnedex.mvp.search.view.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.impl.SearchTopicContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.mvp.search.presenter.SearchTopicPresenter
import com.elnedex.elnedex.mvp.search.view.activity.OnStartSearch
import com.elnedex.elnedex.mvp.search.view.adapter.SearchTopicAdapter
import com.elnedex.elnedex.utils.ToastUtils
import kotlinx.android.synthetic.main.layout_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SearchTopicFragment : BaseInjectFragment<SearchTopicPresenter>(), SearchTopicContract.View, OnStartSearch {


    override fun onSearch(word: String) {
        // Sending the current word again is ignored, so the list is not reloaded and paging is not
        // reset.
        if (mPresenter.getContent() == word) return
        mPresenter.setContent(word)
        // The empty view is turned on before the request, so a first page with no results shows
        // the empty-search layout.
        mAdapter?.isUseEmpty(true)
        mPresenter.doSearchTopic(true)
    }

    override fun onSearchError(start: Int, errorMsg: String) {
        // Only a failed first page (start 0) turns the empty view on; a failure on a later page
        // keeps the rows already shown.
        if (start == 0) {
            mAdapter?.isUseEmpty(true)
        }
        mAdapter?.loadMoreEnd()
        ToastUtils.showToast(errorMsg)
    }

    override fun onSearchSuc(start: Int, list: ArrayList<SearchTopicBean>?) {
        // With a null or empty list, a first page clears the old rows so the empty view appears.
        // On any page, loadMoreEnd stops further paging.
        if (list == null || list.isEmpty()) {
            if (start == 0) {
                mAdapter?.setNewData(null)
                mAdapter?.isUseEmpty(true)
            }
            mAdapter?.loadMoreEnd()
            return
        }
        mAdapter?.isUseEmpty(false)

        // For example, start 0 with 10 topics replaces the rows, and a later call with 10 more
        // appends them for 20 in all; loadMoreComplete lets the next scroll request another page.
        if (start == 0) {
            mAdapter?.setNewData(list)
        } else {
            mAdapter?.addData(list)
        }


        mAdapter?.loadMoreComplete()

    }

    /**
     * Created in initWidget; before that it is null, which is why every use goes through ?.
     */
    private var mAdapter: SearchTopicAdapter? = null


    override fun getLayoutId(): Int = R.layout.layout_recycler

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Attaching lets the presenter send onSearchSuc and onSearchError back to this fragment.
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        EventBus.getDefault().register(this)
        mRvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter = SearchTopicAdapter {
            // A subscribe value of "1" means the topic is followed, so it is unfollowed; any other
            // value follows it. A missing topicId is sent as "".
            if (it.subscribe == "1") {
                mPresenter.unFollow(it.topicId ?: "")
            } else {
                mPresenter.follow(it.topicId ?: "")
            }
        }
        val empty = layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        mAdapter?.setEmptyView(empty)
        mAdapter?.isUseEmpty(true)
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                i: Int
            ) {
                val bean = if (mAdapter == null || mAdapter?.data == null) null else
                    mAdapter?.data!![i]
                // An unread row (recentStatus "0") is marked "1", and only that row is redrawn
                // before the detail page opens.
                if (bean != null && bean.recentStatus == "0") {
                    bean.recentStatus = "1"
                    mAdapter?.notifyItemChanged(i)
                }
                // The detail page gets the id, the followed state as a Boolean and the name; when
                // there is no bean these fall back to "", false and "".
                val detailIntent = Intent(activity, InsTopicDetailActivity::class.java)
                detailIntent.putExtra("id", bean?.topicId ?: "")
                detailIntent.putExtra("sub", bean?.subscribe == "1")
                detailIntent.putExtra("name", bean?.content ?: "")
                startActivity(detailIntent)
            }
        }
        mRvList.adapter = mAdapter
        mAdapter?.setOnLoadMoreListener ({
            // false continues with the stored word instead of starting over, so the next page is
            // fetched.
            mPresenter.doSearchTopic(false)
        }, mRvList)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onTopicFollowEventPost(event: EventTopicFollowModel) {
        // Every row whose topicId matches the event is updated, duplicates included, and then the
        // whole list is bound again.
        if (mAdapter?.data != null) {
            for (item in mAdapter!!.data!!) {
                if (item.topicId == event.topicId) {
                    item.subscribe = if (event.isFollow) "1" else "0"
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }


}
