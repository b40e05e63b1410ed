/*
 * Shows the user's followed brands in a paged list with sorting, debounced keyword search and
 * follow toggling, and leaves all loading to FollowBrandPresenter. The presenter's mRank and
 * mKeyWords act as shared state: the sort dialog and the search box set them and then call
 * getFirstPageBloggers. The first page comes back through onNewListResult and later pages through
 * onAddListResult. Follow buttons in rows call changeFollow, which is answered by
 * onFollowChangeSuccess or showError. An EventBus subscription registered in initWidget and
 * removed in onDestroyView lets other screens force a reload.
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
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.follow.impl.FollowBrandContract
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.mvp.follow.presenter.FollowBrandPresenter
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBrandAdapter
import com.elnedex.elnedex.mvp.follow.view.dialog.BottomFollowRankDialog
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_follow_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 关注品牌列表Fragment
 */
class FollowBrandFragment : BaseInjectFragment<FollowBrandPresenter>(), FollowBrandContract.View {

    private var mRankDialog: BottomFollowRankDialog? = null

    /**
     * Empty view used when the list is empty and no keyword is set; its button opens
     * BrandActivity.
     */
    private var mEmptyBrandView: View? = null

    /**
     * Empty view used when a keyword search returns no rows.
     */
    private var mEmptySearchView: View? = null

    private lateinit var mBrandAdapter: FollowBrandAdapter

    /**
     * Subscription to the debounced search box, disposed in onDestroyView.
     */
    private var mSearchDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_follow_detail

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        closeInputSoft()
        EventBus.getDefault().register(this)
        mRvList.apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            mBrandAdapter = FollowBrandAdapter(R.layout.item_follow_brand) {
                mPresenter.changeFollow(it)
            }
            adapter = mBrandAdapter
        }
        mEmptyBrandView = layoutInflater.inflate(R.layout.empty_follow_brand_view,mRvList,false)
        mEmptyBrandView?.findViewById<TextView>(R.id.mTvGoFollow)?.setOnClickListener { startActivity(Intent(activity,BrandActivity::class.java)) }
        mBrandAdapter.emptyView = mEmptyBrandView
        mEmptySearchView = layoutInflater.inflate(R.layout.empty_search,mRvList,false)
        // The empty view stays hidden until the first result or error arrives, so a blank list
        // during the first load shows nothing.
        mBrandAdapter.isUseEmpty(false)
        mBrandAdapter.setOnLoadMoreListener({
            mPresenter.getNextPageBloggers()
        }, mRvList)
        mTvIconSort.setOnClickListener {
            // A rank of "1" opens the dialog with index 0 selected, and any other rank opens it
            // with index 1.
            val mIndexSelect = if (mPresenter.mRank == "1") 0 else 1
            mRankDialog = BottomFollowRankDialog(requireContext(), R.layout.dialog_follow_rank_type, mIndexSelect) {
                val oldType = mPresenter.mRank
                val oldName = when(oldType){
                    "1" -> "最近关注"
                    else -> "最早关注"
                }
                val newName = when(it){
                    0 -> "最近关注"
                    else -> "最早关注"
                }
                // A sort track log is written only when the chosen label differs from the current
                // one. For example, mRank "1" with choice 0 gives equal labels and no log, but the
                // reload below still runs.
                if (oldName != newName){
                    TrackLogManager.writeUserTrackLog("all_followed",oldName,newName,null, ApiConstants.MY_FOLLOW_SORT_CLICK_CODE,arrayListOf("品牌"))
                }
                // Scrolls to the top only when rows exist, so the reloaded first page starts in
                // view.
                if (mBrandAdapter.data.isNotEmpty()) {
                    mRvList.scrollToPosition(0)
                }
                // Choice 0 maps to rank "1", and every other choice maps to "-1".
                mPresenter.mRank = (when (it) {
                    0 -> "1"
                    else -> "-1"
                })
                mPresenter.getFirstPageBloggers()
            }
            mRankDialog?.show()
        }
        etSearch.hint = AppUtils.getResource().getString(R.string.search_follow_brand_tips)
        etSearch.addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The sort icon is hidden while a non-blank keyword is typed, because sorting
                // applies only to the unfiltered list.
                if (s.isNullOrBlank()){
                    mTvIconSort.visibility = View.VISIBLE
                }else{
                    mTvIconSort.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        etSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                TrackLogManager.writeUserTrackLog("all_followed","","",null, ApiConstants.MY_FOLLOW_SEARCH_CLICK_CODE,arrayListOf("品牌"))
            }
        }
        // Each text change restarts a 500 ms wait on the main thread. Only the text left after the
        // pause becomes the presenter's keyword and reloads the first page. RxBinding's
        // textChanges also emits the current text on subscribe, so the setup text reloads once
        // more after the delay.
        mSearchDisposable = RxTextView.textChanges(etSearch)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap { t -> Observable.just(t.toString()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(t: String) {
                        mPresenter.mKeyWords = t
                        mPresenter.getFirstPageBloggers()
                    }
                })
        mBrandAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as FollowBrandBean
            val intent = Intent(this@FollowBrandFragment.activity,BrandDetailActivity::class.java)
            intent.putExtra("brand",bean.brand)
            // The follow flag goes under "isFollow" as a Serializable, next to the brand under
            // "brand", for BrandDetailActivity to read.
            intent.putExtra("isFollow",bean.subscribe as Serializable?)
            startActivity(intent)
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPageBloggers()
    }

    override fun onListResultEmptyError() {
        mBrandAdapter.isUseEmpty(true)
    }


    override fun onListResultNextError() {
        mBrandAdapter.isUseEmpty(true)
        mBrandAdapter.loadMoreComplete()
    }

    override fun onNewListResult(list: ArrayList<FollowBrandBean>?, hasNotMore: Boolean) {
        // A non-null empty list picks the empty view by keyword. A null list keeps whichever empty
        // view was set before.
        if (list != null && list.isEmpty()) {
            if (mPresenter.mKeyWords.isBlank()){
                mBrandAdapter.emptyView = mEmptyBrandView
            }else{
                mBrandAdapter.emptyView = mEmptySearchView
            }
        }
        mBrandAdapter.isUseEmpty(true)
        mBrandAdapter.setNewData(list)
        // When hasNotMore is true, paging stops; otherwise load-more stays enabled for the next
        // page.
        if (hasNotMore) mBrandAdapter.loadMoreEnd() else mBrandAdapter.loadMoreComplete()

    }

    override fun onAddListResult(list: ArrayList<FollowBrandBean>?, hasNotMore: Boolean) {
        // A null page adds no rows but still settles the load-more state below.
        list?.let {
            mBrandAdapter.addData(it)
        }
        if (hasNotMore) mBrandAdapter.loadMoreEnd() else mBrandAdapter.loadMoreComplete()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBrandAdapter.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(brandBean: FollowBrandBean) {
        // For each adapter row with the same brand, the passed bean's subscribe flag is flipped
        // between 1 and 0; the redraw below then rebinds every row.
        mBrandAdapter.data.forEach {
            if (brandBean.brand == it.brand) {
                brandBean.subscribe = if (brandBean.subscribe == 1) 0 else 1
            }
        }
        mBrandAdapter.notifyDataSetChanged()
    }

    private fun initHeaderView(headerView: View) {
    }

    /**
     * The host activity must be FollowAllActivity, or this cast throws.
     */
    override fun onNumSuc(total: Int) {
        (activity as FollowAllActivity).setBrandNum(total)
    }

    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        // Only events whose eventId equals 22 reload the first page; all other events are ignored.
        if (baseEventBean.eventId == 22) {
           mPresenter.getFirstPageBloggers()
        }
    }

    override fun onDestroyView() {
        // The subscription is disposed before the view is torn down, so a pending debounced search
        // can't reach the presenter after the view is gone.
        mSearchDisposable?.dispose()
        mSearchDisposable = null
        super.onDestroyView()
        closeInputSoft()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called both when the widgets are set up and when the view is destroyed, so the keyboard is
     * hidden at both points.
     */
    fun closeInputSoft(){
        AppUtils.hideInputMethod(requireContext(),etSearch)
    }

}
