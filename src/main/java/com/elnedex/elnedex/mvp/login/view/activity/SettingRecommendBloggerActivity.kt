/*
 * A step of the setup guide that shows recommended bloggers in a horizontally scrolling grid and
 * lets the user follow them one at a time or all at once. The presenter loads pages and reports
 * back through onNewListResult and onAddListResult, and the load-more state of the adapter follows
 * those results. A single follow toggle goes through the presenter, and onFollowChangeSuccess then
 * flips the row locally. mNoMoreData is shared between the paging callbacks and checkIsFollowAll,
 * so the all-followed screen appears only once the last page has arrived. Both exit buttons go
 * through leaveGuide.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.login.impl.SettingRecommendBloggerContract
import com.elnedex.elnedex.mvp.login.presenter.SettingRecommendBloggerPresenter
import com.elnedex.elnedex.mvp.login.view.adapter.SettingRecommendBloggerAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_setting_recommend_blogger.*

/**
 * 设置向导推荐博主
 */
class SettingRecommendBloggerActivity : BaseInjectActivity<SettingRecommendBloggerPresenter>(),
    SettingRecommendBloggerContract.View {

    // Assigned in initWidget, and every presenter callback below reads it.
    private lateinit var mBloggerAdapter: SettingRecommendBloggerAdapter

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        // The view is attached after the base setup so the presenter can call back into this
        // screen.
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)

        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // The window is made transparent, so this spacer is sized to the status bar to keep
        // content from drawing underneath it.
        mViewStatus.layoutParams.height = statusBarHeight
    }

    /**
     * 控件设置
     */
    override fun initWidget() {
        super.initWidget()

        // Registered as a temporary activity so that finishTempActivities in leaveGuide can close
        // it.
        App.getInstance().addTempActivity(this)

        // Two spans with horizontal orientation give two rows that scroll sideways.
        mRvList.layoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)

        mBloggerAdapter = SettingRecommendBloggerAdapter(R.layout.item_setting_recommend_blogger)
        mRvList.adapter = mBloggerAdapter
        mBloggerAdapter.setOnFollowClick {
            mPresenter.changeFollowStatus(it)
        }
        // The adapter asks for the next page when 15 items are left before the end.
        mBloggerAdapter.setPreLoadNumber(15)
        mRvList.addItemDecoration(RecyclerItemDecoration(24, AppUtils.dp2px(10f)))
        mBloggerAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter.loadNextRecommendBlogger()
        }, mRvList)
        mRvList.setHasFixedSize(true)

        mTvFollowAll.setOnClickListener {
            TrackLogManager.writeUserTrackLog("hobbies_setting_recommend_blogger", null, null, null, ApiConstants.LIKE_BLOGGER_ALL_CLICK_EVENT_CODE)
            mPresenter.followAllRecommendBlogger()
        }
        mTvJump.setOnClickListener {
            // The track event is logged only while the label equals this literal. After any
            // follow, checkIsFollowAll sets the label from string resources instead.
            if(mTvJump.text == "跳过"){
                TrackLogManager.writeUserTrackLog("hobbies_setting_recommend_blogger", null, null, null, ApiConstants.LIKE_BLOGGER_SKIP_CLICK_EVENT_CODE)
            }
            leaveGuide()
        }
    }

    private fun leaveGuide() {
        // This flag is backed by the "setting_guide" preference and defaults to false.
        var settingGuide: Boolean by SpUserInfoUtils("setting_guide", false)
        // If the flag is set, it is cleared and only the temporary activities are closed.
        // Otherwise the app moves on to HomeActivity.
        if(settingGuide){
            settingGuide = false
            App.getInstance().finishTempActivities()
        }else{
            startHomeActivity()
        }
    }

    private fun startHomeActivity() {
        App.getInstance().finishActivities()
        startActivity(Intent(this, HomeActivity::class.java))
    }


    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()

        mPresenter.loadFirstRecommendBlogger()

    }

    override fun onListResultEmptyError(){
        mBloggerAdapter.loadMoreEnd()
    }

    override fun onListResultNextError() {

        mBloggerAdapter.loadMoreEnd()
    }

    private var mNoMoreData = false
    // The whole list is replaced, and noMore is kept because checkIsFollowAll reads it.
    override fun onNewListResult(list: ArrayList<InsBloggerBean>, noMore: Boolean) {
        mBloggerAdapter.setNewData(list)
        if (noMore) {
            mNoMoreData = true
            mBloggerAdapter.loadMoreEnd()
        } else {
            mNoMoreData = false
            mBloggerAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<InsBloggerBean>, noMore: Boolean) {
        // A null or empty page adds no rows but still updates the load-more state.
        if (!list.isNullOrEmpty()) mBloggerAdapter.addData(list)
        if (noMore) {
            mNoMoreData = true
            mBloggerAdapter.loadMoreEnd()
        } else {
            mNoMoreData = false
            mBloggerAdapter.loadMoreComplete()
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
        mBloggerAdapter.data.forEach { data ->
            if (insBloggerBean.bloggerId == data.bloggerId) {
                // Toggles between 1 and 0. A null subscribe counts as not 1, so it becomes 1.
                if (data.subscribe == 1) data.subscribe = 0 else data.subscribe = 1
            }
        }
        mBloggerAdapter.notifyDataSetChanged()

        // Called after the toggle so the count reflects the new state.
        checkIsFollowAll()
    }

    private fun checkIsFollowAll() {
        //判断是否全部关注
        val subscribeList = mBloggerAdapter.data.filter {
            (it.subscribe != null) && (it.subscribe == 1)
        }
        mTvJump.text = if(subscribeList.isEmpty()) getString(R.string.jump) else getString(R.string.finish)
        // While more pages are pending, the loaded rows can all be followed without covering every
        // blogger. For example, 10 loaded rows all followed with more to come keeps the list on
        // screen.
        if(!mNoMoreData) return
        // Example: with the last page loaded and 12 rows, all 12 followed switches to the
        // all-followed view.
        if (subscribeList.size == mBloggerAdapter.data.size) {
            // 全关注了
            mBloggerAdapter.data.clear()
            mTvFollowedAll.visibility = View.VISIBLE
            mTvFollowedAll.isEnabled = false
            mTvEnter.visibility = View.VISIBLE
            mRvList.visibility = View.GONE
            mTvFollowAll.visibility = View.GONE
            mTvFollowAll.isEnabled = false
            mTvFollowAll.text = getString(R.string.has_follow_all)
            mBloggerAdapter.notifyDataSetChanged()
            mTvEnter.setOnClickListener{
                leaveGuide()
            }
        }
    }

    /**
     * 一键关注全部
     */
    override fun onFollowAllSuccess() {
        // This is the same view switch as in checkIsFollowAll, but it runs whatever mNoMoreData is
        // and also sets the finish label.
        mBloggerAdapter.data.clear()
        mTvFollowedAll.visibility = View.VISIBLE
        mTvFollowedAll.isEnabled = false
        mTvEnter.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
        mTvFollowAll.visibility = View.GONE
        mTvFollowAll.isEnabled = false
        mTvFollowAll.text = getString(R.string.has_follow_all)
        mTvJump.text =  getString(R.string.finish)
        mTvEnter.setOnClickListener{
            leaveGuide()
        }
        mBloggerAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.activity_setting_recommend_blogger
}
