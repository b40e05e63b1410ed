/*
 * Drives an in-layout bottom panel that lists tagged bloggers over a grey backdrop, rather than a
 * separate dialog window. initView must run first, because it creates the adapter that every later
 * call uses. show then loads a list and slides the panel in, and hide fades and slides it out,
 * setting views to GONE only when the animations end. The host pushes follow and include changes
 * in through onFollowDataChange and onIncludeDataChange; these edit the shared list items in place
 * and redraw the list, while setEventListener passes follow and include taps on to the adapter.
 */
package com.elnedex.elnedex.mvp.picture.view.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.view.adapter.BlogToBloggerTagAdapter
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.MaxHeightRecyclerView
import com.elnedex.elnedex.widget.TrackLogManager

class BottomBloggerTagListManager(context: Activity) {
    var mContext: Activity = context
    /**
     * Holds the same list object passed to show, so the edits made by onFollowDataChange and
     * onIncludeDataChange also change the caller's items.
     */
    var mData: ArrayList<InsBlogToBloggerList>? = null
    private lateinit var mBloggerTagAdapter: BlogToBloggerTagAdapter

    /**
     * Goes true as soon as show starts and false as soon as hide starts, not when the animations
     * finish.
     */
    var mIsShowing = false

    /**
     * Must be called before show, setEventListener or either change handler; until then the
     * lateinit adapter is unset and those calls throw.
     */
    fun initView(rootView: View) {
        rootView.findViewById<IconFontTextView>(R.id.mTvTagBack).setOnClickListener {
            hide(rootView)
        }

        rootView.findViewById<MaxHeightRecyclerView>(R.id.mRvTagList).layoutManager = LinearLayoutManager(mContext)
        //标签列表
        mBloggerTagAdapter = BlogToBloggerTagAdapter(R.layout.item_blog_to_blogger_tag_list, mData)
        rootView.findViewById<MaxHeightRecyclerView>(R.id.mRvTagList).adapter = mBloggerTagAdapter
        // mData is usually still null here, so the list starts empty until show supplies data.
        mBloggerTagAdapter.setNewData(mData)
        mBloggerTagAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as InsBlogToBloggerList
            // The source tag is set on every item tap, even when the tap leads to no navigation.
            TrackLogManager.setSourceTag("标记")
            // Only include == 1 opens the detail screen. Any other value, including the 2 set by
            // onIncludeDataChange, makes the tap do nothing more.
            when (data.include) {
                1 -> startToBloggerOrBrandDetail(data)
                else -> {
                }
            }
        }
    }

    /**
     * 跳转博主详情
     */
    private fun startToBloggerOrBrandDetail(data: InsBlogToBloggerList) {
        val intent = Intent(mContext, BloggerDetailActivity::class.java)
        val key = data.bloggerId
        val headImg = data.headImg
        val subscribe = data.subscribe
        val nickName = data.nickName
        // The detail screen gets a JSON-serialized InsBloggerBean under the "data" extra, carrying
        // only these four fields.
        intent.putExtra("data", GsonUtil.toJson(InsBloggerBean(
                bloggerId = key,
                headImg = headImg,
                subscribe = subscribe,
                nickName = nickName)))
        mContext.startActivity(intent)
    }

    /**
     * Every entry whose bloggerId matches is updated, not only the first. For example,
     * isFollow=true on two matching rows sets subscribe to 1 on both.
     */
    fun onFollowDataChange(event: EventBloggerFollowModel) {
        if (mData != null) {
            mData!!.forEach {
                if (it.bloggerId == event.bloggerId) {
                    it.subscribe = if (event.isFollow) 1 else 0
                }
            }
        }
        // The whole list is redrawn even when mData is null or no entry matched.
        mBloggerTagAdapter.notifyDataSetChanged()
    }

    /**
     * Matching uses Kotlin's ==, so a null nickName matches every entry whose nickName is also
     * null.
     */
    fun onIncludeDataChange(nickName: String?) {
        if (mData != null) {
            mData!!.forEach {
                if (it.nickName == nickName) {
                    it.include = 2
                }
            }
        }
        mBloggerTagAdapter.notifyDataSetChanged()
    }

    /**
     * @param followClick 关注点击事件
     * @param includeClick 入驻点击事件
     */
    fun setEventListener(followClick: (InsBlogToBloggerList) -> Unit,
                         includeClick: (InsBlogToBloggerList) -> Unit) {
        mBloggerTagAdapter.setEventListener(followClick, includeClick)
    }

    fun show(clTagList: View, list: ArrayList<InsBlogToBloggerList>) {
        mData = list
        mBloggerTagAdapter.setNewData(mData)
        clTagList.visibility = View.VISIBLE
        //灰色底部
        val viewGrayBg = clTagList.findViewById<View>(R.id.mViewGrayBg)
        // Tapping the grey backdrop closes the panel, just like the back icon.
        viewGrayBg.setOnClickListener { hide(clTagList) }
        viewGrayBg.visibility = View.VISIBLE
        //展示底部灰色
        showBgAnimation(viewGrayBg)

        //底部布局
        val layoutTags = clTagList.findViewById<View>(R.id.mLayoutTags)
        layoutTags.visibility = View.VISIBLE
        //展示底部内容
        showContentAnimation(layoutTags)
        mIsShowing = true
    }

    private fun showContentAnimation(layoutTags: View) {
        layoutTags.startAnimation(AnimationUtil.createInAnimation(layoutTags.height))
    }

    /**
     * 展示底部灰色
     */
    private fun showBgAnimation(viewGrayBg: View) {
        viewGrayBg.startAnimation(AnimationUtil.alphaShowAnimation())
    }

    /**
     * 隐藏
     */
    fun hide(clTagList: View) {
        //隐藏底部灰色
        val viewGrayBg = clTagList.findViewById<View>(R.id.mViewGrayBg)
        hideBgAnimation(viewGrayBg)
        //隐藏底部内容
        val layoutTags = clTagList.findViewById<View>(R.id.mLayoutTags)
        hideContentAnimation(layoutTags, clTagList)
        mIsShowing = false
    }

    /**
     * 隐藏底部内容
     */
    private fun hideContentAnimation(layoutTags: View, clTagList: View) {
        val pushDownOut = AnimationUtil.createOutAnimation(layoutTags.height)
        pushDownOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // The outer container is hidden here, so the whole panel only disappears once the
            // content has fully slid out.
            override fun onAnimationEnd(animation: Animation) {
                layoutTags.visibility = View.GONE
                clTagList.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        layoutTags.startAnimation(pushDownOut)
    }

    /**
     * 隐藏底部灰色
     */
    private fun hideBgAnimation(viewGrayBg: View) {
        val alphaHideAnimation = AnimationUtil.alphaHideAnimation()
        alphaHideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // The backdrop hides itself at the end of its own fade, separately from the content's
            // slide-out.
            override fun onAnimationEnd(animation: Animation) {
                viewGrayBg.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        viewGrayBg.startAnimation(alphaHideAnimation)
    }
}
