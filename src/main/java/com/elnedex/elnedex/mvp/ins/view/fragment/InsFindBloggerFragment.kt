/*
 * Shows a vertical list of recommended bloggers fed by the injected presenter. The presenter
 * reports a first page through onNewListResult and later pages through onAddListResult; when
 * either is told there are no more pages, it stops load-more and shows the add-blogger footer.
 * getData does nothing until initWidget has created the adapter. Follow clicks go to the
 * presenter: onFollowChangeSuccess flips the matching rows, and showError rebinds them. Tapping a
 * row opens the blogger detail screen with that row's bean passed as JSON.
 */
package com.elnedex.elnedex.mvp.ins.view.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.ins.impl.InsFindBloggerDetailContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.presenter.InsFindBloggerDetailPresenter
import com.elnedex.elnedex.mvp.ins.view.activity.IncludeInsBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.adapter.RecommendInsBloggerAdapter
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.layout_recycler.*
import java.util.ArrayList

class InsFindBloggerFragment : BaseInjectFragment<InsFindBloggerDetailPresenter>(),
    InsFindBloggerDetailContract.View {

    /**
     * Inflated in initWidget, but added to the adapter only once the presenter reports that no
     * pages remain.
     */
    private var mFootView: View? = null
    private var mSecondAdapter: RecommendInsBloggerAdapter? = null

    override fun onListResultEmptyError() {
        mSecondAdapter?.loadMoreEnd()
    }

    override fun onListResultNextError() {
        mSecondAdapter?.loadMoreEnd()
    }

    override fun loadData() {
        super.loadData()

        // Fetches automatically only when the title argument equals the default title; other
        // titles wait for an explicit getData call.
        if (arguments?.getString("title") == "为你推荐") {
            mPresenter.getRecommendBloggerDataList(arguments?.getString("title") ?: "为你推荐")
        }
    }

    /**
     * 列表为空时才获取数据
     */
    fun getData() {
        if (mSecondAdapter == null) return
        // The !! throws if the adapter's data list is null. An empty list refetches using the
        // title argument, or the default title when there is none.
        if (mSecondAdapter?.data?.isEmpty()!!) {
            mPresenter.getRecommendBloggerDataList(arguments?.getString("title") ?: "为你推荐")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()


        mSecondAdapter = RecommendInsBloggerAdapter(R.layout.item_find_ins_blogger) {
            // A track log is written only when following, meaning subscribe is not 1, and never
            // when unfollowing. The presenter receives the bean in both cases.
            if (it.subscribe != 1) {
                TrackLogManager.writeUserTrackLog(
                    "recommended_bloggers",
                    targetTag = "", code = ApiConstants.BLOGGER_FOLLOW_EVENT_CODE,
                    list = listOf("", it.bloggerId ?: ""))
            }
            mPresenter.changeFollowStatus(it)
        }

        mRvList.adapter = mSecondAdapter
        mSecondAdapter?.setOnItemClickListener { adapter, view, position ->
            val url = mSecondAdapter?.data?.get(position) as InsBloggerBean
            val intent = Intent(activity, BloggerDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(url))
            startActivity(intent)
        }
        mSecondAdapter?.setOnLoadMoreListener({
            // Later pages are requested with an empty title, while first-page calls pass the title
            // argument.
            mPresenter.getRecommendBloggerDataList("")
        }, mRvList)

        mRvList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // attachToRoot is false, so mRvList supplies only layout params and the footer stays
        // detached until a noMore result.
        mFootView = layoutInflater.inflate(R.layout.footer_add_blogger, mRvList, false)
        mFootView?.setOnClickListener {
            startActivity(Intent(activity, IncludeInsBloggerActivity::class.java))
        }

    }

    override fun onNewListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
        if (!list.isNullOrEmpty()) {
            // Scrolls back to the top only when replacing rows that already exist. A null or empty
            // result leaves the current rows in place.
            if (mSecondAdapter?.data?.isNotEmpty()!!) {
                mRvList.scrollToPosition(0)
            }
            mSecondAdapter?.setNewData(list)
        }


        if (noMore) {
            mSecondAdapter?.loadMoreEnd()
            mSecondAdapter?.addFooterView(mFootView)
        } else {
            mSecondAdapter?.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<InsBloggerBean>?, noMore: Boolean) {
        if (!list.isNullOrEmpty()) {
            // An empty page adds nothing but still updates the load-more state below.
            mSecondAdapter?.addData(list)
        }

        if (noMore) {
            mSecondAdapter?.loadMoreEnd()
            mSecondAdapter?.addFooterView(mFootView)
        } else {
            mSecondAdapter?.loadMoreComplete()
        }
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mSecondAdapter?.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {

        // map is used only for its side effect. Every row sharing the bloggerId toggles its flag:
        // 1 becomes 0, and 0 or any other value becomes 1.
        mSecondAdapter?.data?.map {
            if (it.bloggerId == insBloggerBean.bloggerId) {
                if (it.subscribe != 1) {
                    it.subscribe = 1

                } else {
                    it.subscribe = 0
                }
            }
        }
        mSecondAdapter?.notifyDataSetChanged()
    }
}
