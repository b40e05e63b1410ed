/*
 * Hosts the home screen's follow tab: a pager of blogger, topic and brand fragments with a sliding
 * tab strip, plus shortcuts to blogger search, photo search and the full follow list. initWidget
 * sizes the status-bar spacer, builds the pager and, while isNeedShowBindIns is set, asks the
 * presenter for bind info, whose answer may arrive as startBindIns. loadData, unhiding and
 * onActivityResume each run checkAndShowGuide, which asks the presenter for follow counts until
 * mFollowGuide is set; showGuide then draws a one-off tip. mIsShow is cleared on pause or hide and
 * gates the tip. EventBus registration in initWidget is paired with unregistration in
 * onDestroyView.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBloggerFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainBrandFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowMainTopicFragment
import com.elnedex.elnedex.mvp.home.impl.HomeFollowContract
import com.elnedex.elnedex.mvp.home.presenter.HomeFollowPresenter
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsBloggerFindActivity
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *  首页关注tab页
 */
class HomeFollowFragment : BaseInjectFragment<HomeFollowPresenter>(), HomeFollowContract.View {

    /**
     * Delegated through SpUserInfoUtils under the key "follow_guide", starting false; showGuide
     * sets it true, after which checkAndShowGuide returns at once.
     */
    private var mFollowGuide by SpUserInfoUtils("follow_guide", false)

    /**
     * Starts true under the key "isNeedShowBindIns"; startBindIns clears it, so the bind-info
     * request in initWidget stops once the bind screen has been opened.
     */
    private var isNeedShowBindIns by SpUserInfoUtils("isNeedShowBindIns", true)

    private lateinit var mfragmentAdapter: FragmentAdapter

    private lateinit var mFragments: ArrayList<Fragment>

    /**
     * Kept apart from mFragments because it is built first and sits at pager index 0.
     */
    private lateinit var mBloggerFragment: FollowMainBloggerFragment

    /**
     * Holds the permission subscription from the photo button so onDestroyView can dispose it;
     * each tap overwrites it.
     */
    private var mDisposable: Disposable? = null
    /**
     * Tells showGuide whether the tab is visible. onPause and hiding clear it, while unhiding and
     * onActivityResume set it.
     */
    private var mIsShow = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_follow
    }

    override fun initWidget() {
        super.initWidget()
        // Must be matched by the unregister in onDestroyView, or a second register on this
        // instance would be attempted.
        EventBus.getDefault().register(this)

        //沉浸式状态栏
        val viewStatus = requireView().findViewById<View>(R.id.mViewStatus)

        // The spacer view takes the status bar's height, so the content begins below the bar.
        val layoutParams = viewStatus.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(activity!!)
        requireView().findViewById<View>(R.id.mViewStatus).layoutParams = layoutParams

        initView()

        // The presenter is only asked while the flag is still true.
        if (isNeedShowBindIns) {
            mPresenter.getBindInsInfo()
        }
    }

    override fun loadData() {
        super.loadData()

        // 判断是否展示引导
        checkAndShowGuide()
    }

    /**
     * 判断是否显示引导，已显示则直接返回，未展示则请求接口判断是否显示
     */
    private fun checkAndShowGuide() {
        if (mFollowGuide) {
            return
        }

        // Only the request is sent here; whether the tip appears depends on the presenter later
        // calling showGuide.
        mPresenter.getAllFollowCount()
    }

    private fun initView() {
        //查找ins博主
        requireView().findViewById<IconFontTextView>(R.id.mTvFindBlogger).setOnClickListener {
            //去查找
            val intent = Intent(requireActivity(), InsBloggerFindActivity::class.java)
            startActivity(intent)
        }

        //拍照搜索
        requireView().findViewById<IconFontTextView>(R.id.mTvPhoto).setOnClickListener {
            // requestEachCombined emits a single result for all three permissions together, so the
            // camera only opens when every one of them is granted.
            val rxPermissions = RxPermissions(this)
            mDisposable = rxPermissions
                    .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe { permission ->
                        when {
                            permission.granted -> {
                                val intent = Intent(requireActivity(), CameraActivity::class.java)
                                startActivity(intent)
                                activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
                            }
                            // Denied but still askable gets a short prompt; the else branch covers
                            // a denial that can no longer be asked, pointing the user to the
                            // system settings.
                            permission.shouldShowRequestPermissionRationale -> {
                                // Oups permission denied
                                ToastUtils.showToast("请先授权所需权限")
                            }
                            else -> {
                                // Oups permission denied
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
                    }
        }

        //全部关注
        requireView().findViewById<IconFontTextView>(R.id.mTvAllFollow).setOnClickListener {
            //去全部关注页
            val intent = Intent(requireActivity(), FollowAllActivity::class.java)
            startActivity(intent)
        }

        val title: Array<String> = resources.getStringArray(R.array.array_follow)
        mFragments = arrayListOf()
        mBloggerFragment = FollowMainBloggerFragment()
        mFragments.add(mBloggerFragment)
        mFragments.add(FollowMainTopicFragment())
        mFragments.add(FollowMainBrandFragment())
        // Titles come from R.array.array_follow and must line up with the three fragments in this
        // order.
        mfragmentAdapter = FragmentAdapter(childFragmentManager, title, mFragments, false)
        mfragmentAdapter.setmType("HomeFollow")
        requireView().findViewById<ViewPager>(R.id.mVpFollow).adapter = mfragmentAdapter
        // With three pages a limit of 3 keeps every tab alive, so switching tabs does not recreate
        // its fragment.
        requireView().findViewById<ViewPager>(R.id.mVpFollow).offscreenPageLimit = 3
        requireView().findViewById<SlidingTabLayout>(R.id.mSlTl).setViewPager(requireView().findViewById(R.id.mVpFollow), title)
        requireView().findViewById<SlidingTabLayout>(R.id.mSlTl).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                writeTrack(position)
            }

            override fun onTabReselect(position: Int) {
            }

        })
        // Syncs the tab strip to the pager's current item, and the next line logs that first tab,
        // because the listener above only fires on later tab selections.
        requireView().findViewById<SlidingTabLayout>(R.id.mSlTl).onPageSelected(requireView().findViewById<ViewPager>(R.id.mVpFollow).currentItem)
        writeTrack(requireView().findViewById<ViewPager>(R.id.mVpFollow).currentItem)
    }

    private fun writeTrack(position:Int){
        // Positions 0, 1 and 2 map to the blogger, topic and brand tags; any other position writes
        // nothing.
        when(position){
            0->  TrackLogManager.writeTrackLog("followed_bloggers")
            1->  TrackLogManager.writeTrackLog("followed_topic")
            2-> {TrackLogManager.writeTrackLog("followed_brands")}

        }

    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Clears the flag before launching the bind screen, with fromType 1 as an extra, so the screen
     * is not requested again on a later initWidget.
     */
    override fun startBindIns() {
        isNeedShowBindIns = false

        val intent = Intent(requireActivity(), BindInsBloggerActivity::class.java)
        intent.putExtra("fromType", 1)
        startActivity(intent)
    }

    override fun showGuide() {
        // Skips the tip while paused or hidden, and mFollowGuide stays false, so the next
        // checkAndShowGuide asks again.
        if (!mIsShow) {
            return
        }
        // Posting to the target view defers the guide until that view has been laid out and has
        // bounds to point at.
        requireView().findViewById<IconFontTextView>(R.id.mTvAllFollow).post {
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.mTvAllFollow))
                    .setOutsideTouchable(true)
                    .setOverlayTarget(false)
                    .isAutoDismissWhitDelay(true)
                    .setAlpha(0)
            builder.addComponent(object : Component {
                override fun getView(inflater: LayoutInflater): View {
                    val view = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    view.text = getString(R.string.follow_guide_tips)
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = AppUtils.dp2px(2F).toFloat()
                    drawable.setColor(AppUtils.getColor(R.color.app_color))
                    view.background = drawable
                    view.setTextColor(Color.WHITE)
                    return view
                }

                // 引导视图锚点位置
                override fun getAnchor(): Int {
                    return 4
                }

                // 引导视图对齐方式
                override fun getFitPosition(): Int {
                    return 32
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 0
                }

                override fun getGsView(inflater: LayoutInflater): View {
                    return SquareView(requireContext(), null, 0).apply {
                        layoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            offsetY = 0
                        }
                        // The indicator shape is rotated 180 degrees and filled with the same app
                        // colour as the tip background.
                        rotation = 180F
                        setFullColor(AppUtils.getColor(R.color.app_color))
                    }
                }

            })
            val guide = builder.createGuide()
            guide.show(requireActivity())
            // Set only once show has been called, so the tip appears at most once across later
            // checks.
            mFollowGuide = true
        }
    }

    /**
     *  38：刷新当前tab页；257：记录当前tab的埋点
     */
    @Subscribe
    fun onEventPost(eventBean: BaseEventBean) {
        // Event 38 refreshes whichever tab the pager shows, if that fragment implements
        // OnFollowFragmentRefresh; otherwise the safe cast yields null and nothing happens.
        if (eventBean.eventId == 38) {
            Log.d("BaseEventBean","3")
            (mFragments[requireView().findViewById<ViewPager>(R.id.mVpFollow).currentItem] as? OnFollowFragmentRefresh)?.onRefresh()
        } else if (eventBean.eventId == 257) {
            // Event 257 logs the current tab again through writeTrack.
            writeTrack(requireView().findViewById<ViewPager>(R.id.mVpFollow).currentItem)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dispose happens in onDestroyView, together with the EventBus unregister, so no
        // subscription outlives the view.
        if(null!=mDisposable){
            mDisposable?.dispose()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown means not hidden; becoming visible again retries the tip, subject to mFollowGuide.
        mIsShow = !hidden
        if (mIsShow) {
            checkAndShowGuide()
        }
    }

    /**
     * Called from outside when the host activity resumes: it marks the tab visible, retries the
     * guide check, then logs the current tab through onActivitySelected.
     */
    fun onActivityResume() {
        mIsShow = true
        if (mIsShow) {
            checkAndShowGuide()
        }
        onActivitySelected()
    }

    fun onActivitySelected() {
        // Reads the pager's current item from the view, so it must only run while the view exists.
        writeTrack(requireView().findViewById<ViewPager>(R.id.mVpFollow).currentItem)
    }

    override fun onPause() {
        super.onPause()
        // Pausing blocks the tip until the tab is shown or resumed again.
        mIsShow = false
    }
}
