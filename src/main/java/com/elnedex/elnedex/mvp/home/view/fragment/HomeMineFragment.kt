/*
 * Builds the user's own tab: a header with name, avatar and account status, toolbar icons that
 * open other screens or bottom dialogs, and a pager of four child fragments that a radio group
 * switches (isScrollEnabled(false) is applied to the pager). Presenter callbacks (bindUserInfo,
 * bindAccountView, finishRefresh) and EventBus events update the header and forward work to the
 * children. Pull-to-refresh sends a request to the presenter and to each child. A shared counter
 * collects their completions before the refresh indicator closes. One-time guides are gated by
 * boolean preferences, and the team guide can only appear after the create-favorites guide has
 * been seen.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import androidx.fragment.app.Fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesSortDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesStyleDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFavoritesTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomRecentTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritePictureFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoriteVideoFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.MineFavoritesFragment
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.home.impl.HomeMineContract
import com.elnedex.elnedex.mvp.home.presenter.HomeMinePresenter
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.home.view.dialog.CallPhoneDialog
import com.elnedex.elnedex.mvp.login.view.activity.InvalidAccountActivity
import com.elnedex.elnedex.mvp.mine.view.activity.EditAvatarActivity
import com.elnedex.elnedex.mvp.mine.view.activity.EditProfileActivity
import com.elnedex.elnedex.mvp.mine.view.activity.FeedBackAcvtivity
import com.elnedex.elnedex.mvp.mine.view.fragment.MineViewFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.mvp.setting.view.SettingActivity
import com.elnedex.elnedex.mvp.team.view.TeamActivity
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_home_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeMineFragment : BaseInjectFragment<HomeMinePresenter>(), HomeMineContract.View {

    /**
     * Favorites display settings persisted through SpUserInfoUtils; the sort defaults to 1 and is
     * forced to 2 when event 33 arrives.
     */
    var mSpFavoriteSort by SpUserInfoUtils("favoritesSort", 1)
    var mSpFavoritesStyle by SpUserInfoUtils("favoritesStyle", 0)
    var mSpFavoritePictureType by SpUserInfoUtils("favoritePictureType", 0)
    /**
     * Which team guide showTeamGuide starts: 0 before bindAccountView has run (no guide), 1 for
     * the team icon, 2 for the favorites fragment's own guide.
     */
    private var mIsShowGuideType = 0
    var mSpRecentMediaType by SpUserInfoUtils("recentMediaType", 0)
    /** The seen flags of the guides, handed to the guide runnables, which set them on dismissal. */
    private val mSpCreateFavoritesGuide = SpUserInfoUtils("mine_create_favorites_guide", false)
    /**
     * These delegate to the same preference keys that showGuide, showGuideHabit and showTeamGuide
     * read through fresh SpUserInfoUtils instances, so setting them marks the guide as seen for
     * those checks.
     */
    private var mCreateFavoritesGuideSeen by mSpCreateFavoritesGuide
    private val mSpResetHabitGuide = SpUserInfoUtils("mine_reset_habit_guide", false)
    private var mResetHabitGuideSeen by mSpResetHabitGuide
    private val mSpTeamGuide = SpUserInfoUtils("mine_team_guide", false)
    private var mTeamGuideSeen by mSpTeamGuide

//    每次刷新，各个子 fragment 和 profile 都需要刷新
    var mRefreshCount=0
    /**
     * Each refresh resets mRefreshCount to 0, and onRefreshFinish closes the indicator only when
     * the count reaches this value.
     */
    var REFRESH_TOTAL=5
    /**
     * Holds the formatted avatar URL from bindUserInfo, which the header click passes to
     * EditAvatarActivity.
     */
    private var mUrl = ""
    internal var mPictureFragment: MineFavoritePictureFragment? = null
    internal var mFavoritesFragment: MineFavoritesFragment? = null
    private var mVideoFragment: MineFavoriteVideoFragment? = null
    internal var mMineViewFragment: MineViewFragment? = null
    /**
     * Pager pages in index order: favorites 0, picture 1, video 2, view 3; the radio group,
     * onShowing, onHiddenChanged and the track-log switches all rely on this order.
     */
    private val mFragment = arrayListOf<Fragment>()
    internal var mPopupWindow: PopupWindow? = null
    internal var mDisposable: Disposable? = null

    internal var mSortDialog: BottomFavoritesSortDialog? = null
    internal var mStyleDialog: BottomFavoritesStyleDialog? = null
    internal var mTypeDialog: BottomFavoritesTypeDialog? = null
    internal var mMediaTypeDialog: BottomRecentTypeDialog? = null
    private var mCommonBottomDialog: CallPhoneDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_mine
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        // mRecentMediaType is reset to 0 on every widget setup, so the recent-media filter does
        // not carry over between fragment instances.
        mIsVisible =true
        mSpRecentMediaType = 0
        // Registered here and unregistered in onDestroy; both @Subscribe methods below receive
        // every BaseEventBean and filter it by eventId.
        EventBus.getDefault().register(this)
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        mSrlList.setOnRefreshListener {
            // Starting a new round discards completions left over from any earlier refresh, so
            // only calls made after this point count toward REFRESH_TOTAL.
            mRefreshCount=0

            mPresenter.getUserInfo()
            mPresenter.getTeamInfo()
            mPictureFragment?.onRefresh()
            mFavoritesFragment?.onRefresh()
            mVideoFragment?.onRefresh()
            mMineViewFragment?.onRefresh()
            mFavoritesFragment?.setRefreshStatus(true)
        }
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(requireActivity())
        mTvIconFeedBack.setOnClickListener {
            val intent = Intent(activity, FeedBackAcvtivity::class.java)
            startActivity(intent)
        }
        mTvIconSetting.setOnClickListener {
            val intent = Intent(activity, SettingActivity::class.java)
            intent.putExtra("flag", "mine")
            startActivity(intent)
        }
        mTvIconTeam.setOnClickListener {
            val intent = Intent(activity, TeamActivity::class.java)
            startActivity(intent)
        }
        mTvIconAdd.setOnClickListener(CreateFavoritesClickListener(this))
        mTvFollow.setOnClickListener {
            val intent = Intent(activity, FollowAllActivity::class.java)
            startActivity(intent)
        }
        mTvEdit.setOnClickListener {
            val intent = Intent(activity, EditProfileActivity::class.java)
            startActivity(intent)
        }
        mIvHeader.setOnClickListener {
            val intent = Intent(activity, EditAvatarActivity::class.java)
            intent.putExtra("url", mUrl)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_scale_open, R.anim.activity_pop_stay)
        }
        // Header, name and avatar are filled from preferences right away, before the presenter
        // returns fresh data.
        mTvIconCamera.setOnClickListener(CameraClickListener(this))
        bindUserInfo()

        // Each child receives this fragment as its parent so it can report back, for example
        // through onRefreshFinish or by triggering the guides.
        mFavoritesFragment = MineFavoritesFragment().apply {
            this.setParentFragment(this@HomeMineFragment)
        }
        mFragment.add(mFavoritesFragment!!)
        mPictureFragment = MineFavoritePictureFragment().apply {
            this.setParentFragment(this@HomeMineFragment)
        }
        mFragment.add(mPictureFragment!!)
        mVideoFragment = MineFavoriteVideoFragment().apply {
            this.setParentFragment(this@HomeMineFragment)
        }
        mFragment.add(mVideoFragment!!)
        mMineViewFragment = MineViewFragment().apply {
            this.setParentFragment(this@HomeMineFragment)
        }
        mFragment.add(mMineViewFragment!!)
        val strMore = arrayOf("", "")
        val adapter = FragmentAdapter(childFragmentManager, strMore, mFragment, false)
        mVpContent.setAdapter(adapter)
        mVpContent.isScrollEnabled(false)
        mVpContent.setOffscreenPageLimit(4)
        // Each branch highlights one tab, shows only the toolbar icons that belong to that page
        // and switches the pager without animation; the final track-log call then records the page
        // that is now current.
        mRgMine.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.mRbFavorites -> {
                    setTextStyle(favorites = true)
                    mTvIconSort.visibility = View.VISIBLE
                    mTvIconStyle.visibility = View.VISIBLE
                    mTvIconType.visibility = View.GONE
                    mTvIconMediaType.visibility = View.GONE
                    mVpContent.setCurrentItem(0, false)
                }
                R.id.mRbPicture -> {
                    setTextStyle(picture = true)
                    mTvIconSort.visibility = View.GONE
                    mTvIconStyle.visibility = View.GONE
                    mTvIconMediaType.visibility = View.GONE
                    mTvIconType.visibility = View.VISIBLE
                    mVpContent.setCurrentItem(1, false)
                }
                R.id.mRbVideo -> {
                    setTextStyle(video = true)
                    mTvIconSort.visibility = View.GONE
                    mTvIconStyle.visibility = View.GONE
                    mTvIconType.visibility = View.GONE
                    mTvIconMediaType.visibility = View.GONE
                    mVpContent.setCurrentItem(2, false)
                }
                else -> {
                    setTextStyle(view = true)
                    mTvIconSort.visibility = View.GONE
                    mTvIconStyle.visibility = View.GONE
                    mTvIconType.visibility = View.GONE
                    mTvIconMediaType.visibility = View.VISIBLE
                    mMineViewFragment?.onShowing()
                    mVpContent.setCurrentItem(3, false)
                }
            }
            onActivityResume()
        }
        // Checked after the listener is attached, so the favorites setup in the listener applies
        // to the initial state.
        mRgMine.check(R.id.mRbFavorites)
        mLlTry.setOnClickListener {
            TrackLogManager.onlyChangePage("consult")
            val intent = Intent(activity, InvalidAccountActivity::class.java)
            // The token is read when the button is clicked, not at setup, so a token saved later
            // is still used in the URL.
            val localToken: String by SpUserInfoUtils("token", "")
            intent.putExtra(
                "url",
                "${HttpUrl.baseUrl}elnedex/consult?token=" + localToken + "&back=1"
            )
            startActivity(intent)
        }
        mTvIconSort.setOnClickListener(FavoritesSortClickListener(this))
        mTvIconStyle.setOnClickListener(FavoritesStyleClickListener(this))
        mTvIconMediaType.setOnClickListener(RecentTypeClickListener(this))
        mTvIconType.setOnClickListener(FavoritesTypeClickListener(this))
        showGuide()
    }

    /**
     * Requires the host activity to be HomeActivity, because the cast throws otherwise. The guide
     * is skipped once it has been seen or while another bottom tab is showing. The bottom radio
     * group is disabled before the runnable is posted on mTvIconAdd, so it runs from the message
     * queue after the current pass.
     */
    private fun showGuide() {
        val mineCreateFavoritesGuide by SpUserInfoUtils("mine_create_favorites_guide", false)
        if (mineCreateFavoritesGuide) {
            return
        }
        val info = (activity as HomeActivity)
        if (info.getCurrentPage() != "mRbMine") {
            return
        }
            (activity as HomeActivity).setBottomRgAble(false)
            mTvIconAdd.post(
                MineCreateGuideRunnable(
                    this,
                    mSpCreateFavoritesGuide, this::mCreateFavoritesGuideSeen
                )
            )
    }

    /**
     * Uses the same gating as showGuide, but for the settings-icon guide; it leaves the bottom
     * radio group enabled.
     */
    fun showGuideHabit(){
        val mineResetHabitGuide by SpUserInfoUtils("mine_reset_habit_guide", false)
        if (mineResetHabitGuide) {
            return
        }
        val info = (activity as HomeActivity)
        if (info.getCurrentPage() != "mRbMine") {
            return
        }
        mTvIconSetting.post(
            HabitGuideRunnable(
                this,
                mSpResetHabitGuide, this::mResetHabitGuideSeen
            )
        )
    }

    private fun setTextStyle(
        favorites: Boolean = false,
        picture: Boolean = false,
        video: Boolean = false,
        view: Boolean = false
    ) {
        // The bold flag is set on each tab's paint, so exactly one tab is bold when the caller
        // passes a single true.
        mRbFavorites.paint.isFakeBoldText = favorites
        mRbView.paint.isFakeBoldText = view
        mRbPicture.paint.isFakeBoldText = picture
        mRbVideo.paint.isFakeBoldText = video
    }

    /**
     * The personal_team preference (default true) decides the team icon: when it is true the icon
     * is hidden and guide type 2 is chosen, otherwise the icon is shown and type 1 is chosen. In
     * both cases showTeamGuide is attempted immediately. Trial accounts see the try bar with
     * dayCount; other accounts see the date from DateUtils.formatToYMD followed by "到期".
     */
    override fun bindAccountView(isTry: Boolean, dayCount: Int?, day: String?) {
        val personalTeam by SpUserInfoUtils("personal_team", true)
        if (personalTeam) {
            mTvIconTeam.visibility = View.GONE
            mIsShowGuideType = 2
            showTeamGuide()
        } else {
            mTvIconTeam.visibility = View.VISIBLE
            mIsShowGuideType = 1
            showTeamGuide()
        }
        if (isTry) {
            mLlTry.visibility = View.VISIBLE
            mTvTime.visibility = View.GONE
            mViewPadding.visibility = View.GONE
            mTvTryOutDay.text = String.format(getString(R.string.has_try_out_day), dayCount)
        } else {
            mLlTry.visibility = View.GONE
            mTvTime.visibility = View.VISIBLE
            mViewPadding.visibility = View.VISIBLE
            mTvTime.text = "${DateUtils.formatToYMD(day)}到期"
        }
    }

    /**
     * Runs only when the team guide is unseen and the create-favorites guide is already seen. For
     * example, if create is seen and team is unseen with type 1, the guide is posted on
     * mTvIconTeam; with type 0 nothing happens.
     */
    fun showTeamGuide() {
        val mineCreateFavoritesGuide by SpUserInfoUtils("mine_create_favorites_guide", false)
        val mineTeamGuide by SpUserInfoUtils("mine_team_guide", false)
        if (mineTeamGuide) {
            return
        }
        if(!mineCreateFavoritesGuide){
            return
        }
        when (mIsShowGuideType) {
            1 -> mTvIconTeam.post(
                TeamGuideRunnable(
                    this,
                    mSpTeamGuide, this::mTeamGuideSeen
                )
            )
            2 -> mFavoritesFragment?.showGuide()
        }
    }

    /**
     * The avatar preference is passed through AppUtils.formatPictureUrlFromDp with 50, and the
     * same URL is both loaded into the header and kept for the avatar editor.
     */
    override fun bindUserInfo() {
        val avatar by SpUserInfoUtils("avatar", "")
        val name by SpUserInfoUtils("name", "")
        mTvName.text = name
        mUrl = AppUtils.formatPictureUrlFromDp(avatar, 50)
        GlideUtil.loadUserCircle(mUrl, mIvHeader)
    }

    @Subscribe
    fun onUserInfoChange(eventBean: BaseEventBean) {
        // Event 24 re-reads the name and avatar from preferences. Event 33 saves sort 2 and passes
        // it to the favorites page so it can re-sort.
        if (eventBean.eventId == 24) {
            bindUserInfo()
        }else if(eventBean.eventId==33){
            mSpFavoriteSort=2
            mFavoritesFragment?.onSortChange(mSpFavoriteSort)
        }
    }

    override fun loadData() {
        super.loadData()
        // Team info is requested here and also on each pull-to-refresh.
        mPresenter.getTeamInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Also cancels any pending Rx subscription and closes whichever bottom dialogs were
        // opened, so none outlive the fragment.
        mDisposable?.dispose()
        mCommonBottomDialog?.dismiss()
        mStyleDialog?.dismiss()
        mSortDialog?.dismiss()
        mTypeDialog?.dismiss()
        mMediaTypeDialog?.dismiss()
    }

    /**
     * Forwards the showing signal only while the view page (index 3) is current.
     */
    fun onShowing(){
        if(mVpContent.currentItem==3){
            mMineViewFragment?.onShowing()
        }
    }

    /**
     * Called once per finished source. With REFRESH_TOTAL at 5, the first four calls only count
     * up, the fifth closes the indicator and clears the favorites refresh state, and any later
     * call in the same round repeats that close.
     */
    fun onRefreshFinish(){
        mRefreshCount++
        if(mRefreshCount>=REFRESH_TOTAL){
            mSrlList.finishRefresh()
            mFavoritesFragment?.setRefreshStatus(false)
        }
    }

    @Subscribe
    fun onEventPost(eventBus: BaseEventBean) {
        // Event 39 logs the current page, expands the app bar without animation, scrolls all four
        // pages to the top and starts an automatic refresh.
        if (eventBus.eventId == 39) {
            when (mVpContent.currentItem) {
                0 -> TrackLogManager.writeTrackLog("user_favorites")
                1 -> TrackLogManager.writeTrackLog("user_images")
                2 -> TrackLogManager.writeTrackLog("user_video")
                3 -> TrackLogManager.writeTrackLog("user_recentimages")
            }
            mAbl.setExpanded(true, false)
            mPictureFragment?.scrollToTop()
            mFavoritesFragment?.scrollToTop()
            mVideoFragment?.scrollToTop()
            mMineViewFragment?.scrollToTop()
            mSrlList.autoRefresh()
            mFavoritesFragment?.setRefreshStatus(true)
        }
    }

    override fun finishRefresh() {
        onRefreshFinish()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The favorites page is told it is visible only when this fragment is shown and page 0 is
        // current; in every other case it is told it is hidden.
        mIsVisible = !hidden
        if (mVpContent.currentItem == 0 && mIsVisible) {
            mFavoritesFragment?.onVisibleStatusChange(true)
        } else {
            mFavoritesFragment?.onVisibleStatusChange(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Unlike onHiddenChanged, nothing is sent while this fragment is hidden, so the favorites
        // page keeps the state it was last given.
        if (mIsVisible) {
            if (mVpContent.currentItem == 0) {
                mFavoritesFragment?.onVisibleStatusChange(true)
            } else {
                mFavoritesFragment?.onVisibleStatusChange(false)
            }
        }
    }

    fun onActivityResume(){
        // Maps the current page index to its track-log name; any index outside 0 to 3 writes
        // nothing.
        when (mVpContent.currentItem) {
            0 -> TrackLogManager.writeTrackLog("user_favorites")
            1 -> TrackLogManager.writeTrackLog("user_images")
            2 -> TrackLogManager.writeTrackLog("user_video")
            3 -> TrackLogManager.writeTrackLog("user_recentimages")
        }
    }
}
