/*
 * Shows the user's favorited short videos in a three-column grid, with a date label that follows
 * the scroll position. The presenter loads the first page on loadData, onRefresh or EventBus event
 * 4. Its results come back through onNewListResult, which also ends load-more. On scroll,
 * setDateText reads the first visible item and writes that item's collectTime into mTvDate.
 * mPosition remembers which position was last shown and is reset to -1 before each reload. Tapping
 * an item logs the position, posts the adapter's list as a sticky event, then opens
 * PoVideoListActivity at that index.
 */
package com.elnedex.elnedex.mvp.favorites.view.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.impl.MineFavoriteVideoContract
import com.elnedex.elnedex.mvp.favorites.presenter.MineFavoriteVideoPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.MineFavoriteVideoAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.empty_favorite_picture.view.*
import kotlinx.android.synthetic.main.fragment_mine_favorite_picture.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * <p>我的收藏-小视频
 */
class MineFavoriteVideoFragment : BasePictureFragment<MineFavoriteVideoPresenter>(), MineFavoriteVideoContract.View {
    /**
     * Position whose date is in mTvDate. A value of -1 means nothing has been shown yet, so the
     * next scroll that finds a real position rewrites the label.
     */
    private var mPosition = -1
    private var mHomeMineFragment: HomeMineFragment? = null
    override var currentPage = "mine"

    override fun createAdapter(): BasePictureAdapter = MineFavoriteVideoAdapter(activity!!)

    /**
     * Three columns, so a row holds items 0-2, the next 3-5, and so on.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(mContext, 3)

    override fun createItemDecoration(): RecyclerItemDecoration = RecyclerItemDecoration(19, AppUtils.dp2px(1f))

    override fun getLayoutId(): Int = R.layout.fragment_mine_favorite_picture

    override fun initPresenter() {
        super.initPresenter()
        // Attached after super so the presenter has this view to call back before loadData asks
        // for the first page.
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        initRecycler()
        val emptyView = layoutInflater.inflate(R.layout.empty_favorite_picture, null)
        emptyView.mTvSearch.setOnClickListener {
            EventBus.getDefault().post(BaseEventBean(74))
        }
        emptyView.mTvTitle.setText(getString(R.string.empty_video))
        // The search button is hidden only when mGender equals "童装"; every other value shows it.
        if (HomePresenter.mGender == "童装") emptyView.mTvSearch.visibility = View.GONE
        else emptyView.mTvSearch.visibility = View.VISIBLE
        emptyView.mTvSearch.setText(getString(R.string.to_watch_video))
        mPictureAdapter?.emptyView = emptyView
        // The empty view is attached to the adapter but switched off at this point.
        mPictureAdapter?.isUseEmpty(false)

        view!!.mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * 滑动监听
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll step, but the label is only rewritten when the first
                // visible position changes.
                setDateText()
            }
        })
    }

    /**
     * 设置日期
     */
    private fun setDateText() {
        val layoutManager = mLayoutManager as GridLayoutManager
        // Scrolling down one full row moves this from 0 to 3. findFirstVisibleItemPosition can
        // return -1, in which case getOrNull gives a null bean.
        val position = layoutManager.findFirstVisibleItemPosition()
        val bean = mPictureAdapter?.data?.getOrNull(position)
        if (position != mPosition) {
            setDateText(bean)
            // Updated even when bean is null or parsing fails, so the same position is not retried
            // until mPosition is reset.
            mPosition = position
        }
    }

    private fun setDateText(bean: BasePictureBean?) {
        try {
            val format = SimpleDateFormat(DateUtils.YMD_BREAK)
            // A null collectTime or text that does not match DateUtils.YMD_BREAK throws here. The
            // empty catch then leaves the previous label in place.
            val parse = format.parse(bean?.collectTime)
            val calendar = Calendar.getInstance()
            calendar.time = parse
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so a month index of 2 is shown as 3.
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DATE]
            view!!.mTvDate.text = "$year" + "年" + "$month" + "月" + "$day" + "日"
        } catch (e: Exception) {
        }
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        super.onNewListResult(data, hasNotMore)
        // Marks loading more as finished after the first page arrives, so the adapter stops asking
        // for more items.
        mPictureAdapter?.loadMoreEnd()
    }

    override fun onListResultNextError() {
        super.onListResultNextError()
        // A failed next page also ends load-more instead of leaving the footer loading.
        mPictureAdapter?.loadMoreEnd()
    }

    override fun loadData() {
        super.loadData()
        // Requests page one with the loading indicator shown.
        mPresenter.getFirstPictureList(true)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        val params: MutableList<String> = mutableListOf()
        params.add("$position")
        // The clicked position is logged as a one-element string list under the picture-list click
        // code.
        TrackLogManager.writeUserTrackLog(currentPage, code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list = params)
        val intent = Intent(activity, PoVideoListActivity::class.java)
        // Posted sticky, before startActivity, so the new activity can pick up the full list even
        // though it subscribes after this post.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel("mine", adapter.data, true, false))
        intent.putExtra("title", "视频")
        intent.putExtra("type", 1)
        // The index lets the opened activity start at the tapped item within the posted list.
        intent.putExtra("index", position)
        startActivity(intent)
    }

    override fun initInject() {
        super.initInject()
        fragmentComponent.inject(this)
    }

    /**
     * 页面点击滚动到顶部
     */
    fun scrollToTop() {
        // Any loading indicator is dismissed before jumping to the first item with zero offset.
        hideLoading()
        (view!!.mRvList.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    fun onRefresh() {
        // Reset so the date is recomputed once the reloaded list is scrolled.
        mPosition = -1
        mPresenter.getFirstPictureList(showLoading = true)
    }

    fun setParentFragment(homeMineFragment: HomeMineFragment) {
        this.mHomeMineFragment = homeMineFragment
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        when (event.eventId) {
            // Handled the same way as onRefresh.
            4 -> {
                mPosition = -1
                mPresenter.getFirstPictureList(showLoading = true)
            }
        }
    }
}
