/*
 * Shows the team's members in a list and drives the team-management dialogs, talking to
 * TeamMemberPresenter through the TeamMemberContract.View callbacks. loadData asks the presenter
 * for members, and onNewSuccess fills the adapter and adds an exit-team footer once. Taps on a
 * member row or on the footer start presenter checks, whose answers arrive in
 * isMemberFavoritesManager or isFavoritesManager. Each answer shows one of five CommonBottomDialog
 * fields, and that dialog's lambda either opens another screen or calls the presenter again. The
 * fragment listens on EventBus for event 37, which it also posts after a delete, so a successful
 * removal reloads the list.
 */
package com.elnedex.elnedex.mvp.team.view.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.favorites.view.activity.MoveAllFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity
import com.elnedex.elnedex.mvp.team.impl.TeamMemberContract
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.mvp.team.presenter.TeamMemberPresenter
import com.elnedex.elnedex.mvp.team.view.MoveTeamActivity
import com.elnedex.elnedex.mvp.team.view.adapter.TeamMemberAdapter
import com.elnedex.elnedex.utils.SpUserInfoUtils
import kotlinx.android.synthetic.main.layout_recycler.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamMemberFragment : BaseInjectFragment<TeamMemberPresenter>(), TeamMemberContract.View {
    private lateinit var mMemberAdapter: TeamMemberAdapter
    /**
     * Each dialog field holds only the latest dialog of its kind, so onDestroy can dismiss
     * whichever one is still open.
     */
    private var mExitDialog: CommonBottomDialog? = null
    private var mTeamDialog: CommonBottomDialog? = null
    private var mFavoritesDialog: CommonBottomDialog? = null
    private var mDeleteTeamMemberDialog: CommonBottomDialog? = null
    private var mMemberHasManagerDialog: CommonBottomDialog? = null
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun initPresenter() {
        // Attaching here lets the presenter deliver its results to this fragment's View callbacks.
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Registered here and unregistered in onDestroy; onEventBusPost receives event 37 only
        // while registered.
        EventBus.getDefault().register(this)
        view!!.mRvList.layoutManager = LinearLayoutManager(activity)
        mMemberAdapter = TeamMemberAdapter(R.layout.item_team_member)
        view!!.mRvList.adapter = mMemberAdapter

        mMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            val result = adapter.data[position] as TeamMemberBean.Result
            // The tapped row's self flag picks the path: a null or false flag counts as another
            // member, and the presenter is asked about that member's id.
            if (result.self == true) {
                val intent = Intent(activity, MoveTeamActivity::class.java)
                startActivity(intent)
            } else {
                mPresenter.checkIsFavoritesManager(result.id)
            }
        }
    }

    /**
     * Handles the answer about another member. If they manage favorites, the dialog opens
     * MoveAllFavoritesActivity with their id as fromUserId; otherwise the dialog's lambda deletes
     * them. A null flag counts as false.
     */
    override fun isMemberFavoritesManager(hasFavorites: Boolean?, id: String?) {
        if (hasFavorites == true) {
            mMemberHasManagerDialog = CommonBottomDialog(
                activity!!, R.layout.dialog_member_has_favorites_manager,
                {
                    mMemberHasManagerDialog?.dismiss()
                    val intent = Intent(activity, MoveAllFavoritesActivity::class.java)
                    intent.putExtra("fromUserId", id)
                    startActivity(intent)
                }
            )
            mMemberHasManagerDialog?.show()
        } else {
            mDeleteTeamMemberDialog = CommonBottomDialog(
                activity!!, R.layout.dialog_delete_team_member,
                {
                    mDeleteTeamMemberDialog?.dismiss()
                    mPresenter.deleteTeamMember(id)
                }
            )
            mDeleteTeamMemberDialog?.show()
        }
    }


    override fun loadData() {
        super.loadData()
        mPresenter.getTeamMemberList()
    }

    override fun onNewSuccess(resultList: MutableList<TeamMemberBean.Result>?) {
        mMemberAdapter.setNewData(resultList)
        // The footer is added only on the first successful load; without this check, later
        // reloads, such as after event 37, would stack another exit footer.
        if (mMemberAdapter.footerLayoutCount == 0) {
            val view = layoutInflater.inflate(
                R.layout.footer_exit_team,
                this.view!!.mRvList, false
            )
            mMemberAdapter.addFooterView(view)
            view.setOnClickListener {
                // The delegated property reads the is_manager preference at the moment of the
                // click, defaulting to false.
                val isManager: Boolean by SpUserInfoUtils("is_manager", false)
                // A manager is sent to MoveTeamActivity instead of exiting; any other user asks
                // the presenter, with no member id, about their own favorites.
                if (isManager) {
                    mTeamDialog = CommonBottomDialog(
                        activity!!, R.layout.dialog_change_team_manager,
                        {
                            mTeamDialog?.dismiss()
                            val intent = Intent(activity, MoveTeamActivity::class.java)
                            startActivity(intent)
                        }
                    )
                    mTeamDialog?.show()
                } else {
                    mPresenter.checkIsFavoritesManager()
                }
            }
        }

    }

    override fun onNewError() {
        // On failure the list is cleared rather than left showing stale members.
        mMemberAdapter.setNewData(null)
    }

    /**
     * Handles the answer about the current user leaving: managing favorites means moving them
     * first, otherwise the dialog's lambda calls exitTeam.
     */
    override fun isFavoritesManager(hasFavorites: Boolean?) {
        if (hasFavorites == true) {
            mFavoritesDialog = CommonBottomDialog(
                activity!!, R.layout.dialog_has_favorites_manager,
                {
                    mFavoritesDialog?.dismiss()
                    startActivity(Intent(activity, MoveAllFavoritesActivity::class.java))
                }
            )
            mFavoritesDialog?.show()
        } else {
            mExitDialog = CommonBottomDialog(
                activity!!, R.layout.dialog_exit_confirm,
                {
                    mExitDialog?.dismiss()
                    mPresenter.exitTeam()
                }
            )
            mExitDialog?.show()
        }
    }

    override fun onDeleteSuccess() {
        // 37: team member list changed
        EventBus.getDefault().post(BaseEventBean(37))
    }

    override fun onExitSuccess() {
        // Stored user info is cleared first, then the login screen is started, then
        // App.instance.finishActivities runs.
        SpUserInfoUtils.clearPreference()
        startActivity(Intent(activity, LoginEnterActivity::class.java))
        App.instance.finishActivities()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dismissing any open dialog here keeps it from outliving the fragment.
        mTeamDialog?.dismiss()
        mExitDialog?.dismiss()
        mFavoritesDialog?.dismiss()
        mDeleteTeamMemberDialog?.dismiss()
        mMemberHasManagerDialog?.dismiss()
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        // Any event id other than 37 is ignored.
        when (event.eventId) {
            37 -> {
                mPresenter.getTeamMemberList()
            }
        }
    }
}
