/*
 * Shows a blogger's pictures as a three-column grid inside BloggerDetailActivity, driven by the
 * shared BloggerDetailPresenter and the base picture fragment's list setup. initWidget sets media
 * type 0 and the tracking source on the presenter, then hands it the host activity's intent
 * through initData. Tapping a cell logs the click and posts the adapter's loaded list as a sticky
 * EventBus event. It then opens BloggerBigDetailListActivity with the blogger's details as extras.
 * A follow-change event rewrites the subscribe flag on every loaded item and on the presenter's
 * blogger info.
 */
package com.elnedex.elnedex.mvp.blogger.view.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.impl.BloggerDetailContract
import com.elnedex.elnedex.mvp.blogger.presenter.BloggerDetailPresenter
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.adapter.InsDetailAdapter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BloggerPictureFragment : BasePictureFragment<BloggerDetailPresenter>(), BloggerDetailContract.View {
    /**
     * Sent as the page name in the click track log.
     */
    override var currentPage: String = "blogger_detail"

    override fun getLayoutId(): Int {
        return R.layout.layout_circle_recycler
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 3)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(19, AppUtils.dp2px(1f))
    }

    override fun createAdapter(): BasePictureAdapter {
        // activity!! throws if the fragment is not attached when the adapter is built.
        return InsDetailAdapter(activity!!)
    }

    override fun initInject() {
        super.initInject()
        // This injection supplies mPresenter, which initPresenter then attaches this view to.
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // media type 0: pictures
        mPresenter.mMediaType = 0
        // A null source tag falls back to an empty string, while the source page is passed through
        // unchanged.
        mPresenter.mFromTag = TrackLogManager.mSourceTag ?: ""
        mPresenter.mLastPageName = TrackLogManager.mSourcePage
        initRecycler()
        mPresenter.initData(activity?.intent)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        // The click log carries the tapped position as a one-element string list, e.g. position 4
        // gives ["4"].
        val itemId = arrayListOf<String>().apply {
            add(position.toString())
        }
        TrackLogManager.writeUserTrackLog(
            currentPage,
            code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,
            list = itemId
        )

        val intent = Intent(activity, BloggerBigDetailListActivity::class.java)
        // Becomes an empty string when there is no adapter or no width.
        val pictureWidth = mPictureAdapter?.getPictureWidth()?.toString() ?: ""

        // Sticky, so the opened activity can read the list after it starts. The last argument is
        // true while the adapter has not reached its final page.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel(mSourcePage, adapter.data, true,!adapter.isLoadMoreEnd))
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        val bloggerDetail = (activity as BloggerDetailActivity).getBloggerDetail()
        intent.putExtra("pictureWidth", pictureWidth)
        intent.putExtra("title", bloggerDetail?.nickName)
        intent.putExtra("subTitle", "图片")
        intent.putExtra("bloggerId", bloggerDetail?.bloggerId ?: "")
        // True only when subscribe is exactly 1. A null blogger detail gives false.
        intent.putExtra("isFollow", bloggerDetail?.subscribe == 1)
        intent.putExtra("index", position)
        intent.putExtra("avatar", bloggerDetail?.headImg)
        startActivity(intent)
    }

    @Subscribe
    fun onRefreshFollow(eventBean: EventBloggerFollowModel) {
        // When the presenter has no blogger info, the left side is compared with null, so only an
        // event with a null bloggerId matches.
        if (eventBean.bloggerId == mPresenter.getBloggerInfo()?.bloggerId) {
            mPictureAdapter?.data?.forEach{
                // Boolean mapped to 1/0, matching the subscribe == 1 test used when building the
                // intent.
                it.subscribe = if (eventBean.isFollow) 1 else 0
            }
            mPresenter.getBloggerInfo()?.subscribe = if (eventBean.isFollow) 1 else 0
        }
    }
}
