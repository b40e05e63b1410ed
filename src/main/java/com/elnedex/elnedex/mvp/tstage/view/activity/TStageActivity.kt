/*
 * Shows a browsable calendar of dates that have runway shows, and a tabbed pager of shows for the
 * chosen day. The chosen year, month and day live in mCurrentYear, mCurrentMonth and mCurrentDay.
 * Every data request first copies them into the presenter's matching fields. initWidget can seed
 * them from a "date" extra, and loadData asks the presenter for calendar data. onCalendarDateSuc
 * builds one horizontal day list per month as a ViewPager page and sets up the year and month
 * picker overlay. Picking a day, swiping months or closing the picker ends in initDayData, which
 * requests that day's data. onRunwaySuc turns the returned shows into one fragment tab each.
 */
package com.elnedex.elnedex.mvp.tstage.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.search.view.adapter.RemoveableFragmentAdapter
import com.elnedex.elnedex.mvp.tstage.imp.TStageContract
import com.elnedex.elnedex.mvp.tstage.model.CalendarBean
import com.elnedex.elnedex.mvp.tstage.model.MonthBean
import com.elnedex.elnedex.mvp.tstage.model.RunwayBean
import com.elnedex.elnedex.mvp.tstage.present.TStagePresent
import com.elnedex.elnedex.mvp.tstage.view.adapter.CalendarDateAdapter
import com.elnedex.elnedex.mvp.tstage.view.adapter.CalendarDayAdapter
import com.elnedex.elnedex.mvp.tstage.view.adapter.CalendarMonthAdapter
import com.elnedex.elnedex.mvp.tstage.view.fragment.TStagePictureDetailFragment
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.fragment_t_stage.*
import kotlin.math.abs

class TStageActivity : BaseInjectActivity<TStagePresent>(), TStageContract.View {
    override fun initInject() {
        getActivityComponent().inject(this)
    }
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the overlay background. They are reset to
     * 0 on every ACTION_UP.
     */
    var mClickx: Float = 0f
    var mClicky: Float = 0f
    /**
     * Calendar entries as received, one per year, each holding its months. A null value means
     * calendar data has not arrived, and most handlers return early in that case.
     */
    private var mCalenderList: List<CalendarBean>? = null
    private var mMonthAdapter: CalendarMonthAdapter? = null
    /**
     * Months flattened across all years in ViewPager page order, which is the reverse of the
     * received order. A page index can be used directly as an index into this list.
     */
    private var mMonthList: ArrayList<MonthBean>? = null
    private var mFragments = ArrayList<TStagePictureDetailFragment>()
    private var mRunwayList: List<RunwayBean>? = null
    /**
     * Kept so the previous page listener on the show pager can be removed before a new one is
     * attached.
     */
    private var mStagePageListener: ViewPager.OnPageChangeListener? = null
    /**
     * Index of the month page currently shown, in mMonthList order.
     */
    var mMonthPosition: Int = 0

    var mCurrentYear = 2020
    var mCurrentMonth = 1
    /**
     * A value of -1 means no day is chosen. onCalendarDateSuc then defaults to the last received
     * day, and a month tap in the picker resets it to -1.
     */
    var mCurrentDay = -1

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, resources.getColor(R.color.green_249C66), 0)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        val date = intent.getStringExtra("date") ?: ""
        if (date != "") {
            // Expects the formatted date as year-month-day joined by "-". For example,
            // "2020-03-15" yields year 2020, month 3 and day 15, which are mirrored into the
            // presenter. If the split does not give three parts, the defaults stay but the header
            // is still redrawn.
            val listData = DateUtils.formatToYMDFromStr(date).split(
                "-",
                ignoreCase = false,
                limit = 0
            )
            if (listData.size == 3) {
                mCurrentYear = listData[0].toInt()
                mCurrentMonth = listData[1].toInt()
                mCurrentDay = listData[2].toInt()
                mPresenter.mCurrentDay = mCurrentDay
                mPresenter.mCurrentYear = mCurrentYear
                mPresenter.mCurrentMonth = mCurrentMonth
            }
            showCurrentDateMessage()
        } else {
            mTvCurrentDate.text = DateUtils.getThisMonthDate()
        }
        initRv()
        initTitle()
        mTvBack.setOnClickListener {
            finish()
        }
    }

    private fun initTitle() {
        // Tapping the date header opens the month picker overlay and fills it for the currently
        // chosen year.
        mClCurrentDate.setOnClickListener {
            mViewBg.visibility = View.VISIBLE
            mClChooseMonth.visibility = View.VISIBLE
            mClCurrentDate.visibility = View.GONE
            mTvSelectDate.visibility = View.VISIBLE
            initMonthData(mCurrentYear)
        }
        mViewBg.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Lets a drag on the background be told apart from a tap. If the finger moved more
                // than 5 px on either axis since ACTION_DOWN, the ACTION_UP is consumed, so the
                // click listener below does not close the overlay. Returning false passes the tap
                // on.
                return@setOnTouchListener if (abs(event.rawX - mClickx) > 5 || abs(event.rawY - mClicky) > 5) {
                    mClickx = 0f; mClicky = 0f
                    true
                } else {
                    mClickx = 0f; mClicky = 0f
                    false
                }
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                mClickx = event.rawX
                mClicky = event.rawY
            }
            false
        }
        //阴影背景
        mViewBg.setOnClickListener {
            mViewBg.visibility = View.GONE
            mClChooseMonth.visibility = View.GONE
            mClCurrentDate.visibility = View.VISIBLE
            mTvSelectDate.visibility = View.GONE
            // If the picked month is the one whose data the presenter already holds, the day the
            // presenter holds is restored, which undoes the -1 set by a month tap. Otherwise the
            // pager jumps to the picked month's page. onPageSelected then chooses a day and loads
            // it, but only when the page actually changes.
            if (mCurrentYear == mPresenter.mCurrentYear && mCurrentMonth == mPresenter.mCurrentMonth) {
                mCurrentDay = mPresenter.mCurrentDay
            } else {
                var j = 0
                // The loop keeps the last match. It needs mMonthList, so it relies on calendar
                // data having loaded.
                mMonthList!!.forEach {
                    if (it.month?.toInt() == mCurrentMonth && it.year?.toInt() == mCurrentYear) {
                        mMonthPosition = j
                    }
                    j++
                }
                mVpMonth.currentItem = mMonthPosition
                showCurrentDateMessage()
            }
        }
    }

    private fun initRv() {
        mMonthAdapter = CalendarMonthAdapter()
        mRvMonthList.adapter = mMonthAdapter
        mRvMonthList.layoutManager = GridLayoutManager(this, 4)
        val tempList = ArrayList<MonthBean>()
        // Placeholder months 1 to 12, all disabled, shown until initMonthData replaces them with
        // the real months of a year.
        for (i in 1..12) {
            tempList.add(
                MonthBean(
                    null,
                    i,
                    2020,
                    false
                )
            )
        }
        mMonthAdapter?.setNewData(tempList)
        mMonthAdapter?.setOnItemClickListener { _, _, position ->
            if (mMonthAdapter?.selectedPosition == position) {
                return@setOnItemClickListener
            }
            if (mMonthAdapter?.data?.get(position)?.isAble == true) {
                mCurrentYear = mMonthAdapter?.currentYear ?: 2020
                mCurrentMonth =
                    mMonthAdapter?.data?.get(position)?.month?.toInt() ?: 1
                mCurrentDay = -1
                mMonthAdapter?.selectedPosition = position
            }
            mMonthAdapter?.notifyDataSetChanged()
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getCalendarData()
    }

    override fun onCalendarDateSuc(list: List<CalendarBean>?) {
        if (list == null) return
        mCalenderList = list
        // With no day from the intent, the last year entry is used, with its last month and that
        // month's last day. These steps use !! on monthList and dayList.
        if (mCurrentDay == -1) {
            mCurrentYear = list[list.size - 1].year?.toInt() ?: 2020
            mPresenter.mCurrentYear = mCurrentYear
            mCurrentMonth =
                list[list.size - 1].monthList!![list[list.size - 1].monthList!!.size - 1].month?.toInt()
                    ?: 1
            mPresenter.mCurrentMonth = mCurrentMonth
            mCurrentDay =
                list[list.size - 1].monthList!![list[list.size - 1].monthList!!.size - 1].dayList?.get(
                    list[list.size - 1].monthList!![list[list.size - 1].monthList!!.size - 1].dayList!!.size - 1
                )?.toInt()
                    ?: 1
            showCurrentDateMessage()
        }
        val monthViews = ArrayList<RecyclerView>()
        mMonthList = ArrayList()
        var index = 0
        mCalenderList!!.forEach {
            if (!it.monthList.isNullOrEmpty()) {
                it.monthList!!.forEach { month ->
                    month.year = it.year
                    // index counts months in received order. mMonthPosition records where the
                    // chosen month sits before the lists are reversed.
                    if (it.year?.toInt() == mCurrentYear && month.month?.toInt() == mCurrentMonth) {
                        mMonthPosition =
                            index
                    }
                    mMonthList?.add(month)
                    val childView = layoutInflater.inflate(
                        R.layout.item_calendar,
                        mVpMonth,
                        false
                    ) as RecyclerView
                    childView.layoutManager = LinearLayoutManager(
                        this@TStageActivity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    val dayAdapter =
                        CalendarDayAdapter()
                    childView.addItemDecoration(RecyclerItemDecoration(27, 7, 0))
                    childView.adapter = dayAdapter
                    // Tapping the selected day is ignored. Any other day becomes mCurrentDay and
                    // its data is requested.
                    dayAdapter.setOnItemClickListener { adapter, _, position ->
                        if ((adapter as CalendarDayAdapter).selectedPosition == position) {
                            return@setOnItemClickListener
                        }
                        adapter.selectedPosition = position
                        mCurrentDay = (adapter.data[position] as Number).toInt()
                        mPresenter.mCurrentDay = mCurrentDay
                        initDayData()
                        dayAdapter.notifyDataSetChanged()
                    }
                    val listData = ArrayList<Int>()
                    if (month.dayList != null) {
                        listData.addAll(month.dayList!!)
                    }
                    // Days are shown in reverse of the received order. dayPosition is counted in
                    // this reversed list, and it stays 0 (the first item) for every month except
                    // the chosen one.
                    listData.reverse()
                    // position of the current day in the reversed day list
                    var dayPosition = 0
                    if (it.year?.toInt() == mCurrentYear && month.month?.toInt() == mCurrentMonth) {
                        for (that in listData) {
                            if (that != null && mCurrentDay == that.toInt()) {
                                break
                            }
                            dayPosition++
                        }
                    }
                    dayAdapter.selectedPosition = dayPosition
                    dayAdapter.setNewData(listData)
                    monthViews.add(childView)
                    index++
                }
            }
        }
        monthViews.reverse()
        mMonthList?.reverse()
        // Converts the received-order index into a page index after both lists are reversed. For
        // example, with 5 months and index 3, the page is 1. The clamp only matters when no months
        // exist, where 5 - 1 - 0 would instead be -1.
        mMonthPosition = mMonthList!!.size - 1 - mMonthPosition
        if (mMonthPosition < 0) {
            mMonthPosition = 0
        }
        mVpMonth.isScrollEnabled(true)
        mVpMonth.adapter = CalendarDateAdapter(monthViews)
        mVpMonth.currentItem = mMonthPosition
        mVpMonth.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Picks a day on the newly shown month. Moving to a higher page index selects the
            // first shown day, and moving to a lower one selects the last. When the index is
            // unchanged, the first shown day is used. The new position then becomes mMonthPosition
            // and the day's data is requested.
            override fun onPageSelected(position: Int) {
                mCurrentYear = mMonthList?.get(position)?.year!!
                mCurrentMonth = mMonthList?.get(position)?.month!!
                showCurrentDateMessage()
                if (position > mMonthPosition) {
                    mCurrentDay = ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).data[0]?.toInt() ?: 1
                    (mVpMonth.adapter as CalendarDateAdapter).viewLists[position].scrollToPosition(0)
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).selectedPosition = 0
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).notifyDataSetChanged()
                } else if (position < mMonthPosition) {
                    // getOrNull keeps an empty day list from throwing: index -1 gives null, and
                    // the day falls back to 1.
                    mCurrentDay = (((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).data).getOrNull((mMonthList?.get(position)?.dayList?.size ?: 0) - 1)
                        ?.toInt() ?: 1
                    (mVpMonth.adapter as CalendarDateAdapter).viewLists[position].scrollToPosition(
                        (mMonthList?.get(position)?.dayList?.size ?: 0) - 1
                    )
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).selectedPosition =
                        (mMonthList?.get(position)?.dayList?.size ?: 0) - 1
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).notifyDataSetChanged()
                } else {
                    mCurrentDay = ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).data[0]?.toInt() ?: 1
                    (mVpMonth.adapter as CalendarDateAdapter).viewLists[position].scrollToPosition(0)
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).selectedPosition = 0
                    ((mVpMonth.adapter as CalendarDateAdapter).viewLists[position].adapter as CalendarDayAdapter).notifyDataSetChanged()
                }
                mMonthPosition = position
                initDayData()

            }

        })
        // The pager position is set before the listener is attached, and initDayData is called
        // directly so the first page's data is loaded.
        initDayData()
        // The right arrow starts hidden. initMonthData also hides it whenever the shown year is
        // the last entry.
        mViewRight.visibility = View.GONE
        mTvRight.visibility = View.GONE
        initMonthData(mCurrentYear)
        mViewLeft.setOnClickListener {
            mViewRight.visibility = View.VISIBLE
            mTvRight.visibility = View.VISIBLE
            var index = 0
            // Finds the entry for the year shown in the picker, then steps back one entry. The
            // left arrow is hidden once the first entry is reached, and index 0 has no previous
            // year.
            for (bean in mCalenderList!!) {
                if (bean.year?.toString() ?: "" == mTvCurrentYear.text.toString()) {
                    break
                }
                index++
            }
            if (index <= 0) return@setOnClickListener
            val item = mCalenderList!![index - 1]
            if (item.year == mCalenderList!![0].year) {
                mViewLeft.visibility = View.GONE
                mTvLeft.visibility = View.GONE
            }
            initMonthData(item.year?.toInt() ?: 2020)
        }
        mViewRight.setOnClickListener {
            mViewLeft.visibility = View.VISIBLE
            mTvLeft.visibility = View.VISIBLE
            if (mCalenderList == null) {
                return@setOnClickListener
            }
            var index = 0
            // Mirrors the left arrow: it steps forward one year and hides the right arrow on
            // reaching the last entry.
            for (bean in mCalenderList!!) {
                if (bean.year?.toString() ?: "" == mTvCurrentYear.text.toString()) {
                    break
                }
                index++
            }
            if (index >= mCalenderList!!.size - 1) return@setOnClickListener
            val item = mCalenderList!![index + 1]
            if (item.year == mCalenderList!![mCalenderList!!.size - 1].year) {
                mViewRight.visibility = View.GONE
                mTvRight.visibility = View.GONE
            }
            initMonthData(item.year?.toInt() ?: 2020)
        }
    }

    override fun onRunwaySuc(list: List<RunwayBean>?) {
        // A null or empty result leaves the current tabs as they are.
        if (list.isNullOrEmpty()) return
        if (mFragments.isNotEmpty()) {
            // Before the tabs are replaced, the pager is moved back to tab 0 without animation.
            // Just before that, mIsNeedLoad is set to false on the old first fragment.
            if (mVptStage.currentItem != 0) {
                mFragments[0].mIsNeedLoad = false
                mStlRunway.setCurrentTab(0, false)
            }
        }
        mFragments = ArrayList()
        val titles = ArrayList<String>()
        list.forEach {
            // A null brand still gets a " " title, so the titles stay one-to-one with the
            // fragments.
            titles.add(it.brand ?: " ")
            val fragment = TStagePictureDetailFragment()
            val bundle = Bundle()
            bundle.putString("brand", it.brand)
            bundle.putString("city", it.city)
            bundle.putString("type", it.showClassify)
            bundle.putString("season", it.season)
            bundle.putString("showId", it.showId)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }
        this.mRunwayList = list
        val titlesStr = titles.toTypedArray()
        val adapter =
            RemoveableFragmentAdapter(
                supportFragmentManager,
                titlesStr,
                mFragments
            )
        mVptStage.adapter = adapter
        mStlRunway.setViewPager(mVptStage, titlesStr)
        // The heading joins season, city and classification, with the last two falling back to
        // empty, followed by a fixed suffix. The same text is rebuilt on tab selection and page
        // change.
        mTvRunwayName.text =
            "${mRunwayList!![0]?.season}${mRunwayList!![0]?.city
                ?: ""}${mRunwayList!![0]?.showClassify
                ?: ""}发布会"
        // Keeps every show page alive, so switching tabs does not recreate the fragments.
        mVptStage.offscreenPageLimit = titlesStr.size
        mStlRunway.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                mTvRunwayName.text =
                    "${mRunwayList?.get(position)?.season}${mRunwayList?.get(position)?.city ?: ""}${mRunwayList?.get(
                        position
                    )?.showClassify ?: ""}发布会"
            }
        })
        // Removes the listener from the previous result. Without this, old listeners would still
        // index into the replaced mFragments list.
        mStagePageListener?.let { mVptStage.removeOnPageChangeListener(it) }
        mStagePageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mFragments[position].getData()
                mTvRunwayName.text =
                    "${mRunwayList?.get(position)?.season}${mRunwayList?.get(position)?.city ?: ""}${mRunwayList?.get(
                        position
                    )?.showClassify ?: ""}发布会"
            }

        }
        mVptStage.addOnPageChangeListener(mStagePageListener!!)
        // The first page is loaded explicitly, because selecting page 0 while already on it does
        // not fire onPageSelected.
        mFragments[0].getData()
        mVptStage.setCurrentItem(0, true)
        mStlRunway.setCurrentTab(0, true)
    }

    /**
     * Fills the month picker for one year. It falls back to the last entry when the year is not
     * found. A received month N enables slot N-1 and carries its day list, so a year with months 3
     * and 5 enables slots 2 and 4. The highlight is shown only when the picker's year is the
     * chosen year.
     */
    private fun initMonthData(year: Int) {
        if (mCalenderList == null) return
        mTvCurrentYear.text = "$year"
        if (year == mCalenderList!![mCalenderList!!.size - 1].year?.toInt()) {
            mViewRight.visibility = View.GONE
            mTvRight.visibility = View.GONE
        }
        var current = mCalenderList!![mCalenderList!!.size - 1]
        for (bean in mCalenderList!!) {
            if (bean.year?.toInt() == year) {
                current = bean
                break
            }
        }
        mMonthAdapter?.currentYear = year
        val tempList = ArrayList<MonthBean>()
        for (i in 1..12) {
            tempList.add(MonthBean(null, i, isAble = false))
        }
        current.monthList?.forEach {
            if (tempList[(it.month?.toInt() ?: 1) - 1].month == it.month) {
                tempList[(it.month?.toInt() ?: 1) - 1].dayList = it.dayList
                tempList[(it.month?.toInt() ?: 1) - 1].isAble = true
            }
        }
        if (mCurrentYear == year) {
            mMonthAdapter?.selectedPosition = mCurrentMonth - 1
        } else {
            mMonthAdapter?.selectedPosition = -1
        }
        mMonthAdapter?.setNewData(tempList)
    }

    /**
     * This is the single path for requesting a day's data. It syncs the chosen date into the
     * presenter and then calls getCurrentDayData, and does nothing before calendar data exists.
     */
    private fun initDayData() {
        if (mCalenderList == null) return
        mPresenter.mCurrentDay = mCurrentDay
        mPresenter.mCurrentYear = mCurrentYear
        mPresenter.mCurrentMonth = mCurrentMonth
        mPresenter.getCurrentDayData()
    }

    /**
     * Redraws both the year label and the header from the chosen year and month. For example, 2020
     * and 3 give the label 2020 and the header 2020年3月.
     */
    private fun showCurrentDateMessage() {
        mTvCurrentYear.text = "$mCurrentYear"
        //设置当前时间
        mTvCurrentDate.text = "$mCurrentYear" + "年" + "$mCurrentMonth" + "月"
    }

    override fun onResume() {
        super.onResume()
        // Writes a "t_stage" track log each time the screen resumes, not only the first time.
        TrackLogManager.writeTrackLog("t_stage")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_t_stage
    }
}
