/*
 * Shows picture categories with rounded covers in one of two modes. In the unselected mode all
 * categories sit in a four-column grid. In the selected mode the grid drops to one column holding
 * only the parent whose own name, or one of whose sub-categories, matches the selected name, with
 * the sub-categories in a nested four-column grid. Callers must call saveData with the full list
 * so the grid can be restored, and call setOnSubItemClick before any sub-item tap. The adapter
 * must also be attached to a RecyclerView that uses a GridLayoutManager before selectItem or a
 * sub-tap runs.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideRoundedCornersCrop

class FilterPictureCategoryAdapter(layout: Int) : BaseQuickAdapter<SearchFilterModelFormatBean.PictureCategoryBean, BaseViewHolder>(layout) {

    /**
     * 当前全部数据源
     */
    private var mDataList: ArrayList<SearchFilterModelFormatBean.PictureCategoryBean>? = null

    /**
     * Read by convert to pick the row layout; only selectItem and the sub-item tap handler change
     * it.
     */
    private var mIsSelectedStatus = false // false:未选中状态

    /** 当前选中的名字 */
    private var mSelected:String? = null

    /**
     * Lateinit: a sub-item tap before setOnSubItemClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSubItemClick : () -> Unit

    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean.PictureCategoryBean) {

        if(mIsSelectedStatus){
            //选中状态 显示横x
            helper.itemView.findViewById<ConstraintLayout>(R.id.mClSelected).visibility = View.VISIBLE
            helper.itemView.findViewById<LinearLayout>(R.id.mLlUnSelected).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.mTvSelectedName).text = item.name
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvCover)).load(item.ossPath)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    GlideRoundedCornersCrop(
                                            AppUtils.dp2px(4f)
                                    )
                            )
                    ).into(
                            helper.itemView.findViewById<ImageView>(R.id.mIvSelectedCover)
                    )

            // The title is highlighted only when the parent itself is the selection; when a
            // sub-category is selected, the title stays black.
            if(mSelected == item.name){
                helper.itemView.findViewById<TextView>(R.id.mTvSelectedName).setTextColor(AppUtils.getColor(R.color.app_color))
            }else{
                helper.itemView.findViewById<TextView>(R.id.mTvSelectedName).setTextColor(Color.BLACK)
            }
            //选中状态下子view是否显示
            helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList).visibility = if(!item.categoryList.isNullOrEmpty()) View.VISIBLE else View.GONE
            // A new layout manager and sub adapter are created on every bind, so the nested list
            // keeps no state between rebinds and gets the selection again further down.
            helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList).layoutManager = GridLayoutManager(mContext,4)

            val pictureCategorySubAdapter = FilterPictureCategorySubAdapter(
                    layoutResId = R.layout.item_filter_sub_picture_category
            )

            helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList).adapter = pictureCategorySubAdapter

            //子条目点击事件
            pictureCategorySubAdapter.setOnItemClickListener { adapter, _, position ->
                val subItem:SearchFilterModelFormatBean.PictureCategoryBean.Category? = adapter?.data?.get(position) as SearchFilterModelFormatBean.PictureCategoryBean.Category
                // Tapping the selected sub-category clears the selection; tapping another one
                // switches to it.
                if(subItem?.name == mSelected){
                    mSelected = null
                }else{
                    mSelected = subItem?.name
                }
                //子item点击回调
                mSubItemClick.invoke()

                // The callback above has already fired, so listeners see the new mSelected before
                // the grid changes. Clearing the selection restores four columns and the saved
                // full list.
                if(mSelected.isNullOrBlank()){
                    mIsSelectedStatus = false
                    val mRecyclerView:RecyclerView = this.recyclerView
                    val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
                    if(layoutManager.spanCount!=4){
                        layoutManager.spanCount = 4
                    }
                    this.setNewData(mDataList)
                }else{
                    // Another sub-category is now selected, so the view stays collapsed and the
                    // parent row is rebound.
                    pictureCategorySubAdapter.selectItem(mSelected)
                    notifyDataSetChanged()
                }


            }

            // The selection is passed before setNewData, so the first bind of the sub rows already
            // sees it.
            pictureCategorySubAdapter.selectItem(mSelected)

            pictureCategorySubAdapter.setNewData(item.categoryList)

        }else{
            //未选中状态 显示+号
            helper.itemView.findViewById<LinearLayout>(R.id.mLlUnSelected).visibility = View.VISIBLE
            helper.itemView.findViewById<ConstraintLayout>(R.id.mClSelected).visibility = View.GONE

            helper.itemView.findViewById<TextView>(R.id.mTvName).text = item.name
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvCover)).load(item.ossPath)
                    .apply(
                            RequestOptions.bitmapTransform(
                                    GlideRoundedCornersCrop(
                                            AppUtils.dp2px(4f)
                                    )
                            )
                    ).into(
                            helper.itemView.findViewById<ImageView>(R.id.mIvCover)
                    )
        }
    }

    /**
     * 单向选中,设置点击数据
     */
    fun selectItem(item:String?){
        // Example: with "A" selected, selectItem("A") sets null and the full grid returns;
        // selectItem("x"), where x is a sub-category of parent P, collapses the view to the single
        // row P.
        if(mSelected == item){
            //取消选中
            mSelected = null
        }else{
            //选中
            mSelected = item
        }
        // The RecyclerView comes from the base adapter; the cast fails if its layout manager is
        // not a GridLayoutManager.
        val mRecyclerView:RecyclerView = this.recyclerView
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager

        // The search covers the current data, not mDataList, so while collapsed only the shown
        // parent and its sub-categories can match. Any other name falls through to the full grid.
        val isSelected = isSelected(mSelected)

        if(isSelected.first){
            //点击的才是选中状态
            if(layoutManager.spanCount!=1){
                layoutManager.spanCount = 1
            }
            mIsSelectedStatus = true
            // second is never null when first is true.
            setNewData(listOf(isSelected.second))
        }else{
            //点击的是未选中状态
            mIsSelectedStatus = false
            if(layoutManager.spanCount!=4){
                layoutManager.spanCount = 4
            }
            setNewData(mDataList)
        }
    }

    /**
     * Returns whether a parent matches and which one, checking each parent's own name before its
     * sub-categories. The first match in list order wins. A null or blank name, or an empty list,
     * gives false and null.
     */
    private fun isSelected(str: String?):Pair<Boolean,SearchFilterModelFormatBean.PictureCategoryBean?>{
        if(str.isNullOrBlank()){
            return false to null
        }else{
            if(data.isNotEmpty()){
                for(item in data){
                    //判断item是否选中
                    if(item.name == str){
                        //item选中
                        return true to item
                    }else{
                        //判断item的list子item是否选中
                        if(!item.categoryList.isNullOrEmpty()){
                            for(sub in item.categoryList!!){
                                if(sub?.name == str){
                                    return true to item
                                }
                            }
                        }
                    }
                }
            }else{
                return false to null
            }
        }
        // Reached when the list is not empty but no name matched.
        return false to null
    }

    /**
     * Returns either a parent or a sub-category name, or null when nothing is selected.
     */
    fun getSelectedItem() = mSelected

    fun setOnSubItemClick(function:()->Unit){
        mSubItemClick = function
    }

    fun saveData(pictureBean: ArrayList<SearchFilterModelFormatBean.PictureCategoryBean>?){
        // Keeps the reference, not a copy, so later changes to that list show up when the full
        // grid is restored.
        mDataList = pictureBean
    }
}
