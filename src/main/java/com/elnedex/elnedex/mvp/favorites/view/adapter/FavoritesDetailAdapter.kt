/*
 * Binds picture items for the favorites detail list and shows a one-time coach mark on the first
 * row. bindView sizes the picture through AppUtils with the adapter's mWidth and toggles a
 * multiple-images badge. showGuide builds a GuideBuilder overlay with a text bubble and a
 * SquareView arrow, then sets a flag keyed favorites_list_guide. Dismissing the overlay hands off
 * to FavoritesDetailActivity.showMembersGuide, and MembersAvatarAdapter reads the same key.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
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
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesDetailActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.SquareView

class FavoritesDetailAdapter(activity: Activity, layoutRes: Int) : BasePictureAdapter(activity, layoutRes) {

    override fun createEvents(): IntArray = intArrayOf(1, 7, 5, 6)

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        // Only layoutPosition 0 triggers the guide, so it anchors to whichever item currently sits
        // first; rebinding that row repeats the check, but the flag stops a second display.
        if (helper.layoutPosition == 0) {
            showGuide(helper.itemView)
        }
        AppUtils.setPvLayParamsWithColor(helper.itemView.findViewById<ImageView>(R.id.mIvPicture), item.mainUrl
                ?: "", item.width ?: 0, item.height ?: 0, mWidth, R.color.gray_f3)
        // A null imageCount counts as 0: with 3 images the badge shows, and with 1 or null it is
        // hidden. Both branches set visibility because recycled holders keep the previous state.
        if ((item.imageCount ?: 0) > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }

    private fun showGuide(itemView: View) {
        // Delegated flag keyed favorites_list_guide with default false; the assignment at the end
        // writes through the same delegate.
        var listGuide: Boolean by SpUserInfoUtils("favorites_list_guide", false)
        if (listGuide) {
            return
        }
        // Queued with post so the overlay is built after the current bind returns instead of while
        // rows are being bound.
        itemView.post {
            val builder = GuideBuilder()
            builder.setTargetView(itemView)
                    .isShowAtTop(true)
                    .setAlpha(127)
                    .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        // Closing this guide chains to the members guide; the as? cast yields null
                        // and skips the call if mActivity is not a FavoritesDetailActivity.
                        override fun onDismiss() {
                            (mActivity as? FavoritesDetailActivity)?.showMembersGuide()
                        }

                        override fun onShown() {}
                    })
            builder.addComponent(object : Component {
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

                override fun getView(inflater: LayoutInflater): View {
                    //1.text 文字
                    val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    tv.text = AppUtils.getString(R.string.favorites_list_guide_tips)

                    val drawable = GradientDrawable()
                    drawable.cornerRadius = AppUtils.dp2px(2F).toFloat()
                    drawable.setColor(AppUtils.getColor(R.color.white))
                    tv.background = drawable
                    tv.setTextColor(AppUtils.getColor(R.color.def_black))
                    return tv
                }

                override fun getGsView(inflater: LayoutInflater): View? {
                    //2.箭头
                    val sv = SquareView(mActivity, null, 0)
                    val params = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.offsetY = -9
                    params.targetAnchor = 2
                    sv.setFullColor(AppUtils.getColor(R.color.white))
                    sv.layoutParams = params
                    return sv
                }

            })
            builder.createGuide().show(mActivity)
            // Set inside the posted block right after show, which is also what lets
            // MembersAvatarAdapter's guide pass its gate.
            listGuide = true
        }
    }

}
