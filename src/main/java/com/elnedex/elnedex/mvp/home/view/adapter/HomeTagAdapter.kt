/*
 * Lists config entries as tags and highlights the one whose name exactly equals mSelectedName. The
 * highlight starts from the constructor's selectedName and moves through selectItem.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean

class HomeTagAdapter(fragment: Fragment, layoutRes: Int, data: ArrayList<HomeConfigBean.CommonParaDTO>, selectedName: String) :
    BaseCustomLoadMoreAdapter<HomeConfigBean.CommonParaDTO, BaseViewHolder>(layoutRes, data) {

    var mSelectedName = selectedName

    var mFragment = fragment

    override fun convert(helper: BaseViewHolder?, item: HomeConfigBean.CommonParaDTO?) {
        if (item == null || helper == null) return
        helper.itemView.findViewById<TextView>(R.id.mTvSelected).text = item.name
        // Exact, case-sensitive match, so at most names identical to mSelectedName are
        // highlighted.
        helper.itemView.findViewById<TextView>(R.id.mTvSelected).isSelected = item.name.equals(mSelectedName, false)
    }

    fun selectItem(name: String) {
        // Returns early when the same tag is chosen again, skipping a needless redraw.
        if (name == mSelectedName) return
        mSelectedName = name
        // Every row is rebound so the previously highlighted tag is cleared.
        notifyDataSetChanged()
    }
}
