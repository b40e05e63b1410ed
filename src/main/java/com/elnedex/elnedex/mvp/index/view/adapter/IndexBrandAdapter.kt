/*
 * Supplies an IndexableAdapter with brand beans: title rows show the index text and content rows
 * show each brand's display name. One selected brand is drawn in the selected state, and it is
 * matched by name rather than by object. The host sets the selection with selectItem and reads it
 * back with getSelectedItem.
 */
package com.elnedex.elnedex.mvp.index.view.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.index.model.IndexBrandBean
import com.elnedex.elnedex.widget.indexablerv.IndexableAdapter

class IndexBrandAdapter(activity: Activity): IndexableAdapter<IndexBrandBean>() {

    var mActivity = activity

    /**
     * Only its name is compared, so any bean with the same name is shown as selected; null means
     * no row is selected.
     */
    private var mSelectedItem: IndexBrandBean? = null

    override fun onCreateTitleViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mActivity).inflate(R.layout.item_index_brand_title, parent, false)
        return IndexTitleViewHolder(v)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mActivity).inflate(R.layout.item_index_brand_content, parent, false)
        return IndexViewHolder(v)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        holder as IndexTitleViewHolder
        holder.tv.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: IndexBrandBean) {
        holder as IndexViewHolder
        holder.tv.isSelected = entity.name == mSelectedItem?.name
        holder.tv.text = entity.showName
    }

    fun selectItem(item: IndexBrandBean?) {
        if (mSelectedItem?.name == item?.name) {
            mSelectedItem = null
        }
        // Whatever was selected before, the passed item (or null) ends up stored, and every row is
        // rebound so the selected state is redrawn.
        mSelectedItem = item
        notifyDataSetChanged()
    }

    fun getSelectedItem(): IndexBrandBean? {
        return mSelectedItem
    }

    class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The content layout's root view must itself be a TextView, or this cast throws when rows
         * are created.
         */
        var tv: TextView = itemView as TextView
    }

    class IndexTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Title rows, unlike content rows, look up a tvTitle child inside their layout.
         */
        var tv: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
    }
}
