/*
 * Shows the members tied to the id passed in the intent and lets the user hand management over to
 * one of them. The presenter is attached and given that id first, then loadData asks it for the
 * members, which come back through onGetMembersSuccess into the list adapter. Tapping a member
 * opens a bottom confirmation dialog whose callback asks the presenter to move the manager. On
 * success the screen closes and posts an EventBus event.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.MoveFavoritesContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.mvp.favorites.presenter.MoveFavoritesPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.MoveFavoritesManagerAdapter
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_move_favorites.*
import org.greenrobot.eventbus.EventBus

class MoveFavoritesActivity : BaseInjectActivity<MoveFavoritesPresenter>(),
        MoveFavoritesContract.View {
    /**
     * Assigned only in initWidget, so initWidget must run before the presenter can deliver members
     * to onGetMembersSuccess.
     */
    private lateinit var mMembersAdapter: MoveFavoritesManagerAdapter
    /**
     * Holds the dialog currently shown, so it can be closed when it is replaced or when the
     * activity is destroyed.
     */
    var mCommonBottomDialog: CommonBottomDialog? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // A missing "id" extra becomes an empty string, so init always receives a non-null value.
        mPresenter.init(intent.getStringExtra("id")?:"")
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFavoritesMembers()
    }

    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener {
            finish()
        }
        mRvList.layoutManager = LinearLayoutManager(this)
        mMembersAdapter = MoveFavoritesManagerAdapter(R.layout.item_favorites_move_manager)
        mRvList.adapter = mMembersAdapter
        mMembersAdapter.setOnFollowClick {
            // Build the dialog for the member just tapped so the confirmation applies to that member
            mCommonBottomDialog?.dismiss()
            mCommonBottomDialog = CommonBottomDialog(this,
                    R.layout.dialog_change_favorites_manager) {
                mPresenter.moveFavoritesManager(it)
            }
            mCommonBottomDialog?.show()
        }
    }

    override fun onGetMembersSuccess(list: ArrayList<FavoritesMembersBean>) {
        mMembersAdapter.setNewData(list)
    }

    override fun onChangeManagerSuccess() {
        // finish() only asks for the activity to close, so the post below still runs.
        finish()
        EventBus.getDefault().post(BaseEventBean(35))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the dialog here keeps its window from outliving the destroyed activity.
        mCommonBottomDialog?.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_move_favorites
    }
}
