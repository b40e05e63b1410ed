/*
 * Binds image strings to upload cells: Glide loads each into its picture view, and tapping the
 * delete icon passes that string to the callback.
 */
package com.elnedex.elnedex.mvp.mine.view.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import kotlinx.android.synthetic.main.item_upload_img.view.*

class ImgUploadAdapter(
    private var functions: ((pic: String) -> Unit) // 删除事件回调
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_img) {

    override fun convert(helper: BaseViewHolder, item: String) {
        Glide.with(helper.itemView.mIvPicture).load(item).into(helper.itemView.mIvPicture)
        // Reset on each bind, so a recycled cell reports its current item.
        helper.itemView.mIconDelete.setOnClickListener {
            functions(item)
        }
    }
}
