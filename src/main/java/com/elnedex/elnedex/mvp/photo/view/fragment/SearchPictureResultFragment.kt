/*
 * Shows search-by-image results in a two-column staggered grid and turns taps on three tab buttons
 * and a rank popup into presenter reloads. Clicks flow into onButtonCheckStatusChange, which sets
 * currentTab and calls changePlatformId, or into the popup callback, which sets mRank and requests
 * the first page. Results come back through onNewListResult, which replaces the list, or
 * onAddListResult, which appends to it. Both log a track event for non-empty data, update
 * load-more state and post a BigPictureListEventDataModel on EventBus. A
 * SearchPictureByPictureResultActivity host also receives the list view and dialog state changes.
 */
package com.elnedex.elnedex.mvp.photo.view.fragment

import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.photo.impl.SearchPictureResultContract
import com.elnedex.elnedex.mvp.photo.model.SearchPictureBoxBean
import com.elnedex.elnedex.mvp.photo.presenter.SearchPictureResultPresenter
import com.elnedex.elnedex.mvp.photo.view.SearchPictureByPictureResultActivity
import com.elnedex.elnedex.mvp.photo.view.adapter.SearchPictureByPictureAdapter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.SearchImgRankPopwindow
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_search_picture_by_image.*
import org.greenrobot.eventbus.EventBus

class SearchPictureResultFragment : BasePictureFragment<SearchPictureResultPresenter>(), SearchPictureResultContract.View {
    override var currentPage: String = "searchwithimage_result"
    var currentTab: String = ""

    private val mTypeTabs: ArrayList<RadioButton> = ArrayList()

    val recyclerView: RecyclerView
        get() = mRvList

    override fun createAdapter(): BasePictureAdapter {
        return SearchPictureByPictureAdapter(activity!!).apply { setEmptyView(this) }
    }

    private fun setEmptyView(brandDetailAdapter: BasePictureAdapter?) {
        val emptyView = layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        brandDetailAdapter?.setEmptyView(emptyView)
        // The empty layout stays hidden until a result arrives; both result callbacks switch it
        // on, so an empty grid is not shown before the first response.
        brandDetailAdapter?.isUseEmpty(false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(16, AppUtils.dp2px(2f), 0)
    }

    override fun getLayoutId(): Int = R.layout.activity_search_picture_by_image


    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)

    }

    override fun initWidget() {
        super.initWidget()
        initRadioButton()
        (activity as? SearchPictureByPictureResultActivity)?.run {
            // Runs only when the host is SearchPictureByPictureResultActivity; any other host gets
            // no reference to the list.
            setRecyclerView(this@SearchPictureResultFragment.mRvList)
        }

    }

    private fun initLootRB() {
        mViewRank.setOnClickListener {
            // Passes the presenter's current rank to the popup.
            showCategoryPop(mPresenter.mRank)
        }
    }

    private var mRankWindow: SearchImgRankPopwindow? = null
    private fun showCategoryPop(it: String) {
        // The popup is built on the first tap and reused afterwards, so its callback stays bound
        // to this fragment's presenter and views.
        if (mRankWindow == null) {
            mRankWindow = SearchImgRankPopwindow(activity!!, mTvRank, AppUtils.dp2px(10f), mTvRank) {
                mPresenter.mRank = it
                // Rank "0" shows "综合"; any other value, including an empty one, shows "最新".
                mTvCurrentRank.text = when (it) {
                    "0" -> "综合"
                    else -> "最新"
                }
                // Requests the first page again with the new rank.
                mPresenter.getFirstPictureList(true)
            }
        }
        mRankWindow?.showPopWindow(it)
    }

    private fun initRadioButton() {
        initLootRB()
        mRbIns.setOnClickListener {
            // currentTab still holds the tab from before this tap. Tapping the active tab logs a
            // change from it to "", and tapping another tab logs the switch to "INS".
            if (currentTab == "INS") {
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)
            } else
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "INS", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)

            // The toggle must come first because onButtonCheckStatusChange reads mRbIns.isSelected
            // and forces the other two off. Example: with "INS" active, a tap turns it off, all
            // three become false and currentTab becomes "".
            it.isSelected = !it.isSelected
            onButtonCheckStatusChange(mRbIns.isSelected, false, false)
        }

        mRbBrand.setOnClickListener {
            if (currentTab == "品牌精选") {
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)
            } else
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "品牌精选", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)
            // Same toggle as INS; passing false for the other two tabs clears them.
            it.isSelected = !it.isSelected
            onButtonCheckStatusChange(false, false, mRbBrand.isSelected)
        }
        mRbPublish.setOnClickListener {
            if (currentTab == "发布会") {
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)
            } else
                TrackLogManager.writeUserTrackLog("searchwithimage_result", currentTab, "发布会", null, ApiConstants.PICTURE_SEARCH_TAG_CHANGE_EVENT_CODE, null)
            // Same toggle; only 发布会 can stay selected after this call.
            it.isSelected = !it.isSelected
            onButtonCheckStatusChange(false, mRbPublish.isSelected, false)

        }
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        (mRvList.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(0, 0)
        // Logs only non-empty pages. Example: mStart 54 gives page 54 / 27 + 1 = 3.
        if ((data?.size ?: 0) != 0) {
            val extraParams = ArrayList<String>()
            //当前页码
            extraParams.add((mPresenter.mStart / 27 + 1).toString())
            //返回结果数量
            extraParams.add((data?.size ?: 0).toString())
            TrackLogManager.writeUserTrackLog(
                "searchwithimage_result",
                null,
                mPresenter.mCurrentTab,
                "image", ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, extraParams
            )
        }
        mSrlList?.finishRefresh()
        // Enabled only here, so an empty first result shows the empty layout.
        mPictureAdapter?.isUseEmpty(true)
        mPictureAdapter?.setNewData(data)
        // loadMoreEnd stops further paging; loadMoreComplete lets the adapter ask for the next
        // page.
        if (noMore) mPictureAdapter?.loadMoreEnd() else mPictureAdapter?.loadMoreComplete()
        // The third argument is true here and false in onAddListResult; the fourth is the inverse
        // of noMore.
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, true, !noMore))
    }


    /**
     * Makes the clicked tab bold and selected and the rest plain. It maps INS to id 1, 发布会 to 2
     * and 品牌精选 to 9; with no tab selected it uses an empty tab and a null id.
     */
    private fun onButtonCheckStatusChange(ins: Boolean, publish: Boolean, brand: Boolean) {
        mRbIns.isSelected = ins
        mRbIns.paint.isFakeBoldText = ins
        mRbPublish.isSelected = publish
        mRbPublish.paint.isFakeBoldText = publish
        mRbBrand.isSelected = brand
        mRbBrand.paint.isFakeBoldText = brand
        // Checked in the order INS, 发布会, 品牌精选. Each caller passes at most one true, so at most one
        // branch can match a selected tab.
        if (mRbIns.isSelected) {
            currentTab = "INS"
            mPresenter.changePlatformId(currentTab, 1)
        } else if (mRbPublish.isSelected) {
            currentTab = "发布会"
            mPresenter.changePlatformId(currentTab, 2)
        } else if (mRbBrand.isSelected) {
            currentTab = "品牌精选"
            mPresenter.changePlatformId(currentTab, 9)
        } else {
            currentTab = ""
            mPresenter.changePlatformId(currentTab, null)
        }
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * Runs the base handling first, then forwards the dialog state to the host activity.
     */
    override fun onOnDialogStatusChanged(isShow: Boolean) {
        super.onOnDialogStatusChanged(isShow)
        (activity as? SearchPictureByPictureResultActivity)?.run {
            onOnDialogStatusChanged(isShow)
        }
    }

    fun onChangeLabelToSearch(boxBean: SearchPictureBoxBean?, category: String?) {
        // The presenter takes category first and boxBean second, the reverse of this method's
        // order.
        mPresenter.onChangeLabelToSearch(category, boxBean)
    }

    fun initRequestUrl(mImageUrl: String?) {
        // Hands the search image URL to the presenter.
        mPresenter.initParams(mImageUrl)
    }

    override fun onAddListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        val extraParams = ArrayList<String>()
        if ((data?.size ?: 0) != 0) {
            //当前页码
            extraParams.add((mPresenter.mStart / 27 + 1).toString())
            //返回结果数量
            extraParams.add((data?.size ?: 0).toString())
            TrackLogManager.writeUserTrackLog(
                "searchwithimage_result",
                null,
                mPresenter.mCurrentTab,
                "image", ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, extraParams
            )
        }
        // A null list adds nothing, but load-more state is still updated and the event is posted
        // with null data.
        data?.run {
            mPictureAdapter?.isUseEmpty(true)
            mPictureAdapter?.addData(data)
        }
        if (noMore) mPictureAdapter?.loadMoreEnd() else mPictureAdapter?.loadMoreComplete()
        EventBus.getDefault().post(BigPictureListEventDataModel(mSourcePage, data, false, !noMore))
    }

    override fun getBigPictureTitle(): String {
        return getString(R.string.same_result)
    }

}
