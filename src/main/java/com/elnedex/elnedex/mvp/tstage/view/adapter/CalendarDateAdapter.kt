/*
 * Pages through a fixed list of RecyclerViews in a ViewPager, and each page view also serves as
 * its own page key. The no-argument constructor leaves viewLists unassigned, so it must be set
 * before the pager first asks for the count, or the access throws.
 */
package com.elnedex.elnedex.mvp.tstage.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

class CalendarDateAdapter : PagerAdapter {

    lateinit var viewLists: ArrayList<RecyclerView>

    constructor()

    constructor(viewList: ArrayList<RecyclerView>) {
        this.viewLists = viewList
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A plain equality check is enough here because instantiateItem returns the view itself as
        // the key.
        return view == `object`
    }

    override fun getCount(): Int {
        return if (viewLists.isNotEmpty()) viewLists.size else 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //添加视图到ViewPager
        container.addView(viewLists[position])
        return viewLists[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is looked up by position, so the list must not be reordered while pages are
        // attached.
        container.removeView(viewLists[position])
    }


}
