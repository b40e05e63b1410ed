/*
 * Binds generic Gson maps as icon-and-title rows, using the row layout supplied by the caller.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.utils.GlideUtil

class SourcePlatformAdapter(
    fragment: Fragment, layoutRes: Int
) : BaseCustomLoadMoreAdapter<LinkedTreeMap<String, Any>, BaseViewHolder>(layoutRes) {

    var mFragment = fragment
    override fun convert(helper: BaseViewHolder, item: LinkedTreeMap<String, Any>) {
        // Each map must hold String values under "ossPath" and "name"; the hard casts throw for a
        // missing or non-String value.
        GlideUtil.loadImage(item["ossPath"] as String, helper.itemView.findViewById<ImageView>(R.id.mIvIcon))
        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = item["name"] as String
    }
}
