/*
 * Binds picture favorites rows with a cover image, a name and a status label, in one of two modes
 * chosen at construction. In batch mode the label follows existStatus, and a bottom divider
 * appears only under the row whose id matches the bean given to setLinePosition. Otherwise the
 * divider is hidden and the label appears only when collect is true. Each branch sets visibility
 * explicitly, so recycled rows do not keep a previous item's state.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class AddFavoritesAdapter(activity: Activity,@LayoutRes layoutResId: Int,isBatch:Boolean = false) :
    BaseCustomLoadMoreAdapter<PictureFavoritesBean, BaseViewHolder>(layoutResId) {

    var mActivity = activity
    var mIsBatch = isBatch

    /**
     * Compared to each bound item by id rather than by reference.
     */
    private var mLineBean: PictureFavoritesBean? = null

    override fun convert(helper: BaseViewHolder, item: PictureFavoritesBean) {
        var url = ""
        // This check makes the [0] access below safe. A null or empty list, or a null mainUrl,
        // leaves url empty, and the empty_pic_content drawable is passed along with it.
        if (!item.displayDTOList.isNullOrEmpty()) {
            url = item.displayDTOList!![0].mainUrl ?: ""
        }
        GlideUtil.loadImage(
            url, helper.itemView.findViewById(R.id.mIvCover), AppUtils.dp2px(48f), R.drawable.empty_pic_content
        )
        helper.setText(R.id.mTvName, item.name)

        if (mIsBatch) {
            if(mLineBean?.id == item.id){
                helper.itemView.findViewById<View>(R.id.mViewBottomLine).visibility = View.VISIBLE

            }else{
                helper.itemView.findViewById<View>(R.id.mViewBottomLine).visibility = View.GONE
            }
            // existStatus 0 hides the label, 1 shows collected_parts, and any other value, for
            // example 2, shows collected_all.
            if(item.existStatus == 0){
                helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).visibility = View.GONE

            }else{
                helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).visibility = View.VISIBLE

                if(item.existStatus == 1){
                    helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).text = AppUtils.getString(R.string.collected_parts)

                }else{
                    helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).text = AppUtils.getString(R.string.collected_all)
                }
            }
        } else {
            helper.itemView.findViewById<View>(R.id.mViewBottomLine).visibility = View.GONE

            // Comparing with true treats a null collect the same as false.
            if (item.collect == true) {
                helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).visibility = View.VISIBLE

                helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).text = AppUtils.getString(R.string.collected)
            } else {
                helper.itemView.findViewById<TextView>(R.id.mTvIsCollected).visibility = View.GONE
            }
        }

    }

    /**
     * 设置分割线的位置
     */
    fun setLinePosition(favoritesBean: PictureFavoritesBean?) {
        // Only stores the bean, and no notify call is made here. Rows pick up the new divider
        // position the next time they are bound.
        mLineBean = favoritesBean
    }

}
