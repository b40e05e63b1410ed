/*
 * Hosts a two-tab brand filter screen, an all-brands tab and a designer tab, in a ViewPager linked
 * to a tab strip titled from R.array.array_brand. initWidget reads the caller's current selection
 * from intent extras, gives platform and pageName to both fragments, and routes brand, showBrand
 * and position only to the tab matching the selection type, opening on that tab. Back navigation
 * reports a cleared selection only after clearBrandData has been called.
 */
package com.elnedex.elnedex.mvp.index.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandAllFragment
import com.elnedex.elnedex.mvp.index.view.fragment.IndexBrandDesignerFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_index_brand.*

/**
 * 品牌筛选
 */
class IndexBrandActivity : BaseActivity() {
    private var mLayoutManager: LinearLayoutManager? = null
    // Built from the intent extras, so it starts non-null; only clearBrandData sets it to null,
    // which changes what onBack returns.
    private var mSelectedItem: IndexBrandBean? = null

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun getLayoutId() = R.layout.activity_index_brand

    override fun initWidget() {
        super.initWidget()
        val brand = intent?.getStringExtra("brand")
        val brandEn = intent?.getStringExtra("showBrand")
        val season = intent?.getStringExtra("season")
        val type = intent?.getIntExtra("type", 0)
        // The 0 fallback applies only when intent is null, since getIntExtra already returns 0 for
        // a missing extra.
        val position = intent?.getIntExtra("position", 0) ?: 0
        val pageName = intent?.getStringExtra("pageName") ?: ""
        mSelectedItem = IndexBrandBean(brandEn, season, brand, type)
        val platform = intent?.getIntExtra("platform", 0) ?: 0
        val listFragment = ArrayList<Fragment>()
        val array = resources.getStringArray(R.array.array_brand)
        val fragmentAll = IndexBrandAllFragment()
        val fragmentDesigner = IndexBrandDesignerFragment()
        val bundleAll = Bundle()
        val bundleDesigner = Bundle()
        bundleAll.putInt("platform", platform)
        bundleAll.putString("pageName", pageName)
        bundleDesigner.putInt("platform", platform)
        bundleDesigner.putString("pageName", pageName)
        // type 3 marks a designer selection: with type=3 brand, showBrand and position go to the
        // designer tab and tab 1 opens, while any other value, such as 0, sends them to the all
        // tab and opens tab 0. season goes to the designer tab in both cases.
        if (type == null || type != 3) {
            bundleAll.putInt("position", position)
            bundleAll.putString("brand", brand)
            bundleDesigner.putString("season", season)
            bundleAll.putString("showBrand", brandEn)
        } else {
            bundleDesigner.putString("brand", brand)
            bundleDesigner.putString("season", season)
            bundleDesigner.putString("showBrand", brandEn)
            bundleDesigner.putInt("position", position)
        }
        fragmentAll.arguments = bundleAll
        fragmentDesigner.arguments = bundleDesigner
        listFragment.add(fragmentAll)
        listFragment.add(fragmentDesigner)
        // Fragment order has to line up with the titles in array_brand, because the indexes 0 and
        // 1 below choose the tab.
        val adapter = FragmentAdapter(supportFragmentManager, array, listFragment, false)
        mVpBrand.adapter = adapter
        mStlBrand.setViewPager(mVpBrand, array)
        if (type == null || type != 3) {
            mVpBrand.setCurrentItem(0, false)
        } else {
            mVpBrand.setCurrentItem(1, false)
        }
        mTvBack.setOnClickListener { onBack() }
        mTvTitle.setText(R.string.brand_filter)
        mTvTitle.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        onBack()
    }

    // A cleared selection returns RESULT_OK with empty brand, season and showBrand and type 0 so
    // the caller can reset its filter; otherwise no result is set and the caller gets the platform
    // default, RESULT_CANCELED.
    private fun onBack() {
        val intentResult = Intent()
        when (mSelectedItem) {
            null -> {
                intentResult.putExtra("brand", "")
                intentResult.putExtra("season", "")
                intentResult.putExtra("showBrand", "")
                intentResult.putExtra("type", 0)
                setResult(Activity.RESULT_OK, intentResult)
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    // Only records the reset; the caller hears of it on the next back press through onBack.
    fun clearBrandData() {
        mSelectedItem = null
    }
}
