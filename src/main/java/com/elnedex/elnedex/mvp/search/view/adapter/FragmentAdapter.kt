/*
 * Supplies a fixed list of fragments and optional tab titles to a ViewPager, with titles matched
 * to fragments by index. A position beyond the title array gets an empty title, so the constructor
 * without titles gives untitled pages. When isClear is true, destroyItem skips the base class, so
 * pages the pager drops stay attached instead of being detached.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter : FragmentPagerAdapter {

    private var mTitle = arrayOf<String>()
    private var mFragmentList: List<Fragment>? = null
    /**
     * Title of the position last passed to getItem; the pager calls getItem when it creates a
     * page, so this need not be the page on screen.
     */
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
        return mFragmentList!![position]
    }

    override fun getCount(): Int {
         return mFragmentList!!.size
    }

    /**
     * 删除Fragment
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (!isClear) {
            super.destroyItem(container, position, obj)
        }
    }


}
