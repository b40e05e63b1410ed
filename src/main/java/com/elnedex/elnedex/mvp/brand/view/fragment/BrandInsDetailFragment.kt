/*
 * Builds a tabbed pager with one InsPictureBrandFragment per blogger for a single brand.
 * initPresenter passes the brand argument to the presenter and parses the bloggerDatas argument
 * from JSON into mDatas. initWidget then turns that list into child fragments, tab titles and
 * styled tabs. Tab highlighting is kept by hand: the first tab starts with the selected shape, and
 * the select listener moves it. With exactly one blogger, the tab strip and top view are hidden.
 */
package com.elnedex.elnedex.mvp.brand.view.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.brand.impl.BrandInsDetailContract
import com.elnedex.elnedex.mvp.brand.presenter.BrandInsDetailPresenter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureBrandFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import kotlinx.android.synthetic.main.fragment_ins_brand.*

class BrandInsDetailFragment : BaseInjectFragment<BrandInsDetailPresenter>(),
    BrandInsDetailContract.View {
    // mFragments and mFragmentAdapter are filled only in initRecycler, which needs mDatas from
    // initPresenter.
    private var mFragmentAdapter: FragmentAdapter? = null
    private lateinit var mFragments: ArrayList<Fragment>
    private var mDatas: ArrayList<InsBloggerBean>? = null

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.initView(arguments?.getString("brand"))
        val data = arguments?.getString("bloggerDatas") ?: ""
        // TypeToken keeps the generic element type, so Gson builds InsBloggerBean items rather
        // than untyped maps.
        val type = object : TypeToken<ArrayList<InsBloggerBean>>() {}.type
        mDatas = GsonUtil.fromJson<ArrayList<InsBloggerBean>>(data, type)
    }


    override fun initWidget() {
        super.initWidget()
        initRecycler()
    }

    private fun initRecycler() {
        mFragments = arrayListOf()

        // Fragments and titles come from the same list in the same order, so tab index i shows
        // blogger i. A null mDatas yields no tabs.
        mDatas?.forEach {
            val insPictureFragment = InsPictureBrandFragment()
            val bundle = Bundle()
            bundle.putString("nickName", it.nickName)
            bundle.putString("headImg", it.headImg)
            bundle.putString("bloggerId", it.bloggerId)
            bundle.putString("brand", arguments?.getString("brand"))
            // isFollow is true only when subscribe equals 1.
            bundle.putBoolean("isFollow", it.subscribe == 1)
            insPictureFragment.arguments = bundle
            mFragments.add(insPictureFragment)
        }
        val tablist = arrayListOf<String>()
        // A null nickName becomes an empty title rather than being skipped, which keeps titles
        // aligned with fragments.
        mDatas?.forEach { tablist.add(it.nickName ?: "") }
        mFragmentAdapter = FragmentAdapter(
            childFragmentManager,
            tablist.toTypedArray(),
            mFragments,
            false
        )
        mVpFollow.adapter = mFragmentAdapter
        mSlTl.setViewPager(
            mVpFollow,
            tablist.toTypedArray()
        )
        // Every title view gets a 32dp minimum height and 4dp start and end margins.
        for (index in tablist.indices) {
            if (index == 0) mSlTl.getTitleView(index)
                .setBackgroundResource(R.drawable.search_tab_selected_shape)
            else mSlTl.getTitleView(index)
                .setBackgroundResource(R.drawable.ins_tab_unselect_shape)
            mSlTl.getTitleView(index).minHeight = AppUtils.dp2px(32f)
            (mSlTl.getTitleView(index).layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                AppUtils.dp2px(4f)
            (mSlTl.getTitleView(index).layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                AppUtils.dp2px(4f)
        }
        mSlTl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Clears the highlight from the strip's current tab before applying it to the
                // chosen position.
                mSlTl.getTitleView(mSlTl.currentTab)
                    .setBackgroundResource(R.drawable.ins_tab_unselect_shape)
                mSlTl.getTitleView(position)
                    .setBackgroundResource(R.drawable.search_tab_selected_shape)
            }

            override fun onTabReselect(position: Int) {}
        })
        if ((mDatas?.size ?: 0) == 1) {
            mSlTl.visibility = View.GONE
            mViewTop.visibility = View.GONE
        }
        mVpFollow.isScrollEnabled(false)
        // Syncs the strip to the first page once the adapter and listener are in place.
        mSlTl.onPageSelected(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ins_brand
    }

}
