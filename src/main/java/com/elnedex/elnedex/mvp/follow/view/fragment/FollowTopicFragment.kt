/*
 * Shows the user's followed topics in a paged list and lets them sort, search, follow and
 * unfollow. initWidget sets up the list, both empty views, the sort dialog and a debounced search
 * box. Each of these sets mPresenter.mRank or mContent and then calls getFirstPageList(true). The
 * presenter replies through onNewListResult or onAddListResult, or through the error callbacks.
 * Follow changes made elsewhere arrive over EventBus and update matching rows. The search
 * subscription and the EventBus registration start in initWidget and are released in
 * onDestroyView.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.follow.impl.FollowTopicContract
import com.elnedex.elnedex.mvp.follow.presenter.FollowTopicPresenter
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.follow.view.dialog.BottomFollowRankDialog
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.mvp.search.view.adapter.SearchTopicAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowTopicFragment : BaseInjectFragment<FollowTopicPresenter>(), FollowTopicContract.View {
    /**
     * Hides the keyboard for the search field; requireView throws if the fragment has no view at
     * the time.
     */
    fun closeInputSoft() {
        AppUtils.hideInputMethod(
            requireContext(),
            requireView().findViewById<com.elnedex.elnedex.widget.CloseEditText>(
                R.id.etSearch
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_detail
    }

    /**
     * Empty view used when the result list is empty and no search text is set; its button opens
     * InsPictureListActivity.
     */
    private var mEmptyTopicView: View? = null
    /**
     * Empty view used when a non-blank search matched nothing.
     */
    private var mEmptySearchView: View? = null
    private var mRankDialog: BottomFollowRankDialog? = null
    private lateinit var mTopicAdapter: SearchTopicAdapter
    /**
     * Debounced search subscription, disposed before re-subscribing and in onDestroyView so one
     * view never drives two searches.
     */
    private var mSearchDisposable: Disposable? = null

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        this.fragmentComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        closeInputSoft()
        // Needed for onTopicFollowEventPost; balanced by unregister in onDestroyView.
        EventBus.getDefault().register(this)

        requireView().findViewById<RecyclerView>(R.id.mRvList).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mTopicAdapter = SearchTopicAdapter {
            // subscribe "1" marks a followed row, so the click unfollows; any other value follows.
            // A null topicId is sent as an empty string.
            if (it.subscribe == "1") {
                mPresenter.unFollowTopic(it.topicId ?: "")
            } else {
                mPresenter.followTopic(it.topicId ?: "")
            }
        }
        requireView().findViewById<RecyclerView>(R.id.mRvList).adapter = mTopicAdapter

        // 话题关注为空
        mEmptyTopicView = layoutInflater.inflate(R.layout.empty_follow_topic_view, requireView().findViewById<RecyclerView>(R.id.mRvList), false)
        mEmptyTopicView?.findViewById<TextView>(R.id.mTvGoFollow)?.apply {
            setOnClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        InsPictureListActivity::class.java
                    )
                )
            }
        }
        mTopicAdapter.emptyView = mEmptyTopicView
        // 搜索结果为空
        mEmptySearchView = layoutInflater.inflate(R.layout.empty_search, requireView().findViewById<RecyclerView>(R.id.mRvList), false)
        // Keeps the empty view hidden until a result or error arrives, so it doesn't flash before
        // the first load; onNewListResult and both error callbacks turn it back on.
        mTopicAdapter.isUseEmpty(false)
        mTopicAdapter.setOnLoadMoreListener({
            mPresenter.getMorePageList()
        }, requireView().findViewById<RecyclerView>(R.id.mRvList))

        requireView().findViewById<IconFontTextView>(R.id.mTvIconSort).setOnClickListener {
            // Preselects the dialog row from the current rank: "1" gives row 0, anything else
            // gives row 1. This is the inverse of the mapping applied after selection below.
            val number = when {
                mPresenter.mRank != "1" -> 1
                else -> 0
            }


            mRankDialog = BottomFollowRankDialog(requireContext(), R.layout.dialog_follow_rank_type, number) { selectValue ->
                val currentTag = when {
                    mPresenter.mRank == "1" -> "最近关注"
                    else -> "最早关注"
                }
                val newTag = when {
                    selectValue == 0 -> "最近关注"
                    else -> "最早关注"
                }
                // Logs only a real change. For example, rank "1" with row 1 picked compares "最近关注"
                // with "最早关注" and logs; picking row 0 logs nothing.
                if(currentTag != newTag){
                    TrackLogManager.writeUserTrackLog("all_followed",currentTag,newTag,null,ApiConstants.MY_FOLLOW_SORT_CLICK_CODE,arrayListOf("话题"))
                }

                // Scrolls only when rows exist, so the reloaded first page starts at the top.
                if (mTopicAdapter.data.isNotEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.mRvList).scrollToPosition(0)
                }

                // Row 0 maps to "1" and every other row maps to "-1"; the first page is then
                // reloaded with the new order.
                mPresenter.mRank = when {
                    selectValue == 0 -> "1"
                    else -> "-1"
                }
                mPresenter.getFirstPageList(true)
            }

            mRankDialog?.show()
        }


        requireView().findViewById<com.elnedex.elnedex.widget.CloseEditText>(
            R.id.etSearch
        ).hint = AppUtils.getResource().getString(R.string.search_follow_topic_tips)
        requireView().findViewById<com.elnedex.elnedex.widget.CloseEditText>(
            R.id.etSearch
        )
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The sort icon is shown only while the search text is null or blank.
                    if (s == null || s.isBlank()) {
                        requireView().findViewById<IconFontTextView>(R.id.mTvIconSort).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<IconFontTextView>(R.id.mTvIconSort).visibility =
                            View.GONE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })

        //添加埋点
        requireView().findViewById<com.elnedex.elnedex.widget.CloseEditText>(
            R.id.etSearch
        ).setOnFocusChangeListener(FollowTopicFocusListener)

        mSearchDisposable?.dispose()
        // RxTextView.textChanges also emits the current text on subscribe, so this runs once 500
        // ms after setup as well as after each typing pause. Its result replaces the search
        // content and reloads page one.
        mSearchDisposable = RxTextView.textChanges(requireView().findViewById<com.elnedex.elnedex.widget.CloseEditText>(R.id.etSearch)).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .switchMap(SearchTextMapper)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { content ->
                mPresenter.mContent = content
                mPresenter.getFirstPageList(true)
            }


        // Opens topic details for the tapped row as not subscribed. It then sets that row's
        // recentStatus to "1" and rebinds every row.
        mTopicAdapter.setOnItemClickListener { adapter, _, position ->
            val it = adapter.data[position] as SearchTopicBean
            startActivity(Intent(requireActivity(), InsTopicDetailActivity::class.java).apply {
                putExtra("id", it.topicId ?: "")
                putExtra("sub", false)
                putExtra("name", it.content ?: "")
            })
            it.recentStatus = "1"
            adapter.notifyDataSetChanged()
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPageList(true)
    }

    override fun onListResultEmptyError() {
        mTopicAdapter.isUseEmpty(true)
    }

    /**
     * Also finishes the load-more state so the paging footer stops loading after a failed next
     * page.
     */
    override fun onListResultNextError() {
        mTopicAdapter.isUseEmpty(true)
        mTopicAdapter.loadMoreComplete()
    }

    override fun onNewListResult(list: ArrayList<SearchTopicBean>?, notMore: Boolean) {
        // The empty view is chosen only for a non-null empty list. With mContent "abc" and an
        // empty list, the search-empty view is used; a null list keeps whichever empty view was
        // set last.
        if (list != null && list.isEmpty()) {
            if (mPresenter.mContent.isBlank()) {
                mTopicAdapter.emptyView = mEmptyTopicView
            } else {
                mTopicAdapter.emptyView = mEmptySearchView
            }
        }
        mTopicAdapter.isUseEmpty(true)
        mTopicAdapter.setNewData(list)
        // notMore ends paging and shows the end footer; otherwise the adapter may ask for the next
        // page again.
        if (notMore) {
            mTopicAdapter.loadMoreEnd()
        } else {
            mTopicAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<SearchTopicBean>?, notMore: Boolean) {
        // A null page adds nothing but still settles the load-more state below.
        list?.run {
            mTopicAdapter.addData(this)
        }
        if (notMore) {
            mTopicAdapter.loadMoreEnd()
        } else {
            mTopicAdapter.loadMoreComplete()
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mTopicAdapter.notifyDataSetChanged()
    }

    /**
     * Assumes the host is FollowAllActivity; any other host makes this cast throw.
     */
    override fun onNumSuc(total: Int) {
        (activity as FollowAllActivity).setTopicNum(total)
    }


    /**
     * Sets subscribe to "1" or "0" on every row whose topicId matches the event, then rebinds all
     * rows even if none matched.
     */
    @Subscribe
    fun onTopicFollowEventPost(event: EventTopicFollowModel) {
        val list = mTopicAdapter.data
        list.forEach {
            if (it.topicId == event.topicId) {
                it.subscribe = if (event.isFollow) "1" else "0"
            }
        }
        mTopicAdapter.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        // Disposed before the view goes away so the debounced callback can't fire on a destroyed
        // view.
        mSearchDisposable?.dispose()
        mSearchDisposable = null
        super.onDestroyView()
        closeInputSoft()
        EventBus.getDefault().unregister(this)
    }

}
