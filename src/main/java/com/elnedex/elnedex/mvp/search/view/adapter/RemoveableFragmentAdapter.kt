/*
 * Same paging logic as FragmentAdapter, but built on FragmentStatePagerAdapter, which removes
 * pages that leave the pager's range and keeps only their saved state. Titles are matched to
 * fragments by index, and a position past the end of the title array gets an empty title; for
 * example, two titles and three fragments leave the page at position 2 untitled.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class RemoveableFragmentAdapter : FragmentStatePagerAdapter {

    private var mTitle = arrayOf<String>()
    private var mFragmentList: List<Fragment>? = null
    private var mCurrenctTitle: String = ""
    private var mType = ""
    private var isClear = false

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, isClear: Boolean = false) : super(fm) {
        this.mFragmentList = fragmentList
        this.isClear = isClear
    }

    constructor(fm: FragmentManager, titleList: Array<String>, fragmentList: List<Fragment>) : super(fm) {
        this.mTitle = titleList
        this.mFragmentList = fragmentList
    }

    constructor(fm: FragmentManager, titleList: Array<String>, fragmentList: List<Fragment>, isClear: Boolean) : super(fm) {
        this.mTitle = titleList
        this.mFragmentList = fragmentList
        this.isClear = isClear
    }

    fun setmType(type: String) {
        this.mType = type
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position >= mTitle.size)
            ""
        else
            mTitle[position]
    }

    fun getCurrentTitle(): String {
        return mCurrenctTitle
    }


    override fun getItem(position: Int): Fragment {
        mCurrenctTitle = if (position >= mTitle.size)
            ""
        else
            mTitle[position]
        // Every constructor sets mFragmentList, so the non-null assertion holds after
        // construction; position must be below getCount.
        return mFragmentList!![position]
    }

    override fun getCount(): Int {
        return mFragmentList!!.size
    }

    /**
     * 删除Fragment
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // With isClear set, the base removal and state saving are skipped, so fragments stay in
        // the FragmentManager after scrolling out of range.
        if (!isClear) {
            super.destroyItem(container, position, obj)
        }
    }


}
