/*
 * Lists the members of a favorites collection, identified by the "id" extra, and lets the user
 * toggle each one's add status. A follow click hands the row's bean to the presenter, which
 * reports back through the success or failure callback. Those callbacks find rows by userId and
 * redraw them. A successful change sets a flag, and only then does onDestroy post event 35.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesMembersContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesMembersPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.FavoritesMembersAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.IconFontTextView
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class FavoritesMembersActivity : BaseInjectActivity<FavoritesMembersPresenter>(),
    FavoritesMembersContract.View {

    /**
     * Assigned in initWidget; the presenter callbacks below read it, so they must not arrive
     * before initWidget has run.
     */
    private lateinit var mMembersAdapter: FavoritesMembersAdapter

    var mIsNeedRefresh = false

    override fun getLayoutId(): Int = R.layout.activity_favorites_members

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // A missing id is passed on as an empty string.
        mPresenter.init(intent.getStringExtra("id") ?: "")
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.mTvTitle).setText(R.string.add_members)
        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener {
           finish()
        }
        findViewById<RecyclerView>(R.id.mRvList).layoutManager = LinearLayoutManager(this)
        mMembersAdapter = FavoritesMembersAdapter(R.layout.item_favorites_member_user_list)
        findViewById<RecyclerView>(R.id.mRvList).adapter = mMembersAdapter
        mMembersAdapter.setOnFollowClick {
            mPresenter.changeAddStatus(it)
        }

    }

    override fun loadData() {
        super.loadData()
        mPresenter.getMemberList()

    }

    override fun onChangeStatusSuccess(it: FavoritesMembersBean) {
        this.mIsNeedRefresh = true
        // Every row with a matching userId is updated, and each one takes the negation of the
        // reported bean's cooperated, with null counted as false: a reported null or false gives
        // true, and a reported true gives false.
        mMembersAdapter.data.forEachIndexed { index, favoritesMembersBean ->
            if (favoritesMembersBean.userId == it.userId) {
                favoritesMembersBean.cooperated = !(it.cooperated ?: false)
                mMembersAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onChangeStatusFailed(it: FavoritesMembersBean) {
        // Only redraws the matching rows and leaves their data as it was.
        mMembersAdapter.data.forEachIndexed { index, favoritesMembersBean ->
            if (favoritesMembersBean.userId == it.userId) {
                mMembersAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onGetMembersSuccess(list: ArrayList<FavoritesMembersBean>?) {
        mMembersAdapter.setNewData(list)
    }

    override fun onDestroy() {
        // Posted before super.onDestroy, and only if at least one status change succeeded while
        // the screen was open.
        if(mIsNeedRefresh) {
            EventBus.getDefault().post(BaseEventBean(35))
        }
        super.onDestroy()
    }
}
