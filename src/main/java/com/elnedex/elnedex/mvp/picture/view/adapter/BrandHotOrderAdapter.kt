/*
 * Lists hot brands with their name and a 1-based rank taken from the item's position in the
 * adapter data, so the first brand shows 1.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean

class BrandHotOrderAdapter(layout: Int) : BaseQuickAdapter<HotBrandBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder, item: HotBrandBean) {
        helper.setText(R.id.mTvTitle, item.brand)
        helper.setText(R.id.mTvHotLevel, (data.indexOf(item) + 1).toString())
    }

}
