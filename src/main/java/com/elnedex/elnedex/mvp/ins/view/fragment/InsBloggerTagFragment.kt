/*
 * Fragment showing a paged list of bloggers for a tag, with all loading done by the injected
 * presenter. After setup, loadData asks for the first page, pull-to-refresh asks for it again, and
 * the adapter's load-more asks for the next page. The presenter answers through the list-result
 * and error callbacks below. Follow taps are logged, then sent to the presenter, and on success
 * the matching rows' subscribe flag is flipped locally.
 */
package com.elnedex.elnedex.mvp.ins.view.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.ins.impl.InsBloggerTagContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.presenter.InsBloggerTagPresenter
import com.elnedex.elnedex.mvp.ins.view.adapter.FindInsBloggerAdapter
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.fragment_ins_blogger_tag.*

class InsBloggerTagFragment : BaseInjectFragment<InsBloggerTagPresenter>(), InsBloggerTagContact.View {

	// Set in initWidget. Reading it earlier throws, so no result callback may arrive before that.
	private lateinit var mBloggerAdapter: FindInsBloggerAdapter

	override fun getLayoutId(): Int {
		return R.layout.fragment_ins_blogger_tag
	}

	override fun initInject() {
		fragmentComponent.inject(this)
	}

	// The view must be attached before init receives the fragment arguments.
	override fun initPresenter() {
		super.initPresenter()
		mPresenter.attachView(this)
		mPresenter.init(arguments)
	}

	override fun initWidget() {
		super.initWidget()
		mBloggerAdapter = FindInsBloggerAdapter {
			// Only a new follow is tracked, not an unfollow
			if (it.subscribe == null || it.subscribe != 1) {
				// Log payload: the first entry is an empty string and the second is the blogger
				// id, or an empty string when the id is null.
				val list= arrayListOf<String>()
				list.add("")
				list.add(it.bloggerId?:"")
				// A type of "best" logs the selected-recommended event, and any other type logs
				// the hot one.
				if(mPresenter.mType== "best") {
					TrackLogManager.writeUserTrackLog(
							"selected_recommended_bloggers",
							targetTag = arguments?.getString("tag") ?: "",
							code = ApiConstants.BLOGGER_FOLLOW_EVENT_CODE,
							list = list
					)
				}else{
					TrackLogManager.writeUserTrackLog(
							"hot_recommended_bloggers",
							targetTag = arguments?.getString("tag") ?: "",
							code = ApiConstants.BLOGGER_FOLLOW_EVENT_CODE,
							list = list
					)
				}
			}
			// The presenter is called for both follow and unfollow, because only the log is
			// skipped for an unfollow.
			mPresenter.changeFollowStatus(it)
		}
		mRvList.layoutManager = LinearLayoutManager(activity)
		mRvList.adapter = mBloggerAdapter
		mBloggerAdapter.setOnLoadMoreListener({
			mPresenter.getNextPageBlogger()
		}, mRvList)
		// The tag is stored as the source before the detail screen opens with the row serialized
		// to JSON under "data".
		mBloggerAdapter.setOnItemClickListener { adapter, _, position ->
			TrackLogManager.setSourceTag(arguments?.getString("tag") ?: "")
			startActivity(Intent(activity, BloggerDetailActivity::class.java).apply {
				putExtra("data", GsonUtil.toJson(adapter.data[position] as InsBloggerBean))
			})
		}
		// The adapter's load-more listener does the paging, so the refresh layout only handles
		// pull-to-refresh.
		mSrlList.setEnableLoadMore(false)
		mSrlList.setEnableOverScrollBounce(false)
		mSrlList.setEnableOverScrollDrag(false)
		mSrlList.setEnableNestedScroll(true)
		mSrlList.setOnRefreshListener {
			// This passes false, while the first load in loadData passes true.
			mPresenter.getFirstPageBlogger(false)
		}
	}

	override fun loadData() {
		super.loadData()
		mPresenter.getFirstPageBlogger(true)
	}

	// Stops the refresh spinner and marks the list as having no more pages.
	override fun onListResultEmptyError() {
		mSrlList.finishRefresh()
		mBloggerAdapter.loadMoreEnd()
	}

	override fun onListResultNextError() {
		mBloggerAdapter.loadMoreEnd()
	}

	// Replaces the whole list. noMore chooses between ending load-more and allowing another page.
	override fun onNewListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
		mSrlList.finishRefresh()
		if (noMore) {
			mBloggerAdapter.loadMoreEnd()
		} else {
			mBloggerAdapter.loadMoreComplete()
		}
		mBloggerAdapter.setNewData(list)
	}

	override fun onAddListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
		if (noMore) {
			mBloggerAdapter.loadMoreEnd()
		} else {
			mBloggerAdapter.loadMoreComplete()
		}
		// A null or empty page leaves the current rows unchanged.
		if (!list.isNullOrEmpty()) mBloggerAdapter.addData(list)
	}

	override fun showError(msg: String?) {
		super.showError(msg)
		// A follow change that failed leaves its button loading: bind the rows again.
		mBloggerAdapter.notifyDataSetChanged()
	}

	override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
		// Every row with the same bloggerId flips its flag: 1 becomes 0, and null or any other
		// value becomes 1.
		mBloggerAdapter.data.forEach {
			if (it.bloggerId == insBloggerBean.bloggerId) {
				if (it.subscribe != null && it.subscribe == 1) {
					it.subscribe = 0
				} else {
					it.subscribe = 1
				}
			}
		}
		mBloggerAdapter.notifyDataSetChanged()
	}
}
