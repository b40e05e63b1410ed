/*
 * Shows hot INS pictures in a two-column staggered grid fed by InsPictureHotPresenter, in topic
 * mode or date-range mode depending on the "topicId" argument. In topic mode the presenter gets
 * the topic id and the date bar is hidden. Otherwise three radio buttons set the presenter's
 * mTopType and reload the first page. A click logs the position, posts the adapter's list as a
 * sticky EventBus event and opens FavoritesPictureDetailListActivity with a title and subtitle
 * built from the same mode.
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
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.view.adapter.HomePictureAdapter
import com.elnedex.elnedex.mvp.ins.impl.InsPictureHotContract
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureHotPresenter
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.FavoritesPictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_ins_hot.*

import org.greenrobot.eventbus.EventBus

class InsPictureHotFragment : BasePictureFragment<InsPictureHotPresenter>(),
    InsPictureHotContract.View {

    override var currentPage: String = "ins"

    override var currentTag: String = "热门"

    override fun createAdapter(): BasePictureAdapter {
        // initRegion receives currentTag so the adapter is set up for this tab; activity!!
        // requires the fragment to be attached when the adapter is created.
        return HomePictureAdapter(activity!!).apply { initRegion(currentTag) }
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

    override fun getBigPictureSubTitle(): String {
        return getString(R.string.best_hot)
    }

    override fun getBigPictureTitle(): String {
        return "INS"
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // 有topicID就是话题详情的图片列表 不展示日期
        val tId = arguments?.getString("topicId") ?: ""
        // A non-empty topicId selects topic mode; a missing argument becomes an empty string and
        // selects date-range mode.
        if (!tId.isNullOrEmpty()) {
            mPresenter.mTopicName = tId
            mLlDate.visibility = View.GONE
        } else {
            // The three buttons are kept exclusive by hand: checking one unchecks the other two
            // and reloads page one with its day span. The unchecked callbacks get isChecked false
            // and do nothing, so each choice sends only one request.
            mRbYesterday.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mRbWeek.isChecked = false
                    mRbMonth.isChecked = false
                    mPresenter.mTopType = "1"
                    mPresenter.getFirstPictureList(true)
                }
            }
            mRbWeek.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mRbYesterday.isChecked = false
                    mRbMonth.isChecked = false
                    mPresenter.mTopType = "7"
                    mPresenter.getFirstPictureList(true)
                }
            }
            mRbMonth.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    mRbWeek.isChecked = false
                    mRbYesterday.isChecked = false
                    mPresenter.mTopType = "30"
                    mPresenter.getFirstPictureList(true)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ins_hot
    }

    override fun loadData() {
        mPresenter.getFirstPictureList(true) //请求数据
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        TrackLogManager.writeUserTrackLog(
            currentPage, code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list = mutableListOf<String>().apply {
                add(position.toString())
            })
        val intent = Intent(activity, FavoritesPictureDetailListActivity::class.java)
        val width = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // Posted sticky before startActivity so the detail screen can read the full loaded list
        // after it starts; hasMore is the inverse of isLoadMoreEnd.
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
        if (!tId.isNullOrEmpty()) {
            // Topic mode expects the host to be InsTopicDetailActivity and takes the title from
            // it.
            val topicName = (activity as InsTopicDetailActivity).getTopicName()
            intent.putExtra("title", topicName)
            if (!subtitle.isNullOrBlank()) {
                intent.putExtra("subTitle", "话题/$subtitle")
            }
        } else {
            intent.putExtra("title", "INS")
            // "1" gives the yesterday prefix, and any other value gives "近N天" with N taken as is;
            // for example "30" and subtitle S give "近30天S".
            val queryDate =
                when (mPresenter.mTopType) {
                    "1" -> "昨日$subtitle"
                    "7" -> "近${mPresenter.mTopType}天$subtitle"
                    else -> "近${mPresenter.mTopType}天$subtitle"
                }
            intent.putExtra("subTitle", queryDate)
        }
        intent.putExtra("index", position)
        startActivity(intent)
    }

    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        super.onNewListResult(data, noMore)
        // An empty mTopicName means date-range mode, hosted by InsPictureListActivity, whose
        // refresh is ended after each result.
        if (mPresenter.mTopicName == "") (activity as InsPictureListActivity).endRefresh()
    }

    /**
     * Reloads page one passing false, unlike the true used by loadData and the date buttons.
     */
    fun refreshList() {
        mPresenter.getFirstPictureList(false)
    }
}
