package com.elnedex.elnedex.mvp.follow.view.widget

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/**
 * The tab strip of FollowAllActivity: its tabs are bloggers, topics and brands (array_follow, in
 * that order), and each shows the number of the followed ones after its title.
 */
class FollowCountTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlidingTabLayout(context, attrs, defStyleAttr) {

    private val mTitles = HashMap<Int, CharSequence>()

    fun initBloggerNum(num: Int) = showNum(0, num)

    fun initTopicNum(num: Int) = showNum(1, num)

    fun initBrandNum(num: Int) = showNum(2, num)

    private fun showNum(position: Int, num: Int) {
        if (position >= tabCount) return
        val title = getTitleView(position)
        val base = mTitles.getOrPut(position) { title.text }
        title.text = "$base $num"
    }
}
