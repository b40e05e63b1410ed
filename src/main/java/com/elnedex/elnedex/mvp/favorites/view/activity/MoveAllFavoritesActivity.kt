/*
 * Lists team members and moves all favorites to the member the user confirms. initWidget reads the
 * "fromUserId" extra and passes it to the presenter. loadData requests the members, which are
 * shown through onGetMembersSuccess. Tapping a member opens a bottom dialog, whose layout depends
 * on whether a source user id was given, and its action calls moveFavoritesManager. On success the
 * screen closes and posts an EventBus event.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.MoveAllFavoritesContract
import com.elnedex.elnedex.mvp.favorites.presenter.MoveAllFavoritesPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.MoveAllFavoritesManagerAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_move_favorites.*
import org.greenrobot.eventbus.EventBus

class MoveAllFavoritesActivity : BaseInjectActivity<MoveAllFavoritesPresenter>(), MoveAllFavoritesContract.View {

    /**
     * Holds at most one dialog, because the old one is dismissed before a new one is made.
     * onDestroy dismisses it so it does not outlive the window.
     */
    var mCommonBottomDialog : CommonBottomDialog? = null
    private lateinit var mMembersAdapter : MoveAllFavoritesManagerAdapter
    var mFromUserId : String? = null

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_move_favorites
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, -1, 0)
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getTeamMembers()
    }

    override fun initWidget() {
        super.initWidget()

        // A missing intent or extra becomes "", which makes the isNullOrBlank check below choose
        // the plain change-manager layout.
        mFromUserId = intent?.getStringExtra("fromUserId") ?: ""

        // Hands the source id to the presenter before any member can be tapped.
        mPresenter.init(mFromUserId)

        mTvBack.setOnClickListener {
            finish()
        }

        mRvList.layoutManager = LinearLayoutManager(this)
        mMembersAdapter = MoveAllFavoritesManagerAdapter(R.layout.item_favorites_move_manager)
        mRvList.adapter = mMembersAdapter
        mMembersAdapter.setOnFollowClick {
            // A new dialog per click, so the confirmation acts on the member just chosen
            mCommonBottomDialog?.dismiss()
            mCommonBottomDialog = CommonBottomDialog(
                this,
                if (mFromUserId.isNullOrBlank()) {
                    R.layout.dialog_change_favorites_manager
                } else {
                    R.layout.dialog_member_change_favorites_manager_confirm
                }
            ) {
                // Runs only when the dialog's action fires, so nothing moves on the tap alone.
                mPresenter.moveFavoritesManager(it)
            }
            mCommonBottomDialog?.show()
        }
    }

    override fun onGetMembersSuccess(members: List<TeamMemberBean.Result>) {
        mMembersAdapter.setNewData(members)
    }

    override fun onChangeManagerSuccess() {
        // finish() only schedules the close, so the event below is still posted.
        finish()
        EventBus.getDefault().post(BaseEventBean(35))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here avoids a dialog still attached to a destroyed activity's window.
        mCommonBottomDialog?.dismiss()
    }
}
