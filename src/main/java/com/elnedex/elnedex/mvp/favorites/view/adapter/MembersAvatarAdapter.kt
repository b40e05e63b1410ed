/*
 * Binds the favorites members strip, where type 1 items show a circular avatar and type 2 items
 * show an add icon. Binding a type 2 item tries to show a one-time tooltip anchored to that icon,
 * with outside touches allowed and delayed auto-dismiss. The tooltip is gated by two flags read
 * through SpUserInfoUtils: favorites_members_guide, set after it shows, and favorites_list_guide,
 * which FavoritesDetailAdapter sets after its own guide. Calling the public showGuide() sets
 * mCanShow and rebinds every row, so the add item is bound again and can pass the gate before the
 * list guide flag is set.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.FavoritesDetailMembersModel
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView

class MembersAvatarAdapter(var mActivity: Activity, layoutRes: Int) : BaseCustomLoadMoreAdapter<FavoritesDetailMembersModel, BaseViewHolder>(layoutRes) {
    /**
     * Lets the members guide show even while favorites_list_guide is still false; only showGuide()
     * sets it.
     */
    private var mCanShow = false
    override fun convert(helper: BaseViewHolder, item: FavoritesDetailMembersModel) {
        // Types other than 1 and 2 change nothing, so a recycled holder keeps whatever visibility
        // it last had.
        when (item.type) {
            1 -> {
                helper.itemView.findViewById<ImageView>(R.id.mIvAvatar).visibility = View.VISIBLE
                helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconAdd).visibility = View.GONE
                GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.url, 24), helper.itemView.findViewById<ImageView>(R.id.mIvAvatar))
            }
            2 -> {
                helper.itemView.findViewById<ImageView>(R.id.mIvAvatar).visibility = View.GONE
                helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconAdd).visibility = View.VISIBLE
                // Every bind of the add item re-runs the gate, which is how the rebind from
                // showGuide() reaches here.
                showGuide(helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconAdd))
            }
        }
    }

    private fun showGuide(mTvIconAdd: IconFontTextView) {
        var membersGuide: Boolean by SpUserInfoUtils("favorites_members_guide", false)
        if (membersGuide) {
            return
        }
        var listGuide: Boolean by SpUserInfoUtils("favorites_list_guide", false)
        // Example: on a first run, with the list guide not yet shown and mCanShow false, this
        // returns; after showGuide() or once the list guide flag is true, it continues.
        if (!listGuide && !mCanShow) {
            return
        }
        // Posted so the guide is built after binding rather than during it.
        mTvIconAdd.post {
            val builder = GuideBuilder()
            builder.setTargetView(mTvIconAdd)
                    .setOutsideTouchable(true)
                    .setOverlayTarget(false)
                    .isAutoDismissWhitDelay(true)
                    .setAlpha(0)//完全透明
            builder.addComponent(object : Component {
                override fun getAnchor(): Int {
                    return 4
                }

                override fun getFitPosition(): Int {
                    return 32
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 8
                }

                override fun getView(inflater: LayoutInflater): View {
                    //1.text 文字
                    val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    tv.text = AppUtils.getString(R.string.favorites_members_guide_tips)

                    val drawable = GradientDrawable()
                    drawable.cornerRadius = AppUtils.dp2px(2F).toFloat()
                    drawable.setColor(AppUtils.getColor(R.color.app_color))
                    tv.background = drawable
                    tv.setTextColor(Color.WHITE)
                    return tv
                }

                override fun getGsView(inflater: LayoutInflater): View? {
                    //2.箭头
                    val sv = SquareView(mActivity, null, 0)
                    val params = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.offsetY = 8
                    sv.rotation = 180F
                    sv.setFullColor(AppUtils.getColor(R.color.app_color))
                    sv.layoutParams = params
                    return sv
                }

            })
            builder.createGuide().show(mActivity)
            // Set once show is called, so later binds return at the first check.
            membersGuide = true
        }
    }

    fun showGuide() {
        mCanShow = true
        notifyDataSetChanged()
    }
}
