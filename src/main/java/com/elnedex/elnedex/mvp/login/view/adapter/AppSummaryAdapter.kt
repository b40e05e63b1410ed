/*
 * Binds each app summary bean into an item_app_summary row by setting its title and tips text and
 * its icon resource.
 */
package com.elnedex.elnedex.mvp.login.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.login.model.AppSummaryBean

class AppSummaryAdapter :
    BaseQuickAdapter<AppSummaryBean, BaseViewHolder>(R.layout.item_app_summary) {
    override fun convert(helper: BaseViewHolder, item: AppSummaryBean) {
        helper.setText(R.id.mTvTitle, item.title)
        helper.setText(R.id.mTvTips, item.tips)
        // The icon field is passed straight through as a drawable resource id.
        helper.itemView.findViewById<ImageView>(R.id.mIvIcon).setImageResource(item.icon)
    }
}
