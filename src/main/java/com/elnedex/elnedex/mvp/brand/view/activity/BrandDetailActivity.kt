/*
 * Shows one brand's detail screen: its name and follow button, tone labels, and a pager of up to
 * three tabs. initPresenter reads the isCheckBest flag and hands the intent to the presenter, and
 * the callbacks bindBaseView, bindView and showEmptyView then fill the screen. bindView builds
 * only the tabs that have data, links the tab strip to the pager, and keeps mSelectedTag set to
 * the trimmed title of the current tab, so each tab change can be logged with both the old and the
 * new tag. A tap on follow goes to the presenter while the button shows a loading state.
 */
package com.elnedex.elnedex.mvp.brand.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandDetailContract
import com.elnedex.elnedex.mvp.brand.model.BrandDetailBean
import com.elnedex.elnedex.mvp.brand.presenter.BrandDetailPresenter
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandLabelAdapter
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandBestDetailFragment
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandInsDetailFragment
import com.elnedex.elnedex.mvp.brand.view.fragment.BrandPublishDetailFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_brand_detail.*

/**
 * work :activity  品牌详情
 */
class BrandDetailActivity : BaseInjectActivity<BrandDetailPresenter>(),
    BrandDetailContract.View {
    // Read from the "isCheckBest" extra in initPresenter. When true, bindView opens the pager on
    // the brand (selection) tab.
    private var mIsCheckBest = false
    // Created with the activity, attached to the list in initWidget, and filled with toneList by
    // bindView.
    private var mLabelAdapter = BrandLabelAdapter(R.layout.item_brand_tonality_label)
    // Trimmed title of the tab now shown, used as the source tag when a tab change is logged;
    // bindView replaces this starting value with the real current title.
    var mSelectedTag = "品牌精选"

    override fun getLayoutId(): Int = R.layout.activity_brand_detail

    override fun initView(brand: String?) {
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // Read before mPresenter.init, so the flag is already set if init leads to bindView; a
        // missing intent or extra gives false.
        mIsCheckBest = intent?.getBooleanExtra("isCheckBest", false) ?: false
        mPresenter.init(intent)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener {
            finish()
        }
        // FlexboxLayoutManager wraps the labels onto as many rows as they need.
        mRvWrapLabelList?.layoutManager = FlexboxLayoutManager(this)
        mRvWrapLabelList?.adapter = mLabelAdapter
    }

    override fun showEmptyView() {
        mLlEmpty.visibility = View.VISIBLE
        // The message includes the gender name currently selected in HomeFragment.
        mTvErrorMes.text =  "该品牌暂无${HomeFragment.mSelectedGenderName}，请切换市场频道"
    }

    override fun bindView(brandBean: BrandDetailBean?, brandName: String) {
        brandBean?.run {
            // Hides the label line when there are no tone labels.
            if (toneList.isNullOrEmpty()) {
                mViewLineLabel.visibility = View.GONE
            } else {
                mViewLineLabel.visibility = View.VISIBLE
                mLabelAdapter.setNewData(brandBean.toneList)
            }
            // Titles and fragments are added in step, so index i in one matches index i in the
            // other. A tab is added only when its data is non-empty: for example, showCount 0 and
            // brandCount 3 leaves the brand tab alone at index 0.
            val fragmentTitles = mutableListOf<String>()
            val list = mutableListOf<Fragment>()
            if ((brandBean.showCount ?: 0) > 0) {
                // The publish and ins titles are padded with spaces; every comparison and log
                // trims them first.
                fragmentTitles.add(" ${(getString(R.string.publish_meeting))} ")
                list.add(BrandPublishDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("brand", brandName)
                    }
                })
            }
            if ((brandBean.brandCount ?: 0) > 0) {
                fragmentTitles.add(getString(R.string.brand))
                list.add(BrandBestDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("brand", brandName)
                    }
                })
            }
            if ((brandBean.insBloggerDOList?.size ?:  0) > 0) {
                fragmentTitles.add(" ${(getString(R.string.ins))} ")
                list.add(BrandInsDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("brand", brandName)
                        // The blogger list reaches the fragment as a JSON string in its arguments.
                        putString("bloggerDatas",GsonUtil.toJson(brandBean.insBloggerDOList))
                    }
                })
            }
            val titles = fragmentTitles.toTypedArray()
            // With no tabs, the pager gets no adapter and mSelectedTag keeps its previous value.
            if (titles.isNotEmpty()) {
                val adapter = FragmentAdapter(
                    supportFragmentManager,
                    titles,
                    list,
                    false
                )
                mVpFollow.adapter = adapter
                if (mIsCheckBest) {
                    // The brand (selection) tab, wherever the tabs before it left it.
                    mVpFollow.setCurrentItem(list.indexOfFirst { it is BrandBestDetailFragment }.coerceAtLeast(0), false)
                }
                // Keeps every page alive, so switching tabs does not rebuild the fragments.
                mVpFollow.offscreenPageLimit = fragmentTitles.size
                mSlTl.setViewPager(mVpFollow, titles)
                // Syncs the strip's highlight with the pager's starting page, which may be the
                // brand tab.
                mSlTl.onPageSelected(mVpFollow.currentItem)
                mSelectedTag = titles[mVpFollow.currentItem].trim()
            }
            mSlTl.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    val title = fragmentTitles[position].trim()
                    // Setting currentItem normally fires the pager's onPageSelected first, which
                    // logs and updates mSelectedTag. The equality check below then stops a second
                    // log for the same change.
                    mVpFollow.currentItem = position
                    if (mSelectedTag == title) return
                    TrackLogManager.writeUserTrackLog(
                        "brand_detail",
                        sourceTag = mSelectedTag,
                        targetTag = title,
                        code = ApiConstants.BRAND_DETAIL_TAG_CHANGE_EVENT_CODE
                    )
                    mSelectedTag = title
                }

                override fun onTabReselect(position: Int) {
                }
            })
            mVpFollow.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    val title = fragmentTitles[position].trim()
                    // Keeps the strip in step when the user swipes the pager.
                    mSlTl.currentTab = position
                    if (mSelectedTag == title) return
                    TrackLogManager.writeUserTrackLog(
                        "brand_detail",
                        sourceTag = mSelectedTag,
                        targetTag = title,
                        code = ApiConstants.BRAND_DETAIL_TAG_CHANGE_EVENT_CODE
                    )
                    mSelectedTag = title
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            // A subscribe value of 1 means followed; this overrides the state set by bindBaseView.
            if (subscribe == 1) {
                mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            } else {
                mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
        }

    }

    override fun bindBaseView(brandName: String, isFollow: Boolean) {
        mTvName.text = brandName
        if (isFollow) {
            mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        mTvFollow.setOnClickListener {
            // Taps are ignored while a follow change is in progress; the button stays loading
            // until its status is changed elsewhere.
            if(mTvFollow.mCurrentStatus== LoadingButton.STATUS_LOADING) return@setOnClickListener
            mPresenter.changeFollow()
            mTvFollow.changeStatus(com.elnedex.elnedex.widget.LoadingButton.STATUS_LOADING)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including a return from another screen.
        TrackLogManager.writeTrackLog("brand_detail")
    }

}
