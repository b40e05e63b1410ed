/*
 * Shows team members for review, lets the user confirm approving or refusing each one in a bottom
 * dialog, and reports the status-3 count to the host activity. The list arrives through the
 * presenter callback, is filtered and handed to the adapter. A successful review posts event 37 on
 * EventBus, and this fragment's own subscriber reloads the list. Registration happens in
 * initWidget and is undone in onDestroy.
 */
package com.elnedex.elnedex.mvp.team.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.base.BaseResponse
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.team.impl.TeamReviewContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.mvp.team.presenter.TeamReviewPresenter
import com.elnedex.elnedex.mvp.team.view.TeamActivity
import com.elnedex.elnedex.mvp.team.view.adapter.TeamReviewAdapter

import kotlinx.android.synthetic.main.layout_recycler.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamReviewFragment : BaseInjectFragment<TeamReviewPresenter>(), TeamReviewContract.View {

    private lateinit var mReviewAdapter: TeamReviewAdapter
    private var mAgreeDialog: CommonBottomDialog? = null
    private var mRefuseDialog: CommonBottomDialog? = null

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getReviewMemberList()
    }

    override fun initWidget() {
        super.initWidget()
        EventBus.getDefault().register(this)
        mRvList.layoutManager = LinearLayoutManager(activity)
        mReviewAdapter = TeamReviewAdapter(R.layout.item_team_review_member)
        // The adapter shows this view whenever the member list is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty_team_review, null)
        mReviewAdapter.emptyView = emptyView
        mRvList.adapter = mReviewAdapter

        // Each tap builds a new dialog that replaces the stored one; confirming dismisses it, then
        // sends the tapped item with code 1.
        mReviewAdapter.setOnAgreeClick { result ->
            mAgreeDialog = CommonBottomDialog(activity!!, R.layout.dialog_review_agree_confirm, {
                mAgreeDialog?.dismiss()
                mPresenter.reviewMember(result, 1)
            })
            mAgreeDialog?.show()
        }

        // Same flow as agree, but the presenter receives code 4.
        mReviewAdapter.setOnRefuseClick { result ->
            mRefuseDialog = CommonBottomDialog(activity!!, R.layout.dialog_review_refuse_confirm, {
                mRefuseDialog?.dismiss()
                mPresenter.reviewMember(result, 4)
            })
            mRefuseDialog?.show()
        }

    }

    override fun onGetMemberListSuccess(mData: BaseResponse<TeamMemberBean>) {
        // Keeps members whose memberType is null or anything but 1; types [null, 1, 2] keep the
        // first and third.
        val memberList = mData.result?.resultList?.filter {
            it.memberType == null || it.memberType != 1
        }
        // Counts status 3 among the kept members only; a null list gives 0.
        var count = memberList?.filter {
            it.status == 3
        }?.size ?: 0
        mReviewAdapter.setNewData(memberList)
        (activity as TeamActivity).refreshReviewCount(count)
    }

    override fun onReviewSuccess() {
        // Every subscriber to id 37 is notified, including this fragment, which then reloads.
        EventBus.getDefault().post(BaseEventBean(37))
    }


    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        if (event.eventId == 37) {
            mPresenter.getReviewMemberList()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from initWidget and closes any dialog still open.
        EventBus.getDefault().unregister(this)
        mRefuseDialog?.dismiss()
        mAgreeDialog?.dismiss()
    }

}
