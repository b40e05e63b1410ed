/*
 * Shows the user's recently viewed pictures or videos in a four-column grid, with pages requested
 * from MineViewPicturePresenter and shown through the base fragment's adapter. A scroll listener
 * keeps a date header in step with the recentTime of the first visible item. Opening an item posts
 * a sticky event holding the adapter's data and starts a detail activity chosen by the adapter's
 * mediaType. It also sets mNeedRefresh, so a later onShowing reloads the list. The parent
 * HomeMineFragment, passed in through setParentFragment, is told when each load finishes.
 */
package com.elnedex.elnedex.mvp.mine.view.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.mine.impl.MineViewPictureContract
import com.elnedex.elnedex.mvp.mine.presenter.MineViewPicturePresenter
import com.elnedex.elnedex.mvp.mine.view.adapter.ViewPictureAdapter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.greenrobot.eventbus.EventBus

/**
 *
 *      page   我的-浏览
 */
class MineViewFragment :
    BasePictureFragment<MineViewPicturePresenter>(),MineViewPictureContract.View {


    /**
     * Index of the first visible item last used for the date header; it starts at -1, so the first
     * scroll that shows an item sets the date.
     */
    var mPosition = -1
    /**
     * Stays null until setParentFragment is called, and until then the onRefreshFinish calls do
     * nothing.
     */
    private var mHomeMineFragment: HomeMineFragment? = null

    /** 是否需要重新刷新 */
    var mNeedRefresh = false

    override var currentPage: String = "user_recentimages"

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun loadData() {
        super.loadData()
        // Runs the base loading first, then asks the presenter for the first page.
        mPresenter.getFirstPictureList()
    }

    override fun initWidget() {
        super.initWidget()
        requireView().findViewById<CircleRecyclerView>(R.id.mRvList).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This cast relies on createLayoutManager returning a GridLayoutManager.
                val gridLayoutManager = mLayoutManager as GridLayoutManager
                val index = gridLayoutManager.findFirstVisibleItemPosition()

                val adapter = mPictureAdapter
                val data = adapter?.data
                val bean = if (adapter == null || data == null) {
                    null
                } else {
                    // getOrNull gives null when the index is -1 or past the end of the data, so
                    // there is no index exception.
                    data.getOrNull(index)
                }
                // Parses the date only when the first visible item changes, not on every scroll
                // step.
                if (index != mPosition) {
                    setDateText(bean)
                    mPosition = index
                }
            }
        })
    }

    private fun setDateText(bean: BasePictureBean?) {
        // Any parse or lookup failure is swallowed, so the header keeps its previous text.
        try {
            val sdf = SimpleDateFormat(DateUtils.YMD_BREAK)
            val date = sdf.parse(bean?.recentTime)
            val calendar = Calendar.getInstance()
            calendar.time = date

            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
            val month = calendar.get(Calendar.MONTH)+1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Numbers have no zero padding, so month 3 shows as "3月", not "03月".
            requireView().findViewById<TextView>(R.id.mTvDate).text = year.toString()+"年"+month.toString()+"月"+day.toString()+"日"
        }catch (e:Exception){}
    }

    override fun onListResultEmptyError() {
        super.onListResultEmptyError()
        // The empty view stays off until a result arrives, so it is switched on here before the
        // data is cleared.
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(null)
        mPictureAdapter?.loadMoreEnd()
        mHomeMineFragment?.onRefreshFinish()
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        // Fresh data has arrived, so no reload is pending.
        mNeedRefresh = false
        mPictureAdapter?.isUseEmpty(true)
        mHomeMineFragment?.onRefreshFinish()
        mPictureAdapter?.loadMoreEnd()
        super.onNewListResult(data, noMore)
    }

    override fun createAdapter(): BasePictureAdapter {
        val adapter = ViewPictureAdapter(this, R.layout.item_video)
        setEmptyView(adapter,false)
        // Keeps the empty page hidden during the first load; the result callbacks switch it on.
        adapter.isUseEmpty(false)
        return adapter
    }

    /**
     * 空页面
     */
    fun setEmptyView(pictureAdapter: BasePictureAdapter, isVideo: Boolean) {
        // Inflated with no parent; the adapter attaches it as its empty view.
        val mEmptyTv = layoutInflater.inflate(R.layout.empty_mine_view, null)
        if(isVideo){
            mEmptyTv.findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.not_watch_any_video)
            // The search link shows only in video mode when HomePresenter.mGender is not "童装". A
            // tap posts event code 74. In video mode with "童装", the link keeps the visibility it
            // was inflated with.
            if (HomePresenter.mGender != "童装"){
                mEmptyTv.findViewById<TextView>(R.id.mTvSearch).visibility = View.VISIBLE
                mEmptyTv.findViewById<TextView>(R.id.mTvSearch).setOnClickListener {
                    EventBus.getDefault().post(BaseEventBean(74))
                }
            }
        }else{
            mEmptyTv.findViewById<TextView>(R.id.mTvSearch).visibility = View.GONE
        }
        pictureAdapter.setEmptyView(mEmptyTv)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 4)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(19, AppUtils.dp2px(1f))
    }

    fun onShowing() {

        // Reloads only when an item was opened since the last load.
        if (mNeedRefresh) {
            mPresenter.getFirstPictureList(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_view_picture
    }

    fun setParentFragment(homeMineFragment: HomeMineFragment) {
        mHomeMineFragment = homeMineFragment
    }

    fun onRefresh() {
        mPresenter.getFirstPictureList(false)
    }

    fun scrollToTop() {
        // Hides any loading indicator, then jumps straight to the first item with no offset.
        hideLoading()
        (requireView().findViewById<CircleRecyclerView>(R.id.mRvList).layoutManager as GridLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {

        // Opening an item adds it to the recently viewed list, so coming back reloads it.
        mNeedRefresh = true
        // This cast relies on createAdapter having made a ViewPictureAdapter.
        val viewPictureAdapter = adapter as ViewPictureAdapter
        // mediaType 0 opens the picture detail list. Any other value opens the video list.
        if (viewPictureAdapter.mediaType == 0) {
            TrackLogManager.writeTrackLog("imagelist_largemode")
            val mIntent = Intent(activity, FavoritesPictureDetailListActivity::class.java)
            // The width is sent as an empty string when the adapter is null.
            val width = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
            val event = BigPictureListEventDataModel(
                mSourcePage, viewPictureAdapter.getData(),
                true, !viewPictureAdapter.isLoadMoreEnd()
            )
            // The event is posted sticky so the activity started next can still receive it after
            // it registers. The last argument says whether more pages can still load.
            EventBus.getDefault().postSticky(event)
            mIntent.putExtra("pictureWidth", width)
            // The returned title is not used; the title below is fixed.
            getBigPictureTitle()
            mIntent.putExtra("title", "最近浏览")
            mIntent.putExtra("subTitle", "图片")
            // The default subtitle "图片" is replaced only when getBigPictureSubTitle returns
            // non-blank text.
            getBigPictureSubTitle().let {
                if (!it.isNullOrBlank()) {
                    mIntent.putExtra("subTitle", it)
                }
            }
            mIntent.putExtra("enterType", "MineViewFragment")
            mIntent.putExtra("index", position)
            startActivity(mIntent)
        } else {
            //数据统计
            val paramsList: ArrayList<String> = ArrayList()
            paramsList.add(position.toString())
            TrackLogManager.writeUserTrackLog("", null, null, null, ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, paramsList)

            val mIntent = Intent(activity, PoVideoListActivity::class.java)
            // For videos the source page is fixed and the fourth argument is always false,
            // whatever the load-more state.
            val event = BigPictureListEventDataModel(
                "user_recentimages", viewPictureAdapter.getData(),
                true, false
            )
            EventBus.getDefault().postSticky(event)
            mIntent.putExtra("title", "最近浏览")
            mIntent.putExtra("index", position)
            startActivity(mIntent)
        }

    }

    override fun getBigPictureTitle(): String {
        return getString(R.string.view)
    }

    /**
     * 按媒体类型更新空页面并重新加载
     */
    fun setMediaType() {
        mPictureAdapter?.let {
            // mMediaType 1 picks the video empty page; any other value picks the picture one.
            setEmptyView(it,mPresenter.mMediaType == 1)
        }?:run{
            // Throws if the adapter has not been created yet, so this must be called only after
            // the list is set up.
            throw NullPointerException()
        }
        // Unlike onRefresh and onShowing, which pass false, this reload passes true.
        mPresenter.getFirstPictureList(true)
    }


}
