/*
 * Builds the team screen: once the presenter is attached, loadData asks it for team info, and the
 * success callback sets the title, wires the add button to request an invite link and fills a
 * ViewPager with the member page, plus a review page for managers. A link result opens a share
 * dialog, and closing that dialog may show the review-tab guide. The one-time guide flags and the
 * is_manager role are read and written through SpUserInfoUtils delegates, so every method sees the
 * same stored values. An EventBus event reloads the team info, and refreshReviewCount drives the
 * badge on the second tab.
 */
package com.elnedex.elnedex.mvp.team.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.tencent.tauth.Tencent
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.model.TeamInfoBean
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.mvp.team.impl.TeamContract
import com.elnedex.elnedex.mvp.team.presenter.TeamPresenter
import com.elnedex.elnedex.mvp.team.view.dialog.ShareInviteDialog
import com.elnedex.elnedex.mvp.team.view.fragment.TeamMemberFragment
import com.elnedex.elnedex.mvp.team.view.fragment.TeamReviewFragment
import com.elnedex.elnedex.mvp.team.view.lisenter.BaseUIListener
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.SquareView
import java.net.URI
import java.net.URLEncoder
import kotlinx.android.synthetic.main.activity_team.*
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the presenter's view, so each network result arrives through one of the onGet callbacks
 * below.
 */
class TeamActivity : BaseInjectActivity<TeamPresenter>(), TeamContract.View {

    /**
     * Holds the invite dialog now on screen, so a later link can close it before a new one opens.
     */
    private var mInviteDialog: ShareInviteDialog? = null
    /**
     * Set only when the invite guide's posted runnable runs, and stays null if the guide flag was
     * already true; the add button uses it to close that guide.
     */
    var mGuide: Guide? = null

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initWidget() {
        mTvIconBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Results come back through onGetTeamInfoSuccess or onGetTeamInfoError.
     */
    override fun loadData() {
        super.loadData()
        mPresenter.getTeamInfo()
    }

    override fun getLayoutId() = R.layout.activity_team

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun onGetTeamInfoSuccess(result: TeamInfoBean) {
        // A null or blank company name falls back to the super admin's name and shows the second
        // title; for example, a superAdminCompanyName of "" shows superAdminName.
        val title: String? = if (result?.superAdminCompanyName.isNullOrBlank()) {
            mTvSecondTitle.isVisible = true
            result?.superAdminName
        } else {
            mTvSecondTitle.isVisible = false
            result?.superAdminCompanyName
        }
        mTvTitle.text = title
        // The listener is set again on each success, so a reload after the EventBus event replaces
        // it; teamId is read at click time, not when the screen loads.
        mTvIconAdd.setOnClickListener {
            var teamId: String by SpUserInfoUtils("teamId", "")
            mPresenter.getShareInviteLink(teamId)
            // The assignment below writes through the delegate to the same key that showGuide
            // checks, so the invite guide is never shown again once the button is pressed while it
            // is visible.
            var teamInviteGuide: Boolean by SpUserInfoUtils("team_invite_guide", false)
            if (!teamInviteGuide && mGuide != null) {
                teamInviteGuide = true
                mGuide?.dismiss()
            }
        }
        var isManager: Boolean by SpUserInfoUtils("is_manager", false)
        // Non-managers get one title for their one fragment, which keeps the adapter's titles and
        // pages paired.
        val titles = if (isManager) {
            resources.getStringArray(R.array.array_team)
        } else {
            //普通成员不展示
            arrayOf("")
        }

        val mFragments = ArrayList<Fragment>()
        mFragments.add(TeamMemberFragment())
        if (isManager) {
            //管理员才展示
            mFragments.add(TeamReviewFragment())
        }

        val mAdapter = FragmentAdapter(supportFragmentManager, titles, mFragments, false)
        mVpTeam.adapter = mAdapter
        // The tab strip takes its labels from the same titles array the adapter uses.
        mSlTeam.setViewPager(mVpTeam, titles)
        //同步当前页的tab选中状态
        mSlTeam.onPageSelected(mVpTeam.currentItem)
        //普通成员不展示
        if (!isManager) {
            mSlTeam.isVisible = false
        }
        // Runs after the tabs exist, on every successful load, and returns early once the flag is
        // set.
        showGuide()
    }

    /**
     * 显示引导提示：邀请成员
     */
    private fun showGuide() {
        var teamInviteGuide: Boolean by SpUserInfoUtils("team_invite_guide", false)
        if (teamInviteGuide) {
            return
        }
        // Posting defers the work until the button has been laid out, so the guide has a real
        // position to point at.
        mTvIconAdd.post(object :Runnable{
            override fun run() {
                val builder = GuideBuilder()
                // Touching outside passes through and does not close the guide; only the add
                // button click dismisses it, through mGuide.
                builder.setTargetView(mTvIconAdd)
                    .setOutsideTouchable(true).isTouchAutoDismiss(false)
                builder.setOverlayTarget(false).setAlpha(0)

                // The component pairs a rotated SquareView pointer with a rounded text bubble in
                // the app color.
                builder.addComponent(object : Component {
                    override fun getGsView(inflater: LayoutInflater): View {
                        val squareView = SquareView(this@TeamActivity, null, 0)
                        val params = MaskView.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        squareView.rotation = 180f
                        squareView.setFullColor(AppUtils.getColor(R.color.app_color))
                        squareView.layoutParams = params
                        return squareView
                    }

                    override fun getView(inflater: LayoutInflater): View {
                        val tvGuide = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                        tvGuide.text = AppUtils.getString(R.string.team_invite_guide_tips)
                        val drawable = GradientDrawable()
                        drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                        drawable.setColor(AppUtils.getColor(R.color.app_color))
                        tvGuide.background = drawable
                        tvGuide.setTextColor(Color.WHITE)
                        return tvGuide
                    }

                    override fun getAnchor(): Int {
                        return 4
                    }

                    override fun getFitPosition(): Int {
                        return 32
                    }

                    override fun getXOffset(): Int {
                        return 0
                    }

                    override fun getYOffset(): Int {
                        return 0
                    }
                })
                // The reference is kept so the add button's click handler can dismiss this guide.
                mGuide = builder.createGuide()
                mGuide?.show(this@TeamActivity)
            }
        })
    }

    /**
     * On failure only the default title is set; no tabs or add-button listener are created.
     */
    override fun onGetTeamInfoError() {
        mTvTitle.text = getString(R.string.my_team)
    }

    override fun onGetLinkSuccess(result: String) {
        var teamName: String by SpUserInfoUtils("teamName", "")
        var name: String by SpUserInfoUtils("name", "")
        val inviteUrl = HttpUrl.inviteUrl
        // Gives inviteUrl?url=<result>&team=<teamName>&name=<name>; for example, a teamName of "A
        // B" becomes "A+B", and result is inserted without encoding.
        var url = "$inviteUrl?url=$result&team="
        url += "${URLEncoder.encode(teamName, "utf-8")}&name=${URLEncoder.encode(name, "utf-8")}"
        // The URI constructor throws URISyntaxException if the string holds characters it rejects,
        // such as a space inside result; toASCIIString then percent-encodes any non-ASCII
        // characters.
        url = URI(url).toASCIIString()
        // A dialog for each link, so it shares the url the server gave last.
        mInviteDialog?.dismiss()
        mInviteDialog = ShareInviteDialog(this, R.layout.dialog_share_invite, url)
        mInviteDialog?.show()
        // Managers see the review guide only after closing the invite dialog, so the two guides
        // never overlap.
        mInviteDialog?.setOnDismissListener {
            var isManager: Boolean by SpUserInfoUtils("is_manager", false)
            if (isManager){
                showReviewGuide()
            }

        }
    }

    /**
     * 显示引导提示：成员审核
     */
    private fun showReviewGuide() {
        //未展示过才显示审核引导提示
        var teamReviewGuide: Boolean by SpUserInfoUtils("team_review_guide", false)
        // The flag is set only after the review guide is shown, so this check limits it to one
        // showing.
        if (teamReviewGuide) {
            return
        }
        // Two tabs exist only in the manager layout, and index 1 below would not exist otherwise.
        if (mSlTeam.tabCount != 2) {
            return
        }
        // Index 1 is the review tab, the target of this guide.
        val tabTitleView = mSlTeam.getTitleView(1)
        tabTitleView.post(object :Runnable{
            override fun run() {
                val builder = GuideBuilder()
                builder.setTargetView(tabTitleView)
                    .setOutsideTouchable(true)
                builder.setOverlayTarget(false).setAlpha(0)

                builder.addComponent(object : Component {
                    override fun getGsView(inflater: LayoutInflater): View {
                        val squareView = SquareView(this@TeamActivity, null, 0)
                        val params = MaskView.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        // Both the pointer and the bubble are moved down by 9, unlike the invite
                        // guide, where the offsets are 0.
                        params.offsetY = 9
                        squareView.rotation = 180f
                        squareView.setFullColor(AppUtils.getColor(R.color.app_color))
                        squareView.layoutParams = params
                        return squareView
                    }

                    override fun getView(inflater: LayoutInflater): View {
                        val tvGuide = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                        tvGuide.text = AppUtils.getString(R.string.team_review_guide_tips)
                        val drawable = GradientDrawable()
                        drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                        drawable.setColor(AppUtils.getColor(R.color.app_color))
                        tvGuide.background = drawable
                        tvGuide.setTextColor(Color.WHITE)
                        return tvGuide
                    }

                    override fun getAnchor(): Int {
                        return 4
                    }

                    override fun getFitPosition(): Int {
                        return 32
                    }

                    override fun getXOffset(): Int {
                        return 0
                    }

                    override fun getYOffset(): Int {
                        return 9
                    }
                })

                // No reference is kept, so this guide is never dismissed from code.
                builder.createGuide().show(this@TeamActivity)
                teamReviewGuide = true
            }
        })

    }

    /**
     * Shows the server's error text as it is.
     */
    override fun onGetLinkError(errorDesc: String) {
        ToastUtils.showToast(errorDesc)
    }

    /**
     * Passes activity results to the Tencent SDK, so QQ share outcomes reach BaseUIListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Tencent.createInstance("YOUR_QQ_APP_ID", this) != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, BaseUIListener(this))
        }
    }

    @Subscribe
    fun onEventBusPost(event: BaseEventBean) {
        // Only eventId 36 is handled: it reloads team info, which rebuilds the title, the tabs and
        // the guides. Other ids are ignored.
        when (event.eventId) {
            36 -> {
                mPresenter.getTeamInfo()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 刷新顶部tab，审核红点数
     */
    fun refreshReviewCount(resultCount: Int){
        // The badge shows counts up to 99 and caps anything larger; for example, 150 shows "99+",
        // 7 shows "7", and 0 or less hides it. Both branches read tab index 1, so they rely on the
        // manager layout.
        if (resultCount>0){
            val msgView = mSlTeam.getMsgView(1)
            if (resultCount > 99) {
                msgView.text = "99+"
            }else {
                msgView.text = resultCount.toString()
            }
            msgView.isVisible = true
        }else{
            val msgView = mSlTeam.getMsgView(1)
            msgView.isVisible = false
        }
    }
}
