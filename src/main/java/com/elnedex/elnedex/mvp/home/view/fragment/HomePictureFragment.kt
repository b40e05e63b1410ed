/*
 * Shows a two-column staggered grid of pictures for one region tag taken from the fragment
 * arguments, with loading driven by the injected HomePicturePresenter. initPresenter stores the
 * "region" argument in currentTag, which createAdapter passes to the adapter. For the "热门" tag it
 * also shows a row of three date radio buttons that set the presenter date and reload the first
 * page. Scroll state tracked in initWidget feeds onOffsetChange, which shows a one-time guide over
 * the first item only while the list is idle. Tapping a picture logs a click, posts the current
 * list as a sticky EventBus event and opens HomeSquarePictureDetailListActivity with titles built
 * from the same region and date.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.base.BasePictureFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.home.impl.HomePictureContract
import com.elnedex.elnedex.mvp.home.presenter.HomePicturePresenter
import com.elnedex.elnedex.mvp.home.view.adapter.HomePictureAdapter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.HomeSquarePictureDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.StaggeredGridManager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleRecyclerView

import kotlinx.android.synthetic.main.fragment_home_picture.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomePictureFragment : BasePictureFragment<HomePicturePresenter>(), HomePictureContract.View {

    /**
     * Passed as the page name to TrackLogManager when a picture is clicked.
     */
    override var currentPage: String = "home" // 用于埋点

    override var currentTag: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_picture
    }

    /**
     * Gates loadData: until setmLoadData is called, loadData does nothing, so the first fetch must
     * come from getFirstList, a date button, a refresh or an event.
     */
    private var mLoadData: Boolean = false

    fun setmLoadData() {
        mLoadData = true
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.init(arguments)

        // Null arguments or a missing key leave currentTag empty, which takes the else branch and
        // hides the date row.
        currentTag = arguments?.getString("region") ?: ""
        if (currentTag == "热门") {
            mLlDate.visibility = View.VISIBLE
            // Each listener returns on the unchecked callback, because unchecking the other two
            // buttons below fires their listeners too; without the guard one tap would set the
            // date and reload three times.
            mRbYesterday.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) return@setOnCheckedChangeListener
                mRbWeek.isChecked = false
                mRbMonth.isChecked = false
                // The value "1", "7" or "30" becomes mPresenter.mDate, which later picks the
                // subtitle in startActivityWithTransition.
                mPresenter.initDate("1")
                mPresenter.getFirstPictureList(true)
            }

            mRbWeek.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) return@setOnCheckedChangeListener
                mRbYesterday.isChecked = false
                mRbMonth.isChecked = false
                mPresenter.initDate("7")
                mPresenter.getFirstPictureList(true)
            }

            mRbMonth.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked) return@setOnCheckedChangeListener
                mRbWeek.isChecked = false
                mRbYesterday.isChecked = false
                mPresenter.initDate("30")
                mPresenter.getFirstPictureList(true)
            }
        } else {
            mLlDate.visibility = View.GONE
        }
    }

    fun getFirstList() {
        // Loads only when the adapter is null or holds no items, so calling this again on a filled
        // list does not reload it.
        if ((mPictureAdapter?.data?.size ?: 0) == 0) {
            mPresenter.getFirstPictureList(true)
        }
    }

    override fun loadData() {
        if (mLoadData)
            mPresenter.getFirstPictureList(true)
    }

    override fun initWidget() {
        super.initWidget()
        // Paging by pulling up is switched off here; refreshing passes false to
        // getFirstPictureList, where the other first-page loads pass true.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        mSrlList.setOnRefreshListener {
            mPresenter.getFirstPictureList(false) // 下拉刷新
        }
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // True only while the list is at rest; onOffsetChange checks it so the guide is
                // never shown mid-scroll.
                mIsStopScroll = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    override fun createAdapter(): BasePictureAdapter {
        val homePictureAdapter = HomePictureAdapter(activity!!)
        homePictureAdapter.initRegion(currentTag)
        val emptyLayout = layoutInflater.inflate(
            R.layout.empty_search,
            mRvList, false
        ).apply {
            // The empty view carries the empty-picture message, but isUseEmpty(false) below keeps
            // it from being shown for now.
            findViewById<TextView>(R.id.mTvMsg).text = getString(R.string.empty_picture_tips)
        }
        homePictureAdapter.setEmptyView(emptyLayout)
        homePictureAdapter.isUseEmpty(false)
        return homePictureAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, laid out vertically.
        return StaggeredGridManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(
            16,
            AppUtils.dp2px(2f),
            0
        )
    }

    @Subscribe
    fun onEventPost(eventBean: BaseEventBean) {
        // Event 49 only scrolls back to the top; event 48 scrolls to the top and also reloads the
        // first page the same way a pull-to-refresh does.
        if (eventBean.eventId == 49) {
            (mRvList.layoutManager as StaggeredGridLayoutManager).scrollToPosition(0)
        } else if (eventBean.eventId == 48) {
            (mRvList.layoutManager as StaggeredGridLayoutManager).scrollToPosition(0)

            mPresenter.getFirstPictureList(false)
        }
    }

    private var mIsStopScroll = true

    fun onOffsetChange(isCollapsible: Boolean, isCurrentPage: Boolean) {
        // Returns early when the fragment has no view or the list is not found in it.
        if (view?.findViewById<CircleRecyclerView>(R.id.mRvList) == null) {
            return
        }
        val homeRecyclerView = view?.findViewById<CircleRecyclerView>(R.id.mRvList)
        // Nested scrolling ends up enabled exactly when isCollapsible is false, and the property
        // is written only when it differs.
        if (homeRecyclerView?.isNestedScrollingEnabled != !isCollapsible) {
            homeRecyclerView?.isNestedScrollingEnabled = !isCollapsible
        }
        if (isCollapsible && isCurrentPage && mIsStopScroll) {
            // Size 2 matches the two spans; findFirstVisibleItemPositions fills one entry per
            // span, so [0, 1] means item 0 is first in the left column and the guide can target
            // it.
            val into = IntArray(2)
            (homeRecyclerView?.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(
                into
            )
            if (into.contains(0)) {
                // May be null when item 0 has no bound view, and then no guide is shown.
                val holder = mPictureAdapter?.getViewByPosition(
                    0,
                    R.id.mClItemRoot
                )
                if (holder != null) {
                    showGuide(holder)
                }
            }
        }
    }

    fun showGuide(view: View) {
        // Read and written through the SpUserInfoUtils delegate under the key "home_tag_guide";
        // true means the guide has already been shown.
        var tagGuide: Boolean by SpUserInfoUtils("home_tag_guide", false)

        if (tagGuide)
            return

        // Defers building the guide to the view's message queue rather than running it inside the
        // offset callback.
        view.post {
            GuideBuilder().apply {
                setTargetView(view)
                isShowAtTop(true)
                setAlpha(127)
                setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                    }

                    // On dismissal, hands over to showMembersGuide only when the host activity is
                    // a FavoritesDetailActivity; otherwise nothing follows.
                    override fun onDismiss() {
                        (mActivity as? FavoritesDetailActivity)?.showMembersGuide()
                    }
                })
                addComponent(object : Component {
                    override fun getGsView(layoutInflater: LayoutInflater): View? {
                        // A white SquareView drawn with the same anchor value 2 and Y offset -9 as
                        // the text component below, so both sit at one spot by the target.
                        return SquareView(
                            activity!!, null,
                            0
                        ).apply {
                            val layoutParams = MaskView.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            layoutParams.offsetY = -9
                            layoutParams.targetAnchor = 2
                            setFullColor(AppUtils.getColor(R.color.white))
                            setLayoutParams(layoutParams)
                        }
                    }

                    override fun getView(layoutInflater: LayoutInflater): View {
                        return (layoutInflater.inflate(
                            R.layout.layout_guide_text,
                            null
                        ) as TextView).apply {
                            text = AppUtils.getString(R.string.home_picture_guide_tips)
                            background = GradientDrawable().apply {
                                cornerRadius = AppUtils.dp2px(2f).toFloat()
                                setColor(AppUtils.getColor(R.color.white))
                            }
                            setTextColor(AppUtils.getColor(R.color.def_black))
                        }
                    }

                    override fun getAnchor(): Int {
                        return 2
                    }

                    override fun getFitPosition(): Int {
                        return 32
                    }

                    override fun getXOffset(): Int {
                        return 0
                    }

                    override fun getYOffset(): Int {
                        return -9
                    }
                })
                createGuide().show(mActivity)
                // Set right after show, so the guide appears once per stored flag even if the user
                // dismisses it at once.
                tagGuide = true
            }
        }
    }

    override fun startActivityWithTransition(
        view: View,
        positionFromZero: Int, adapter: BasePictureAdapter
    ) {
        // The zero-based tap position is the only value logged with the click event.
        val params = ArrayList<String>().apply {
            add(positionFromZero.toString())
        }

        TrackLogManager.writeUserTrackLog(
            currentPage,
            null,
            null,
            null, ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, params
        )

        // The list is posted as a sticky event before startActivity so the detail screen can still
        // receive it after it subscribes; the last flag is true while more pages remain to load.
        val intent = Intent(activity, HomeSquarePictureDetailListActivity::class.java)
        // Empty string when there is no adapter.
        val pictureWidth = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // 传递数据
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(
                mSourcePage,
                adapter.data, true, !adapter.isLoadMoreEnd
            )
        )

        intent.putExtra("pictureWidth", pictureWidth)
        if (arguments?.getString("region") == "热门") {
            intent.putExtra("title", "INS")
            val dateValue = mPresenter.mDate
            // "1" gives a fixed label; any other value, e.g. "30", gives "近30天" followed by the
            // region, so the "7" branch and the else branch build the same form.
            val subTitleData =
                when (dateValue) {
                    "1" -> "昨日热门"
                    "7" -> "近${mPresenter.mDate}天" + (arguments?.getString("region")
                        ?: "")
                    else -> "近${mPresenter.mDate}天" + (arguments?.getString("region")
                        ?: "")
                }
            intent.putExtra("subTitle", subTitleData)
        } else {
            val titleData = arguments?.getString("region") ?: ""
            intent.putExtra("title", titleData)
        }

        // The tapped position, used by the detail screen as its starting index.
        intent.putExtra("index", positionFromZero)
        startActivity(intent)
    }
}
