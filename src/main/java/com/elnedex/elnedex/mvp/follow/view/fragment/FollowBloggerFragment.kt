/*
 * Shows the user's followed bloggers as a paged, searchable list and hands loading and follow
 * toggling to FollowBloggerPresenter. The sort dialog and the debounced search box set the
 * presenter's mRank and mKeyWords, then call getFirstPageBloggers. Results come back through
 * onNewListResult, which replaces the list, and onAddListResult, which appends pages requested by
 * the adapter's load-more. Every callback relies on mBloggerAdapter and the empty views that
 * initWidget creates. The EventBus registration and the search subscription made there are
 * released in onDestroyView.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.follow.impl.FollowBloggerContract
import com.elnedex.elnedex.mvp.follow.presenter.FollowBloggerPresenter
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBloggerAdapter
import com.elnedex.elnedex.mvp.follow.view.dialog.BottomFollowRankDialog
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_follow_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowBloggerFragment : BaseInjectFragment<FollowBloggerPresenter>(), FollowBloggerContract.View {

    /**
     * Becomes the adapter's empty view when a non-blank search returns no rows; mEmptyBloggerView
     * is used when the keyword is blank.
     */
    private var mEmptySearchView: View? = null
    private var mEmptyBloggerView: View? = null
    /**
     * A new dialog is built on each sort tap, so it opens with the current rank preselected.
     */
    var mRankDialog: BottomFollowRankDialog? = null
    lateinit var mBloggerAdapter: FollowBloggerAdapter
    /**
     * Kept so that onDestroyView can dispose the search stream and stop it driving the presenter
     * once the view is gone.
     */
    private var mSearchDisposable: Disposable? = null

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_detail
    }

    override fun initWidget() {
        super.initWidget()
        closeInputSoft()
        EventBus.getDefault().register(this)

        mRvList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Passes the tapped blogger to changeFollow; the outcome comes back through
        // onFollowChangeSuccess or showError.
        mBloggerAdapter = FollowBloggerAdapter(R.layout.item_follow_blogger) {
            mPresenter.changeFollow(it)
        }

        mTvIconSort.setOnClickListener {
            // Rank "1" maps to dialog option 0 and any other rank to option 1, the reverse of the
            // mapping applied after a choice.
            val defValue = if (mPresenter.mRank != "1") 1 else 0
            mRankDialog = BottomFollowRankDialog(context!!, R.layout.dialog_follow_rank_type, defValue) {
                // Labels for the current order and the chosen order are compared so that a track
                // log is written only when the order actually changes; rank "1" with choice 1 logs
                // a change, while choice 0 logs nothing.
                val isLatest = when (mPresenter.mRank) {
                    "1" -> "最近关注"
                    else -> "最早关注"
                }

                val wantType = when (it) {
                    0 -> "最近关注"
                    else -> "最早关注"
                }

                if (isLatest != wantType) {
                    val extra = mutableListOf<String>()
                    extra.add("Po主")
                    TrackLogManager.writeUserTrackLog(
                        "all_followed",
                        isLatest,
                        wantType,
                        null,
                        ApiConstants.MY_FOLLOW_SORT_CLICK_CODE,
                        extra
                    )
                }

                val dataList = mBloggerAdapter.data
                // Scrolls only when rows exist, so the reloaded first page shows from the top.
                if (dataList.isNotEmpty()) {
                    mRvList.scrollToPosition(0)
                }

                // Option 0 sorts by most recent follow ("1"), otherwise by earliest ("-1")
                mPresenter.mRank = if (it != 0) {
                    "-1"
                } else {
                    "1"
                }

                // Reloads even when the same option was picked again.
                mPresenter.getFirstPageBloggers()
            }
            mRankDialog?.show()
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The sort control is hidden while a keyword is typed and shown again once the
                // field is blank.
                if (s.isNullOrBlank()) {
                    mTvIconSort.visibility = View.VISIBLE
                } else {
                    mTvIconSort.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Logs a search click each time the field gains focus, not on each keystroke.
        etSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val extra = mutableListOf<String>()
                extra.add("Po主")
                TrackLogManager.writeUserTrackLog(
                    "all_followed",
                    "",
                    "",
                    null,
                    ApiConstants.MY_FOLLOW_SEARCH_CLICK_CODE,
                    extra
                )
            }
        }

        mRvList.adapter = mBloggerAdapter
        // Inflated against mRvList for its layout params but not attached; the adapter places it.
        mEmptyBloggerView = layoutInflater.inflate(R.layout.empty_follow_blogger_view, mRvList, false)
        mEmptyBloggerView?.findViewById<TextView>(R.id.mTvGoFollow)?.setOnClickListener {

            startActivity(Intent(activity, InsPictureListActivity::class.java))
        }
        mBloggerAdapter.setEmptyView(mEmptyBloggerView)
        mEmptySearchView = layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        // Suppresses the empty view until a result or error arrives, so it does not appear before
        // the first load finishes.
        mBloggerAdapter.isUseEmpty(false)

        mBloggerAdapter.setOnLoadMoreListener({
            mPresenter.getNextPageBloggers()
        }, mRvList)
        // RxTextView.textChanges also emits the current text on subscribe, so an empty keyword
        // reaches the presenter about 500 ms after setup. Each settled value then sets mKeyWords
        // and reloads the first page.
        mSearchDisposable = RxTextView.textChanges(etSearch)
            .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .switchMap {
                Observable.just(it.toString())
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mPresenter.mKeyWords = it
                mPresenter.getFirstPageBloggers()
            })

        mBloggerAdapter.setOnItemClickListener { adapter, view, position ->
            val insBeanData = adapter.data[position] as InsBloggerBean
            val intent = Intent(activity, BloggerDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(insBeanData))
            startActivity(intent)
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPageBloggers()
    }

    /**
     * Shows whichever empty view was last set.
     */
    override fun onListResultEmptyError() {
        mBloggerAdapter.isUseEmpty(true)
    }

    override fun onListResultNextError() {
        mBloggerAdapter.isUseEmpty(true)
        // Marks the load-more footer as failed so the next page can be requested again.
        mBloggerAdapter.loadMoreFail()
    }

    override fun onNewListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean) {
        // Picks the empty view by keyword; for example, keyword "abc" with an empty list shows
        // mEmptySearchView. A null list skips this step and keeps the previous empty view.
        list?.let {
            if (it.isEmpty()) {
                if (mPresenter.mKeyWords.isBlank()) {
                    mBloggerAdapter.setEmptyView(mEmptyBloggerView)
                } else {
                    mBloggerAdapter.setEmptyView(mEmptySearchView)
                }
            }
        }
        mBloggerAdapter.isUseEmpty(true)
        mBloggerAdapter.setNewData(list)

        // When hasNotMore is true, paging ends; otherwise the footer is reset for the next
        // request.
        if (hasNotMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean) {
        list?.let {
            // A null page appends nothing, but the paging state below is still updated.
            mBloggerAdapter.addData(it)
        }
        if (hasNotMore) {
            mBloggerAdapter.loadMoreEnd()
        } else {
            mBloggerAdapter.loadMoreComplete()
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
        val dataList = mBloggerAdapter.data
        // map is used only for its side effect. Every row with the same bloggerId flips 1 to 0,
        // and any other value becomes 1. A full rebind follows.
        dataList.map {
            if (it.bloggerId == insBloggerBean.bloggerId) {
                if (it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onNumSuc(total: Int) {

        // Assumes the host is FollowAllActivity and pushes the total follow count to it.
        with(activity as FollowAllActivity) {
            this.setBloggerNum(total)
        }
    }

    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        // Only event id 21 reloads the list; other ids are ignored.
        when (baseEventBean.eventId) {
            21 -> {
                mPresenter.getFirstPageBloggers()
            }
        }
    }

    override fun onDestroyView() {
        // Disposed before super so that no pending debounced value reaches the presenter after the
        // view is destroyed.
        mSearchDisposable?.dispose()
        mSearchDisposable = null
        super.onDestroyView()
        closeInputSoft()
        EventBus.getDefault().unregister(this)
    }

    fun closeInputSoft() {
        // The context!! call throws if the fragment is not attached.
        AppUtils.hideInputMethod(context!!, etSearch)
    }
}
