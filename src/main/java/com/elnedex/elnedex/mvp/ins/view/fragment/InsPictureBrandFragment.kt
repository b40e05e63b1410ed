/*
 * Shows a three-column picture grid for one blogger and brand, supplying the adapter, layout
 * manager and decoration hooks to BasePictureFragment. initPresenter copies bloggerId, isFollow
 * and brand from the arguments into this fragment and the presenter, and loadData then asks for
 * the first page. Tapping a picture logs the click, posts the current list as a sticky EventBus
 * event and opens a detail list at that index. Follow events for the same blogger update
 * mIsFollow, so later launches pass the latest state.
 */
package com.elnedex.elnedex.mvp.ins.view.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.view.adapter.InsDetailAdapter
import com.elnedex.elnedex.mvp.ins.impl.InsPictureBrandContract
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureBrandPresenter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.view.activity.BloggerBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.layout_circle_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InsPictureBrandFragment : BasePictureFragment<InsPictureBrandPresenter>(),
    InsPictureBrandContract.View {

    /**
     * Read from the arguments in initPresenter and compared against the bloggerId of incoming
     * follow events.
     */
    private var mBloggerId: String? = null
    override fun createAdapter(): BasePictureAdapter {
        // activity!! throws if the fragment is not attached when the adapter is created.
        return InsDetailAdapter(activity!!).apply {
            setEmptyView(this)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 3)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(7, AppUtils.dp2px(2f), 0)
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_circle_recycler
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)

        mBloggerId = arguments?.getString("bloggerId")
        // Bundle.getBoolean already returns false for a missing key; the elvis operator covers a
        // null arguments bundle.
        mIsFollow = arguments?.getBoolean("isFollow") ?: false
        mPresenter.init(mBloggerId)
        mPresenter.mBrand = arguments?.getString("brand")
    }

    private fun setEmptyView(insDetailAdapter: InsDetailAdapter) {
        val emptyView =
            layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        emptyView.findViewById<TextView>(R.id.mTvMsg).setText(R.string.empty_data)
        insDetailAdapter.setEmptyView(emptyView)
        // The empty view is registered but kept hidden by isUseEmpty(false).
        insDetailAdapter.isUseEmpty(false)
    }

    /**
     * Passed as targetPage in the click track log.
     */
    override var currentPage: String = "brand_detail"

    override var currentTag: String = "ins"

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPictureList(true)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        TrackLogManager.writeUserTrackLog(
            targetPage = currentPage,
            code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,
            list = listOf(position.toString())
        )
        val intent = Intent(mContext, BloggerBigDetailListActivity::class.java)
        // Falls back to an empty extra when there is no picture adapter.
        val width = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // Posted sticky so the started activity can still receive the list after it registers. The
        // last flag is true while more pages remain, i.e. while load-more has not ended.
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                mSourcePage,
                adapter.data,
                true,
                !adapter.isLoadMoreEnd
            )
        )
        // Missing arguments are sent as empty strings.
        val bloggerId = arguments?.getString("bloggerId") ?: ""
        val nickName = arguments?.getString("nickName") ?: ""
        val headImg = arguments?.getString("headImg") ?: ""
        intent.putExtra("pictureWidth", width)
        intent.putExtra("title", nickName)
        intent.putExtra("bloggerId", bloggerId)
        // Carries the latest follow state received for this blogger, or the initial argument if no
        // event has arrived.
        intent.putExtra("isFollow", mIsFollow)
        intent.putExtra("index", position)
        intent.putExtra("avatar", headImg)
        startActivity(intent)
    }

    private var mIsFollow = false

    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBloggerFollowModel) {
        // Events for other bloggers are ignored.
        if (event.bloggerId == mBloggerId) mIsFollow = event.isFollow
    }

}
