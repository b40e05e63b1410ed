/*
 * Shows the team's members and asks the presenter to move the team manager role to one the user
 * picks. loadData requests the members, and onGetMembersSuccess fills the adapter. Tapping a
 * member opens a bottom confirmation dialog whose confirm action calls moveTeamManager. On success
 * the screen closes and posts BaseEventBean(36) on the default EventBus so that other subscribers
 * can react.
 */
package com.elnedex.elnedex.mvp.team.view

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.team.impl.MoveTeamContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.mvp.team.presenter.MoveTeamPresenter
import com.elnedex.elnedex.mvp.team.view.adapter.MoveTeamManagerAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.IconFontTextView
import org.greenrobot.eventbus.EventBus

class MoveTeamActivity : BaseInjectActivity<MoveTeamPresenter>(), MoveTeamContract.View {
    private lateinit var mMembersAdapter: MoveTeamManagerAdapter
    /**
     * Holds the dialog currently shown, so a later tap or onDestroy can dismiss it.
     */
    var mCommonBottomDialog: CommonBottomDialog ?= null

    override fun getLayoutId() = R.layout.activity_move_team

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getTeamMembers()
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.mRvList).layoutManager = LinearLayoutManager(this)
        // The lateinit adapter is assigned only here, so onGetMembersSuccess would throw if it ran
        // before initWidget.
        mMembersAdapter = MoveTeamManagerAdapter(R.layout.item_favorites_move_manager)
        findViewById<RecyclerView>(R.id.mRvList).adapter = mMembersAdapter

        mMembersAdapter.setOnFollowClick {
            // A dialog for each tap, so its confirm hands over to the member tapped last.
            mCommonBottomDialog?.dismiss()
            mCommonBottomDialog = CommonBottomDialog(this, R.layout.dialog_change_team_manager_confirm) {
                mPresenter.moveTeamManager(it)
            }
            mCommonBottomDialog?.show()
        }
    }

    override fun onGetMembersSuccess(list: List<TeamMemberBean.Result>?) {
        // A null list goes to the adapter as it is.
        mMembersAdapter.setNewData(list)
    }

    override fun onChangeManagerSuccess() {
        // The event is posted after finish is requested; the activity is still alive while the
        // post runs.
        finish()
        EventBus.getDefault().post(BaseEventBean(36))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog so that it does not outlive the activity's window.
        mCommonBottomDialog?.dismiss()
    }
}
