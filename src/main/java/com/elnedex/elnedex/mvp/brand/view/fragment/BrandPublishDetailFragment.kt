/*
 * Shows one brand's show covers in a two-column grid that loads page by page, and opens a detail
 * screen when a cover is tapped. The base fragment's hooks run the setup: initInject supplies the
 * presenter, initPresenter attaches this view and passes it the fragment arguments, initWidget
 * builds the list, and loadData asks for the first page. The presenter answers through
 * onNewListResult, onAddListResult or one of the two error callbacks. Scrolling near the end calls
 * getNextPageBloggers, which feeds onAddListResult again. mMeetingAdapter is shared by all of
 * these callbacks.
 */
package com.elnedex.elnedex.mvp.brand.view.fragment

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandPublishDetailContract
import com.elnedex.elnedex.mvp.brand.presenter.BrandPublishDetailPresenter
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandPublishMeetingAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.layout_recycler_with_bg.*

import java.util.ArrayList

class BrandPublishDetailFragment : BaseInjectFragment<BrandPublishDetailPresenter>(), BrandPublishDetailContract.View {
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // attachView comes first so the presenter has a view to call back into before it reads the
        // arguments, which may be null.
        mPresenter.init(arguments)
    }

    override fun initWidget() {
        super.initWidget()
        initRecyclerView()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        mRvList.layoutManager = GridLayoutManager(activity, 2)
        // The `activity!!` throws if the fragment is not attached to an activity. The preload
        // number of 15 starts the next page request once 15 items remain below the visible ones.
        mMeetingAdapter = BrandPublishMeetingAdapter(activity!!, R.layout.item_publish_meeting).apply {
            setPreLoadNumber(15)
        }
        mRvList.adapter = mMeetingAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(
            11, AppUtils.dp2px(2.0f), 0
        ))
        // The listener is bound to mRvList so the adapter can tell when the end is near. A failed
        // request comes back through onListResultNextError.
        mMeetingAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener
            {
                mPresenter.getNextPageBloggers()
            }, mRvList)

        // Only the show's identifying fields go in the intent. After the new screen starts, the
        // tapped item's recentStatus is set to "1", and the whole list is redrawn so its cell
        // shows the new status.
        mMeetingAdapter.setOnItemClickListener { adapter, _, position ->

            val data = adapter.data[position] as BasePictureBean
            val intent = Intent(activity, PublishMeetingDetailActivity::class.java)
            intent.putExtra("brand", data.brand)
            intent.putExtra("city", data.city)
            intent.putExtra("type", data.showClassify)
            intent.putExtra("season", data.season)
            intent.putExtra("showId", data.showId)
            startActivity(intent)
            (adapter.data[position] as BasePictureBean).recentStatus = "1"
            adapter.notifyDataSetChanged()
        }
    }

    override fun loadData() {
        super.loadData()
        // The result comes back through onNewListResult, or through onListResultEmptyError if the
        // first page fails.
        mPresenter.getFirstPublishCoverList()
    }

    override fun onListResultEmptyError() {
        setEmptyView()
    }

    private fun setEmptyView() {
        // The view is inflated against mRvList so it gets fitting layout params, but it is not
        // attached to it. The adapter shows it only while its data is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        emptyView.findViewById<TextView>(R.id.mTvMsg).setText(R.string.empty_data)
        mMeetingAdapter.emptyView = emptyView
    }

    override fun onListResultNextError() {
        mMeetingAdapter.loadMoreFail()
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        // The empty view is set before the data so that an empty first page shows it at once.
        setEmptyView()
        if((data?.size ?: 0) != 0) {
            /**
             * runway(5000008)
             */
            val param = ArrayList<String>()
            // Page number sent with the log event, read from the presenter's mStart when the
            // result arrives. For example, mStart 0 gives page 1, 27 gives page 2 and 54 gives
            // page 3.
            param.add((mPresenter.mStart / 27 + 1).toString())
            // Number of items in this page; the event is only logged when this is non-zero.
            param.add((data?.size ?: 0).toString())
            TrackLogManager.writeUserTrackLog(
                "brand_detail",
                null,
                "品牌精选",
                "runway",
                ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
                param
            )
        }
        mMeetingAdapter.isUseEmpty(true)
        // Replaces the whole list instead of appending to it, so a refresh does not keep the old
        // pages.
        mMeetingAdapter.setNewData(data)
        // loadMoreEnd stops further load-more calls. loadMoreComplete lets the next scroll to the
        // end request another page.
        if (noMore) {
            mMeetingAdapter.loadMoreEnd()
        }
        else{
            mMeetingAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        // A null page adds nothing, but the load-more state below is still updated, so paging does
        // not stay stuck.
        data?.let { mMeetingAdapter.addData(it) }
        if((data?.size ?: 0) != 0) {
            /**
             * runway(5000008)
             */
            val param = ArrayList<String>()
            // Uses the same mStart / 27 + 1 page formula as in onNewListResult.
            param.add((mPresenter.mStart / 27 + 1).toString())
            param.add((data?.size ?: 0).toString())
            TrackLogManager.writeUserTrackLog(
                "brand_detail",
                null,
                "品牌精选",
                "runway",
                ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE,
                param
            )
        }
        if (noMore) {
            mMeetingAdapter.loadMoreEnd()
        }
        else{
            mMeetingAdapter.loadMoreComplete()
        }
    }

    override fun getLayoutId() = R.layout.layout_recycler_with_bg

    /**
     * Set in initRecyclerView. Any list callback that arrives before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMeetingAdapter: BrandPublishMeetingAdapter
}
