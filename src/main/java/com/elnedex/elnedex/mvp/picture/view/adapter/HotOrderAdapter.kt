/*
 * Binds each HotOrderBean's brand and city to a row and shows its rank, counted from the row's
 * position.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean

class HotOrderAdapter(layout: Int) : BaseQuickAdapter<HotOrderBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder, item: HotOrderBean) {
        helper.setText(R.id.mTvName, item.brand)
        // The rank is layoutPosition plus one, so the first row shows 1.
        helper.setText(R.id.mTvOrder, (helper.layoutPosition + 1).toString())
        helper.setText(R.id.mTvLocation, item.city)
    }

}
