/*
 * Shows a blogger's videos as a three-column grid inside BloggerDetailActivity, using the same
 * BloggerDetailPresenter flow as the picture tab but with media type 1. initWidget copies the
 * tracking source onto the presenter and builds the recycler. It sets the media type before
 * passing the host intent to initData. Tapping a cell logs the click, posts the adapter's list as
 * a sticky EventBus event and opens PoVideoListActivity with the blogger's name, id and follow
 * state. Follow-change events keep the loaded items and the presenter's blogger info in step.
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
import com.elnedex.elnedex.mvp.blogger.view.adapter.BloggerVideoAdapter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BloggerVideoFragment : BasePictureFragment<BloggerDetailPresenter>(), BloggerDetailContract.View {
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
        return BloggerVideoAdapter(activity!!)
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
        // A null source tag falls back to an empty string, while the source page is passed through
        // unchanged.
        mPresenter.mFromTag = TrackLogManager.mSourceTag ?: ""
        mPresenter.mLastPageName = TrackLogManager.mSourcePage
        initRecycler()
        // media type 1: videos
        mPresenter.mMediaType = 1
        mPresenter.initData(activity?.intent)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        // The tapped position goes into the log as a one-element string list, e.g. position 2
        // gives ["2"].
        val itemId = arrayListOf<String>().apply {
            add(position.toString())
        }
        TrackLogManager.writeUserTrackLog(
            currentPage,
            code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,
            list = itemId
        )
        val intent = Intent(activity, PoVideoListActivity::class.java)
        // Posted sticky so PoVideoListActivity can read it after starting. Here the page name is
        // the fixed "blogger_detail" and the last argument is always false.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel("blogger_detail", adapter.data, true, false))
        // The cast throws ClassCastException under any other host activity.
        val bloggerDetail = (activity as BloggerDetailActivity).getBloggerDetail()
        // The title comes from getBloggerName, not from the detail's nickName.
        intent.putExtra("title", (activity as BloggerDetailActivity).getBloggerName())
        // True only when subscribe is exactly 1. A null detail gives false.
        intent.putExtra("isFollow", bloggerDetail?.subscribe == 1)
        // No fallback here, so the extra can be null.
        intent.putExtra("bloggerId", bloggerDetail?.bloggerId)
        intent.putExtra("index", position)
        intent.putExtra("subTitle", "视频")
        startActivity(intent)
    }

    @Subscribe
    fun onRefreshFollow(eventBean: EventBloggerFollowModel) {
        // With no blogger info on the presenter, only an event whose bloggerId is null matches.
        if (eventBean.bloggerId == mPresenter.getBloggerInfo()?.bloggerId) {
            mPictureAdapter?.data?.forEach {
                // Boolean mapped to 1/0, the same encoding read by the subscribe == 1 check above.
                it.subscribe = if (eventBean.isFollow) 1 else 0
            }
            mPresenter.getBloggerInfo()?.subscribe = if (eventBean.isFollow) 1 else 0
        }
    }
}
