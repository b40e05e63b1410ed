/*
 * Shows the newest INS pictures in a two-column staggered grid backed by BloggerDetailAdapter and
 * InsPictureNewPresenter. A non-empty "topicId" argument is handed to the presenter as mTopicName;
 * unlike the hot list there is no date filter. A click logs the position, posts the loaded list as
 * a sticky EventBus event and opens FavoritesPictureDetailListActivity, titled from the topic host
 * or as INS. Outside topic mode each list result ends the refresh of the host
 * InsPictureListActivity.
 */
package com.elnedex.elnedex.mvp.ins.view.fragment

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.adapter.BloggerDetailAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.impl.InsPictureNewContract
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureNewPresenter
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class InsPictureNewFragment : BasePictureFragment<InsPictureNewPresenter>(),
    InsPictureNewContract.View {

    override var currentPage: String = "ins"

    override var currentTag: String = "最新"

    override fun createAdapter(): BasePictureAdapter {
        // Unlike the hot tab, the adapter gets no initRegion call, so currentTag is not passed to
        // it.
        return BloggerDetailAdapter(activity!!)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(
            16,
            AppUtils.dp2px(2f),
            0
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_circle_recycler
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        TrackLogManager.writeUserTrackLog(
            currentPage, code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list = mutableListOf<String>().apply {
                add(position.toString())
            })

        val intent = Intent(activity, FavoritesPictureDetailListActivity::class.java)
        val width = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // Posted sticky before startActivity so the detail screen can pick up the list and the
        // hasMore flag, which is the inverse of isLoadMoreEnd.
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                mSourcePage,
                adapter.data,
                isFirst = true,
                hasMore = !adapter.isLoadMoreEnd
            )
        )
        intent.putExtra("pictureWidth", width)
        //判断是否是话题列表
        val tId = arguments?.getString("topicId") ?: ""
        val subtitle = getBigPictureSubTitle()
        // In topic mode the host must be InsTopicDetailActivity, and the subtitle gets the "话题/"
        // prefix only when the resource string is not blank. Otherwise the resource is used as is,
        // with no day range.
        if (!tId.isNullOrEmpty()) {
            val topicName = (activity as InsTopicDetailActivity).getTopicName()
            intent.putExtra("title", topicName)
            if (!subtitle.isNullOrBlank()) {
                intent.putExtra("subTitle", "话题/$subtitle")
            }
        } else {
            intent.putExtra("title", "INS")
            intent.putExtra("subTitle", subtitle)
        }
        intent.putExtra("index", position)
        startActivity(intent)
    }

    override fun initWidget() {
        super.initWidget()
        val tId = arguments?.getString("topicId") ?: ""
        if (!tId.isNullOrEmpty()) {
            // Without a topic id mTopicName is left untouched; onNewListResult compares it with an
            // empty string to detect the list-host case.
            mPresenter.mTopicName = tId
        }
    }

    override fun loadData() {
        // Runs the base loadData first, then requests page one with true; the hot tab skips the
        // base call.
        super.loadData()
        mPresenter.getFirstPictureList(true) //请求数据
    }

    override fun getBigPictureTitle(): String {
        return "INS"
    }

    override fun getBigPictureSubTitle(): String {
        return getString(R.string.best_new)
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        super.onNewListResult(data, noMore)
        // An empty mTopicName means the host is InsPictureListActivity, whose refresh is stopped
        // after every result.
        if (mPresenter.mTopicName == "") (activity as InsPictureListActivity).endRefresh()
    }


    /**
     * Reloads page one with false, as opposed to the true used by loadData.
     */
    fun refreshList() {
        mPresenter.getFirstPictureList(false)
    }
}
