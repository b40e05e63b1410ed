/*
 * Binds favorite collections into a list that can draw each row in one of three layouts, each
 * showing cover images, a title, an item count and some member avatars. convert gathers the
 * avatars, makes only the sub-layout chosen by mStyle visible and hands off to the matching style
 * method. It then wires a long-press that reports the touch point through the constructor
 * callback. Binding the first row may start a highlight guide, whose display state is read from
 * and written to SpUserInfoUtils keys. onStyleChange and setRefreshStatus are the outside entry
 * points, and both end in a full rebind, which re-runs that guide check.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.TouchListener

/**
 * The fragment's parentFragment is cast to HomeMineFragment by the guide code, so the adapter must
 * be hosted inside one; the function receives a CircleButtonModel on each long-press.
 */
class MineFavoritesAdapter(
        fragment: Fragment,
        layoutRes: Int,
        function: (CircleButtonModel) -> Unit
) : BaseCustomLoadMoreAdapter<PictureFavoritesBean, BaseViewHolder>(layoutRes) {

    var mFragment = fragment

    /**
     * Invoked only from the long-click listener set in convert.
     */
    var mOnTouch = function

    /**
     * As a delegated property it is read through SpUserInfoUtils on each access; when true, the
     * member avatar rows in all three styles are hidden.
     */
    var mPersonalTeam by SpUserInfoUtils("personal_team", true)

    /**
     * Captured once when the adapter is created and used for the default style's image sizes,
     * while the list and scale styles ask AppUtils again on each bind.
     */
    private var mScreenWidth = AppUtils.getScreenWidth()

    /**
     * Meant to change through onStyleChange, so that the change is followed by a rebind.
     */
    var mStyle = 0

    /**
     * Kept so setRefreshStatus can dismiss a guide that is still on screen when a refresh starts.
     */
    var mGuide: Guide? = null

    /**
     * While true, binding position 0 skips showGuide; only setRefreshStatus changes it.
     */
    private var mIsRefreshing = false

    /**
     * Every bind sets the visibility of all three sub-layouts, so a recycled row never keeps the
     * layout of an earlier style.
     */
    override fun convert(helper: BaseViewHolder, item: PictureFavoritesBean) {
        // The owner's avatar comes first, then each listed member's, with null or blank ones
        // dropped; an owner with an avatar plus three members, one without an avatar, gives three
        // URLs.
        val userAvatars = arrayListOf<String>()
        item.userDO?.avatar?.let {
            if (it.isNotBlank()) {
                userAvatars.add(it)
            }
        }
        item.userDOList?.forEach {
            if (!it?.avatar.isNullOrBlank()) {
                userAvatars.add(it?.avatar ?: "")
            }
        }

        // These highlight paddings for the guide depend on the style: default and scale use
        // -10.5dp at the bottom, scale adds -3dp left and right, and list uses -15dp at the
        // bottom.
        var paddingLeft = 0
        var paddingRight = 0
        var paddingBottom = -AppUtils.dp2px(10.5f)
        // 1: scale style, 2: list style, anything else: default style
        when (mStyle) {
            1 -> {
                paddingLeft = -AppUtils.dp2px(3.0f)
                paddingRight = -AppUtils.dp2px(3.0f)
                paddingBottom = -AppUtils.dp2px(10.5f)
                helper.itemView.findViewById<View>(R.id.mLayoutDefault).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mLayoutList).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mLayoutScale).visibility = View.VISIBLE
                scaleStyle(userAvatars, helper, item)
            }
            2 -> {
                paddingBottom = -AppUtils.dp2px(15f)
                helper.itemView.findViewById<View>(R.id.mLayoutDefault).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mLayoutScale).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mLayoutList).visibility = View.VISIBLE
                listStyle(userAvatars, helper, item)
            }
            else -> {
                helper.itemView.findViewById<View>(R.id.mLayoutDefault).visibility = View.VISIBLE
                helper.itemView.findViewById<View>(R.id.mLayoutScale).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mLayoutList).visibility = View.GONE
                defaultStyle(userAvatars, helper, item)
            }
        }
        // The long-click handler below reads mRawX and mRawY from this listener, so it has to be
        // attached to the same item view.
        val touchListener = TouchListener()
        helper.itemView.setOnTouchListener(touchListener)

        // Returning true consumes the long press, so no ordinary click is delivered after it.
        helper.itemView.setOnLongClickListener {
            val model = CircleButtonModel(
                    touchListener.mRawX,
                    touchListener.mRawY,
                    helper.itemView,
                    buttonEvents = intArrayOf(4, 3, 8),
                    favoritesModel = item
            )
            mOnTouch(model)
            true
        }

        // Only the first row is a guide target; this check sits last in convert, so its early
        // return skips nothing else.
        if (helper.layoutPosition == 0) {
            if (mIsRefreshing) return
            showGuide(helper.itemView, 0, paddingLeft, paddingRight, paddingBottom)
        }
    }

    /**
     * Three preference keys decide the outcome. If mine_favorites_guide is already true, the
     * parent's habit guide is shown instead and nothing is built here. Otherwise the guide appears
     * only when mine_create_favorites_guide is true and either personal_team or mine_team_guide is
     * true. Once shown, mine_favorites_guide is written true, so later binds of position 0 go
     * straight to the habit guide.
     */
    private fun showGuide(target: View, paddingTop: Int, paddingLeft: Int, paddingRight: Int, paddingBottom: Int) {
        var isHabitGuide by SpUserInfoUtils("mine_favorites_guide", false)
        if (isHabitGuide) {
            (mFragment.parentFragment as HomeMineFragment).showGuideHabit()
            return
        }
        val personalTeam by SpUserInfoUtils("personal_team", true)
        var isCreate by SpUserInfoUtils("mine_create_favorites_guide", false)
        val teamGuide by SpUserInfoUtils("mine_team_guide", false)
        if (isCreate && (personalTeam || teamGuide)) {
            // The build is posted to the target view's queue, so it runs after convert has
            // returned rather than in the middle of binding.
            target.post {
                val guideBuilder = GuideBuilder()
                guideBuilder.setTargetView(target).isShowAtTop(true)
                        .setAlpha(127)
                        .setHighTargetPaddingBottom(paddingBottom)
                        .setHighTargetPaddingTop(paddingTop)
                        .setHighTargetPaddingLeft(paddingLeft)
                        .setHighTargetPaddingRight(paddingRight)
                        .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                            override fun onShown() {
                            }

                            // Dismissing this guide chains into the parent's habit guide, the same
                            // step the early branch above takes.
                            override fun onDismiss() {
                                (mFragment.parentFragment as HomeMineFragment).showGuideHabit()
                            }

                        })
                guideBuilder.addComponent(object : Component {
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

                    // Builds the tip bubble: the guide text on a white background with 2dp rounded
                    // corners and dark text.
                    override fun getView(inflater: LayoutInflater): View {
                        val view: TextView =
                                inflater.inflate(R.layout.layout_guide_text, null) as TextView
                        view.text = AppUtils.getString(R.string.mine_favorites_guide_tips)
                        val drawable = GradientDrawable()
                        drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                        drawable.setColor(AppUtils.getColor(R.color.white))
                        view.background = drawable
                        view.setTextColor(AppUtils.getColor(R.color.def_black))
                        return view
                    }

                    // Builds a white SquareView that uses the same -9 y offset and anchor value 2
                    // as the text bubble.
                    override fun getGsView(inflater: LayoutInflater): View {
                        val view = SquareView(mFragment.activity!!, null, 0)
                        val layoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.offsetY = -9
                        view.setFullColor(AppUtils.getColor(R.color.white))
                        layoutParams.targetAnchor = 2
                        view.layoutParams = layoutParams
                        return view
                    }

                })
                mGuide = guideBuilder.createGuide()
                mGuide?.show(mFragment.activity)
                // Written only after show, so a later rebind of position 0 does not build a second
                // guide.
                isHabitGuide = true
            }
        }
    }

    /**
     * Shows at most six avatars, with the more label visible only beyond six: nine avatars show
     * the first six plus the label, exactly six show all six without it. Only the first display
     * image is loaded, at half the screen width.
     */
    private fun listStyle(userAvatars: ArrayList<String>, helper: BaseViewHolder, item: PictureFavoritesBean) {
        val avatarsList: List<String>
        if (userAvatars.size > 6) {
            helper.itemView.findViewById<TextView>(R.id.mTvListMore).visibility = View.VISIBLE
            avatarsList = userAvatars.take(6)

        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvListMore).visibility = View.GONE
            avatarsList = userAvatars
        }
        helper.itemView.findViewById<RecyclerView>(R.id.mRvListMembers)
                .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        FavoritesMembersAvatarAdapter(R.layout.item_favorites_members).apply {
            helper.itemView.findViewById<RecyclerView>(R.id.mRvListMembers).adapter = this
            setNewData(avatarsList)
        }
        val imageList = item.displayDTOList

        // getOrNull turns both a null list and an empty list into null, and the clear then stops a
        // recycled view from keeping an earlier cover.
        val oneImage = imageList?.getOrNull(0)
        if (oneImage == null)
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvListOne)).clear(helper.itemView.findViewById<ImageView>(R.id.mIvListOne))
        else {
            GlideUtil.loadImage(oneImage.mainUrl, helper.itemView.findViewById(R.id.mIvListOne), AppUtils.getScreenWidth() / 2)
        }
        helper.setText(R.id.mTvListTitle, item.name)
        // A null total is shown as 0.
        helper.itemView.findViewById<TextView>(R.id.mTvListCount).text = "${item.total ?: 0}项"
        // Checked on each bind, since the member row's visibility is set here on every pass.
        if (mPersonalTeam) helper.itemView.findViewById<RecyclerView>(R.id.mRvListMembers).visibility = View.GONE
        else helper.itemView.findViewById<RecyclerView>(R.id.mRvListMembers).visibility = View.VISIBLE
    }

    /**
     * Works like listStyle but caps avatars at three, with the more label visible only when there
     * are four or more, and uses the scale layout's own views.
     */
    private fun scaleStyle(userAvatars: ArrayList<String>, helper: BaseViewHolder, item: PictureFavoritesBean) {
        val avatarsList: List<String>
        if (userAvatars.size > 3) {
            avatarsList = userAvatars.take(3)
            helper.itemView.findViewById<TextView>(R.id.mTvScaleMore).visibility = View.VISIBLE

        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvScaleMore).visibility = View.GONE
            avatarsList = userAvatars
        }
        helper.itemView.findViewById<RecyclerView>(R.id.mRvScaleMembers)
                .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        FavoritesMembersAvatarAdapter(R.layout.item_favorites_members_scale).apply {
            helper.itemView.findViewById<RecyclerView>(R.id.mRvScaleMembers).adapter = this
            setNewData(avatarsList)
        }
        val imageList = item.displayDTOList

        val oneImage = imageList?.getOrNull(0)
        if (oneImage == null)
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvScaleOne)).clear(helper.itemView.findViewById<ImageView>(R.id.mIvScaleOne))
        else {
            GlideUtil.loadImage(oneImage.mainUrl, helper.itemView.findViewById(R.id.mIvScaleOne), AppUtils.getScreenWidth() / 2)
        }
        helper.setText(R.id.mTvScaleTitle, item.name)
        helper.itemView.findViewById<TextView>(R.id.mTvScaleCount).text = "${item.total ?: 0}项"
        if (mPersonalTeam) helper.itemView.findViewById<RecyclerView>(R.id.mRvScaleMembers).visibility = View.GONE
        else helper.itemView.findViewById<RecyclerView>(R.id.mRvScaleMembers).visibility = View.VISIBLE
    }


    /**
     * Caps avatars at six like listStyle, but fills a fixed set of five image views from the first
     * five display images.
     */
    private fun defaultStyle(userAvatars: ArrayList<String>, helper: BaseViewHolder, item: PictureFavoritesBean) {
        val avatarsList: List<String>
        if (userAvatars.size > 6) {
            avatarsList = userAvatars.take(6)
            helper.itemView.findViewById<TextView>(R.id.mTvMore).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvMore).visibility = View.GONE
            avatarsList = userAvatars
        }
        helper.itemView.findViewById<RecyclerView>(R.id.mRvMembers)
                .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        FavoritesMembersAvatarAdapter(R.layout.item_favorites_members).apply {
            helper.itemView.findViewById<RecyclerView>(R.id.mRvMembers).adapter = this
            setNewData(avatarsList)
        }
        val imageList = item.displayDTOList

        val imageViews = arrayListOf<ImageView>()
        imageViews.add(helper.itemView.findViewById<ImageView>(R.id.mIvOne))
        imageViews.add(helper.itemView.findViewById<ImageView>(R.id.mIvTwo))
        imageViews.add(helper.itemView.findViewById<ImageView>(R.id.mIvThree))
        imageViews.add(helper.itemView.findViewById<ImageView>(R.id.mIvFour))
        imageViews.add(helper.itemView.findViewById<ImageView>(R.id.mIvFive))

        // A null list becomes empty, and a longer list is cut to five entries.
        val imageUrls = imageList?.take(5) ?: listOf()
        val imageSize = imageUrls.size
        if (imageSize <= 0) {
            imageViews.forEach {
                Glide.with(mFragment).clear(it)
            }
        } else {
            // The first view requests half the screen width and the others a quarter. With three
            // images, views 0 to 2 load and views 3 and 4 are cleared, so no stale image stays in
            // a recycled row.
            imageViews.forEachIndexed { index, imageView ->
                val size = when (index) {
                    0 -> mScreenWidth / 2
                    else -> mScreenWidth / 4
                }
                if (index <= imageSize - 1) GlideUtil.loadImage(imageUrls[index].mainUrl, imageView, size)
                else Glide.with(mFragment).clear(imageView)

            }
        }
        helper.setText(R.id.mTvTitle, item.name)
        helper.itemView.findViewById<TextView>(R.id.mTvCount).text = "${item.total ?: 0}项"
        if (mPersonalTeam) helper.itemView.findViewById<RecyclerView>(R.id.mRvMembers).visibility = View.GONE
        else helper.itemView.findViewById<RecyclerView>(R.id.mRvMembers).visibility = View.VISIBLE
    }

    /**
     * Every row has to be rebound, because convert picks the visible sub-layout on each bind.
     */
    fun onStyleChange(style: Int) {
        mStyle = style
        notifyDataSetChanged()
    }

    /**
     * true dismisses any open guide and stops position 0 from starting one. false clears that
     * block only after the delay, and rebinds only while mine_favorites_guide is still false,
     * which gives the first row another chance to show the guide.
     */
    fun setRefreshStatus(isRefresh: Boolean) {
        if (isRefresh) {
            mGuide?.dismiss()
            mIsRefreshing = isRefresh
        }
        if (!isRefresh) {
            // The flag is reset inside the delayed runnable, so binds that happen during the 600
            // delay still skip the guide.
            AppUtils.runOnUIDelayed(Runnable {
                mIsRefreshing = isRefresh
                val mFavoritesGuide by SpUserInfoUtils("mine_favorites_guide", false)
                if (!mFavoritesGuide)
                    notifyDataSetChanged()
            }, 600)
        }
    }
}
