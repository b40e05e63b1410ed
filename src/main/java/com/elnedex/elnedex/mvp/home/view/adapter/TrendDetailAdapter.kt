/*
 * Renders each article page. It decodes the page's imageGroup JSON into picture groups and fills
 * up to two horizontal RecyclerViews through PictureAdapter. It then sets the title, the indented
 * description, a position number and the accent color. mMainColor is public shared state that is
 * read on every bind, so it should be assigned before the cells are bound. Cells bound earlier
 * keep the old color until they are rebound.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.home.model.TrendPagePictureContentBean
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrendDetailTextView
import me.codeboy.android.aligntextview.AlignTextView

/**
 * Description: <潮趋文章图片渲染><br>
 */
class TrendDetailAdapter(var mActivity: Activity, layoutResId: Int) : BaseCustomLoadMoreAdapter<TrendArticleBean.Page, BaseViewHolder>(layoutResId) {

    /**
     * Stays 0 until it is assigned. As an ARGB int, 0 is fully transparent, so the number text and
     * the divider would not show.
     */
    var mMainColor: Int = 0

    override fun convert(helper: BaseViewHolder, item: TrendArticleBean.Page) {
        // The TypeToken keeps the generic element type, which a plain class reference would lose.
        // This lets Gson build TrendPagePictureContentBean objects rather than untyped maps.
        val type = object : TypeToken<ArrayList<TrendPagePictureContentBean>>() {}.type
        val contentBeanList = (GsonUtil.fromJson<ArrayList<TrendPagePictureContentBean>>(item.imageGroup, type)) as ArrayList<TrendPagePictureContentBean>?
        if (contentBeanList.isNullOrEmpty()) {
            // Hides the whole picture container when decoding gives null or an empty list.
            helper.itemView.findViewById<LinearLayout>(R.id.mLlPictureList).visibility = View.GONE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.mLlPictureList).visibility = View.VISIBLE
        }
        if (contentBeanList != null) {
            // One group fills only the first row. Two groups fill one row each. Every row also
            // receives the full group list.
            if (contentBeanList.size == 1) {
                initRecyclerView(helper.itemView.findViewById(R.id.mRvFirst), contentBeanList[0], contentBeanList)
                // Hidden explicitly because a recycled cell may still show a second row from an
                // earlier two-group page.
                helper.itemView.findViewById<RecyclerView>(R.id.mRvSecond).visibility = View.GONE
            } else if (contentBeanList.size == 2) {
                initRecyclerView(helper.itemView.findViewById(R.id.mRvFirst), contentBeanList[0], contentBeanList)
                initRecyclerView(helper.itemView.findViewById(R.id.mRvSecond), contentBeanList[1], contentBeanList)
                helper.itemView.findViewById<RecyclerView>(R.id.mRvSecond).visibility = View.VISIBLE
            }
        }
        helper.itemView.findViewById<TrendDetailTextView>(R.id.mTvTitle).text = item.title
        // The leading spaces give the description a first-line indent.
        helper.itemView.findViewById<AlignTextView>(R.id.mTvContent).text = "     ${item.description}"
        // The number comes from the holder's layout position, not from a field of the page, so it
        // follows where the cell sits in the list.
        helper.itemView.findViewById<TextView>(R.id.mTvNo).text = helper.layoutPosition.toString()
        helper.itemView.findViewById<TextView>(R.id.mTvNo).setTextColor(mMainColor)

        helper.itemView.findViewById<View>(R.id.mView).setBackgroundColor(mMainColor)
    }

    /**
     * Builds a new horizontal LinearLayoutManager and PictureAdapter on every bind. A null list
     * becomes an empty list, a null type becomes "", and a null rvList leaves nothing to do.
     */
    private fun initRecyclerView(rvList: RecyclerView?, bean: TrendPagePictureContentBean, contentBeanList: ArrayList<TrendPagePictureContentBean>) {

        if (rvList != null) {
            rvList.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            rvList.adapter = PictureAdapter(mActivity, bean.list ?: arrayListOf(), bean.type
                    ?: "", contentBeanList)
        }
    }
}
