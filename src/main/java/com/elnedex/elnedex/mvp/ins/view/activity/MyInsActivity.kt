/*
 * Shows the user's bound Ins account: a header with the account's names, avatar and counts sits
 * above a paged list of followed bloggers, under a title bar whose buttons depend on an intent
 * flag. The activity asks MyInsPresenter for account info and list pages, and the presenter
 * answers through the MyInsContact.View callbacks, which write into the header views or the
 * adapter. Both the header and the adapter are lateinit and created in initWidget, so any callback
 * that reaches them before initWidget has run throws. Following, unbinding and refreshing the
 * account also go through the presenter, and their results update rows, close the screen or open a
 * dialog.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomThreeTypeDialog
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowBloggerAdapter
import com.elnedex.elnedex.mvp.ins.impl.MyInsContact
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.presenter.MyInsPresenter
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.UnbindBloggerDialog
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_ins.*
import kotlinx.android.synthetic.main.header_my_ins.view.*

/**
 * 个人：我的Ins账号页面
 */
class MyInsActivity : BaseInjectActivity<MyInsPresenter>(), MyInsContact.View {
    private lateinit var mBloggerFollowAdapter: FollowBloggerAdapter
    // Set by onGetBindBloggerInfoSuccess and read by the scroll listener to fill the title; it
    // stays null until that callback has run.
    private var mBloggerInfo: InsBloggerBean? = null
    private var mUpdateSuccessDialog: IncludeSuccessBloggerDialog? = null
    private var mUpdateErrorDialog: NotFoundBloggerDialog? = null
    var mMoreDialog: BottomThreeTypeDialog? = null
    var mUnbindDialog: UnbindBloggerDialog? = null
    // Inflated once in initWidget and attached as the adapter header; the scroll listener measures
    // its mTvFullName.
    private lateinit var mHeaderView: View
    override fun onListResultEmptyError() {
        mBloggerFollowAdapter.setEmptyView(
            R.layout.emptey_bind_ins,
            findViewById(R.id.mRvList)
        )
        // The empty view is set before the data is cleared.
        mBloggerFollowAdapter.setNewData(null)
        mBloggerFollowAdapter.loadMoreEnd()
    }

    override fun onListResultNextError() {
        mBloggerFollowAdapter.loadMoreEnd()
    }

    override fun onNewListResult(
        list: ArrayList<InsBloggerBean>?,
        noMore: Boolean
    ) {
        mBloggerFollowAdapter.setNewData(list)
        if (noMore) {
            mBloggerFollowAdapter.loadMoreEnd()
        } else {
            mBloggerFollowAdapter.loadMoreComplete()
        }

    }

    override fun onAddListResult(
        list: ArrayList<InsBloggerBean>?,
        noMore: Boolean
    ) {
        // A null or empty page adds no rows, but the load-more state below is still ended or
        // completed, so the pending load does not hang.
        if (!list.isNullOrEmpty()) {
            mBloggerFollowAdapter.addData(list)
        }
        if (noMore) {
            mBloggerFollowAdapter.loadMoreEnd()

        } else {
            mBloggerFollowAdapter.loadMoreComplete()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_ins

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        mRvList.layoutManager = LinearLayoutManager(this)
        // Each row's follow action hands its bean to the presenter; the result returns through
        // onFollowChangeSuccess.
        mBloggerFollowAdapter =
            FollowBloggerAdapter(R.layout.item_follow_blogger) { bean -> mPresenter.changeFollow(bean) }
        mRvList.adapter = mBloggerFollowAdapter
        mBloggerFollowAdapter.setHeaderAndEmpty(true)
        //初始化头部
        mHeaderView = layoutInflater.inflate(R.layout.header_my_ins, null)
        mBloggerFollowAdapter.setHeaderView(mHeaderView)
        initTitleView(intent)
        mTvBack.setOnClickListener { finish() }
        mTvFinish.setOnClickListener {
            finish()
        }
        //点击了更多，弹出Dialog
        mTvIconMore.setOnClickListener {
            // A new dialog is built on every tap and replaces the field, so onDestroy dismisses
            // only the latest one. Option one asks for confirmation before unbinding, option two
            // opens BindInsBloggerActivity with fromType 2, and option three requests an account
            // refresh that returns through onUpdateInsAccountSuccess or onUpdateInsAccountError.
            mMoreDialog = BottomThreeTypeDialog(
                this,
                R.layout.dialog_my_ins_more,
                onOneClick = {
                    mUnbindDialog = UnbindBloggerDialog(
                        this,
                        R.layout.dialog_confirm_unbind_blogger,
                        mOnConfirmClick = {
                            mPresenter.unbindInsBlogger()
                        }
                    )
                    mUnbindDialog?.show()
                },
                onTwoClick = {
                    val intent = Intent(this, BindInsBloggerActivity::class.java)
                    intent.putExtra("fromType", 2)
                    startActivity(intent)

                },
                onThreeClick = {
                    mPresenter.updateInsAccountInfo()
                }
            )
            mMoreDialog?.show()
        }
        //处理头部昵称显示隐藏
        var titleBottom = 0
        // These locals are captured by the listener below and keep its state between scroll
        // events; titleBottom of 0 means the title has not been measured yet.
        var isTitleShowFullName = false
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val headerLocation = IntArray(2)
                mHeaderView.mTvFullName.getLocationInWindow(headerLocation)
                // The title's bottom edge in window coordinates is measured on the first scroll
                // and then reused.
                if (titleBottom == 0) {
                    val titleLocation = IntArray(2)
                    mTvTitle.getLocationInWindow(titleLocation)
                    titleBottom = titleLocation[1] + mTvTitle.height

                }
                // Example: if the title's top is at 50 with height 48, titleBottom is 98. A full
                // name with top 60 and height 40 ends at 100, which is above 98, so it counts as
                // visible. After 2 more pixels of scrolling it ends at 98, and the title switches.
                val isShow = headerLocation[1] + mHeaderView.mTvFullName.height <= titleBottom

                // Only a change between shown and hidden rewrites the title, not every scroll
                // event.
                if (isTitleShowFullName == isShow) {
                    return
                }
                isTitleShowFullName = isShow
                if (isTitleShowFullName) {
                    // A blank or missing full name leaves the current title text unchanged.
                    if (mBloggerInfo?.fullName.isNullOrBlank().not()) {
                        mTvTitle.text = mBloggerInfo?.fullName
                    }
                } else {
                    mTvTitle.text = getString(R.string.bind_ins_account)
                }
            }

        })
        //加载更多
        mBloggerFollowAdapter.setOnLoadMoreListener({
            // Fetches the next page, which is answered by onAddListResult or
            // onListResultNextError.
            mPresenter.getNextFollowList()
        }, mRvList)
    }

    /**
     * 初始化标题栏、是否显示完成按钮
     */
    private fun initTitleView(intent: Intent?) {
        // A null intent or a missing extra makes the comparison false and selects the normal
        // layout with the back and more buttons.
        if (intent?.getBooleanExtra("isShowFinish", false) == true) {
            mTvIconMore.visibility = View.GONE
            mTvFinish.visibility = View.VISIBLE
            mTvTitle.text = getString(R.string.bind_ins_account_success)
            mTvBack.visibility = View.GONE
        } else {
            mTvTitle.text = getString(R.string.bind_ins_account)
            mTvBack.visibility = View.VISIBLE
            mTvIconMore.visibility = View.VISIBLE
            mTvFinish.visibility = View.GONE
        }
    }

    override fun loadData() {
        super.loadData()
        // Requests the header info and the first list page; each arrives through its own callback,
        // in whatever order the presenter finishes.
        mPresenter.getBindInsBloggerInfo()
        mPresenter.getFirstFollowList(true)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(
            this,
            android.graphics.Color.WHITE,
            0
        )
    }

    //获取绑定的Ins账号信息成功
    override fun onGetBindBloggerInfoSuccess(value: InsBloggerBean?) {
        mBloggerInfo = value
        mHeaderView.mTvNickName.text = value?.nickName
        mHeaderView.mTvFullName.text = value?.fullName
        GlideUtil.loadUserCircle(
            AppUtils.formatPictureUrlFromDp(
                value?.headImg,
                70
            ), mHeaderView.mIvHeader
        )
        // Each count is formatted by AppUtils and shown as a string, including when the bean or
        // the field is null.
        mHeaderView.mTvFansCount.text = AppUtils.formatTotalNumber(value?.fansNum).toString()
        mHeaderView.mTvBlogCount.text = AppUtils.formatTotalNumber(value?.blogNum).toString()
        mHeaderView.mTvFollowCount.text = AppUtils.formatTotalNumber(value?.followNum).toString()

    }

    //获取Ins关注列表成功
    override fun onGetFollowListSuccess(list: ArrayList<InsBloggerBean>?) {
        mBloggerFollowAdapter.setNewData(list)
    }

    //解绑成功
    override fun onUnbindSuccess() {
        finish()
    }

    //关注或者取消关注成功
    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
        // Every loaded row whose bloggerId matches has its subscribe toggled: 1 becomes 0, and any
        // other value becomes 1. A full notifyDataSetChanged then redraws every row.
        val list = mBloggerFollowAdapter.data
        list.forEach {
            if (it.bloggerId == insBloggerBean.bloggerId) {
                if (it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBloggerFollowAdapter.notifyDataSetChanged()
    }

    override fun onUpdateInsAccountSuccess() {
        mUpdateSuccessDialog = IncludeSuccessBloggerDialog(
            this,
            R.layout.dialog_update_ins_account_success
        )
        mUpdateSuccessDialog?.show()
    }

    override fun onUpdateInsAccountError() {
        mUpdateErrorDialog = NotFoundBloggerDialog(
            this,
            R.layout.dialog_update_ins_account_error,
            mIsInclude = false
        )
        mUpdateErrorDialog?.show()
    }

    override fun onDestroy() {
        // Dialogs that are still open are dismissed so they do not outlive the destroyed activity.
        super.onDestroy()
        mMoreDialog?.dismiss()
        mUnbindDialog?.dismiss()
        mUpdateSuccessDialog?.dismiss()
        mUpdateErrorDialog?.dismiss()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance reapplies the title state from the new intent and reloads the header
        // info and the follow list.
        initTitleView(intent)
        mPresenter.getBindInsBloggerInfo()
        mPresenter.getBindBloggerFollowList(true)

    }


}
