/*
 * Renders the search filter panel as a list of title rows and filter-group rows. Each group row
 * gets a nested RecyclerView, and its child adapter is chosen by the bean's id. All groups read
 * and write one shared SearchFilterRequestParams held in mSelectedItems. Each bind preselects the
 * first stored value of the matching list. Each click replaces that list with a one-element list,
 * or with null when the selection is blank, and then asks SearchFilterActivity to recount results;
 * category changes instead make it reload the filter list. bindData has to run before rows bind,
 * because while mSelectedItems is null nothing is preselected and every write through ?. is
 * dropped.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.picture.view.adapter.FilterSeasonAdapter
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.mvp.search.model.SearchFilterRequestParams
import com.elnedex.elnedex.mvp.search.view.activity.SearchFilterActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.widget.MaxHeightRecyclerView
import com.elnedex.elnedex.widget.SearchFilterItemView

/**
 * Multi-type adapter created with no data. The row layout comes from each bean's item type, and
 * only types 1 and 2 are registered in init.
 */
class SearchFilterModelAdapter(activity: SearchFilterActivity) : BaseMultiItemQuickAdapter<SearchFilterModelFormatBean, BaseViewHolder>(null) {


    init {
        // 1: title row, 2: filter group row
        addItemType(1, R.layout.item_search_filter_title)
        addItemType(2, R.layout.item_search_filter_root)
    }

    /**
     * Callback target used for result-count requests (requestCount) and for reloading the filter
     * model list after a category change.
     */
    var mActivity = activity

    /**
     * Same object the caller passed to bindData or notifySelected, not a copy, so every selection
     * written here is visible to the activity directly.
     */
    var mSelectedItems: SearchFilterRequestParams? = null

    /**
     * Type 1 rows only set the title text. Type 2 rows rebuild their whole content on every bind:
     * ids 2, 3, 1 and 8 get season, color, category and picture-category grids, and any other id
     * falls to the generic text grid keyed by that id.
     */
    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.mTvRootTitle, item.name)
            }
            2 -> {
                val itemView = helper.itemView
                val flContainer = itemView.findViewById<SearchFilterItemView>(R.id.mFlvSearch)
                flContainer.setTitle(item.name)
                when (item.id) {
                    2 -> {
                        initSeason(flContainer, item)
                    }
                    3 -> {
                        initColor(flContainer, item)
                    }
                    1 -> {
                        initCategory(flContainer, item)
                    }
                    8 -> {
                        initPictureCategory(flContainer, item)
                    }
                    else -> {
                        initOther(flContainer, item)
                    }
                }
                // Applied after the content is rebuilt, so a recycled holder shows this bean's
                // collapse state, not the state of the previous bean.
                flContainer.changeStatus(item.isCollapse)
            }
        }


    }


    private fun initPictureCategory(itemView: SearchFilterItemView, item: SearchFilterModelFormatBean
    ) {
        // Holders are recycled, so the old nested layout is cleared first; without this each bind
        // would add another inflated list to mFlContent. The other init methods do the same for
        // the same reason.
        itemView.findViewById<FrameLayout>(R.id.mFlContent).removeAllViews()
        val tmpView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_color_recycler, itemView.findViewById<FrameLayout>(R.id.mFlContent), true)
        val recyclerView = tmpView.findViewById<MaxHeightRecyclerView>(R.id.mRvList)
        // Only the first texture entry counts as the selection; any further entries are ignored
        // for display.
        val selectedItem = mSelectedItems?.textureList?.getOrNull(0) ?: ""
        // Null when the stored texture is not a name anywhere in this group's two-level data.
        val selectedString = findPictureItem(item, selectedItem)
        KhLog.e("seleceted:" + selectedString)
        itemView.setValue(selectedString)

        // A blank or null match gives a four-column grid. A found match, for example a stored
        // texture equal to a sub-category name, gives one column.
        val columnCount = if (selectedString.isNullOrBlank()) {
            4
        } else {
            1
        }
        recyclerView.layoutManager = GridLayoutManager(mContext, columnCount)
        val pictureAdapter = FilterPictureCategoryAdapter(R.layout.item_filter_pictrue_category)
        pictureAdapter.bindToRecyclerView(recyclerView)
        // The selection is read back from the adapter after selectItem instead of using bean.name,
        // so the adapter's resulting state decides what is stored. A blank result clears
        // textureList.
        pictureAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchFilterModelFormatBean.PictureCategoryBean
            pictureAdapter.selectItem(bean.name)
            val selectedItem1 = pictureAdapter.getSelectedItem()
            if (!selectedItem1.isNullOrBlank()) {
                mSelectedItems?.textureList = listOf(selectedItem1)
                itemView.setValue(selectedItem1)
            } else {
                mSelectedItems?.textureList = null
                itemView.setValue("")
            }
            requestCount()
        }
        // Sub-item clicks are handled inside the child adapter; here the resulting selection is
        // only mirrored into the params and the row value, as for top-level clicks.
        pictureAdapter.setOnSubItemClick {
            val selectedItem = pictureAdapter.getSelectedItem()
            if (!selectedItem.isNullOrBlank()) {
                mSelectedItems?.textureList = listOf(selectedItem)
                itemView.setValue(selectedItem)
            } else {
                mSelectedItems?.textureList = null
                itemView.setValue("")
            }
            requestCount()
        }
        // Both calls receive the same list. The saved selection is reapplied only after the data
        // is in place.
        pictureAdapter.saveData(item.pictureCategory)
        pictureAdapter.setNewData(item.pictureCategory)
        pictureAdapter.selectItem(selectedString)
    }

    /**
     * Walks top-level beans in order and checks each bean's own name before its categoryList. The
     * first equal name is returned, so a top-level match wins over a child with the same name; a
     * null list or no match returns null.
     */
    private fun findPictureItem(item: SearchFilterModelFormatBean, selectedPicture: String): String? {
        item.pictureCategory?.let { list ->
            for (pictureBean in list) {
                if (pictureBean.name == selectedPicture) {
                    return pictureBean.name
                }
                pictureBean.categoryList?.let { subList ->
                    for (pictureCategoryBean in subList) {
                        if (pictureCategoryBean?.name == selectedPicture) {
                            return pictureCategoryBean?.name
                        }
                    }
                }
            }
        }
        return null
    }


    /**
     * Generic single-choice text grid with three columns. Which params list it reads and writes
     * depends only on item.id, through the two mapping functions below.
     */
    private fun initOther(itemView: SearchFilterItemView, item: SearchFilterModelFormatBean
    ) {
        itemView.findViewById<FrameLayout>(R.id.mFlContent).removeAllViews()
        val tmpView = LayoutInflater.from(mContext).inflate(R.layout.layout_max_recycler, itemView.findViewById<FrameLayout>(R.id.mFlContent), true)
        val recyclerView = tmpView.findViewById<MaxHeightRecyclerView>(R.id.mRvList)
        (recyclerView.layoutParams as FrameLayout.LayoutParams).apply {
            // Margins are set through the inflated FrameLayout params, 20dp top and bottom and 9dp
            // at the sides, converted by AppUtils.dp2px.
            topMargin = AppUtils.dp2px(20f)
            bottomMargin = AppUtils.dp2px(20f)
            leftMargin = AppUtils.dp2px(9f)
            rightMargin = AppUtils.dp2px(9f)
        }
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        val mTypeAdapter = FilterOtherAdapter(R.layout.item_filter_text)

        val selectedOther = getOtherSelectedFromType(item.id)
        itemView.setValue(selectedOther)
        mTypeAdapter.selectItem(selectedOther)

        recyclerView.adapter = mTypeAdapter
        mTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val selectedText = (adapter.data[position] as? String)
            mTypeAdapter.selectItem(selectedText ?: "")
            itemView.setValue(mTypeAdapter.getSelectItem())
            // The value stored is whatever the adapter reports after selectItem, not the clicked
            // text itself.
            setOtherSelectedFromType(item.id, mTypeAdapter.getSelectItem())
            requestCount()
        }
        mTypeAdapter.setNewData(item.text)
    }

    /**
     * Leaves the activity to recount results for the current mSelectedItems.
     */
    private fun requestCount() {
        mActivity.requestSearchResultCount()
    }

    /**
     * Maps a group id to its params list and returns that list's first element. For example, id 4
     * reads contourList. Ids not listed, or null params, give "", so that group shows no value.
     */
    private fun getOtherSelectedFromType(name: Int?): String {
        return when (name) {
            703 -> {
                // 版型
                mSelectedItems?.tailoringList?.getOrNull(0) ?: ""
            }
            702 -> {
                // 装饰

                mSelectedItems?.decorateList?.getOrNull(0) ?: ""
            }

            705 -> {
                // 针织工艺

                mSelectedItems?.knitList?.getOrNull(0) ?: ""
            }
            704 -> {
                // 图案

                mSelectedItems?.patternList?.getOrNull(0) ?: ""
            }
            701 -> {
                // 制版

                mSelectedItems?.tailorList?.getOrNull(0) ?: ""
            }
            501 -> {
                // 印花工艺

                mSelectedItems?.technologyList?.getOrNull(0) ?: ""
            }
            601 -> {
                // 领型

                mSelectedItems?.collarList?.getOrNull(0) ?: ""
            }
            502 -> {
                // 面料生产工艺

                mSelectedItems?.fabricList?.getOrNull(0) ?: ""
            }
            4 -> {
                //轮廓

                mSelectedItems?.contourList?.getOrNull(0) ?: ""
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Must stay in step with getOtherSelectedFromType. A blank value clears the list to null and
     * anything else becomes a one-element list; ids with no branch are silently not stored.
     */
    private fun setOtherSelectedFromType(name: Int?, value: String?) {
        val list = if (value.isNullOrBlank()) {
            null
        } else {
            listOf(value)
        }
        when (name) {
            703 -> {
                // 版型
                mSelectedItems?.tailoringList = list

            }
            702 -> {
                // 装饰
                mSelectedItems?.decorateList = list
            }
            705 -> {
                // 针织工艺
                mSelectedItems?.knitList = list
            }
            704 -> {
                // 图案
                mSelectedItems?.patternList = list
            }
            701 -> {
                // 制版
                mSelectedItems?.tailorList = list
            }
            501 -> {
                // 印花工艺
                mSelectedItems?.technologyList = list
            }
            601 -> {
                // 领型
                mSelectedItems?.collarList = list
            }
            502 -> {
                // 面料生产工艺
                mSelectedItems?.fabricList = list
            }
            4 -> {
                //轮廓
                mSelectedItems?.contourList = list
            }
        }
    }

    /**
     * Color group. The row text shows the name alone for a top-level match, or the name and color
     * number for a sub-color match; for example Pair("Red", "101") displays "Red 101".
     */
    private fun initColor(itemView: SearchFilterItemView, item: SearchFilterModelFormatBean
    ) {
        itemView.findViewById<FrameLayout>(R.id.mFlContent).removeAllViews()
        val tmpView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_color_recycler, itemView.findViewById<FrameLayout>(R.id.mFlContent), true)
        val recyclerView = tmpView.findViewById<MaxHeightRecyclerView>(R.id.mRvList)
        val selectedColor = mSelectedItems?.colorList?.getOrNull(0) ?: ""
        val selectedColorItem: Pair<String?, String?>? = findColorItem(item, selectedColor)
        if (selectedColorItem?.second.isNullOrBlank()) {
            itemView.setValue(selectedColorItem?.first ?: "")
        } else {
            itemView.setValue((selectedColorItem?.first ?: "") + " " + (selectedColorItem?.second ?: ""))
        }
        val columnCount: Int
        // Null counts as showing all colors, so only an explicit false from isShowAllColor gives
        // one column.
        if (mIsShowAllColor != false) {
            columnCount = 4
        } else {
            columnCount = 1
        }
        recyclerView.layoutManager = GridLayoutManager(mContext, columnCount)
        // The same flag is passed to the color adapter, so it is read at bind time.
        val colorAdapter = FilterColorAdapter(R.layout.item_filter_color, mIsShowAllColor)
        colorAdapter.bindToRecyclerView(recyclerView)
        // A top-level click stores only the pair's name in colorList and shows only the name. The
        // sub-item handler below stores the same name but shows the name and number.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            val colorBean = adapter.data[position] as SearchFilterModelFormatBean.ColorBean
            colorAdapter.selectItem(Pair(colorBean.name, colorBean.colorNumber))
            val selectedItem = colorAdapter.getSelectedItem()
            if (selectedItem != null) {
                mSelectedItems?.colorList = listOf(selectedItem.first ?: "")
                itemView.setValue(selectedItem.first ?: "")
            } else {
                mSelectedItems?.colorList = null
                itemView.setValue("")
            }
            requestCount()
        }
        colorAdapter.setOnSubItemClick {
            val selectedItem = colorAdapter.getSelectedItem()
            if (selectedItem != null) {
                mSelectedItems?.colorList = listOf(selectedItem.first ?: "")
                itemView.setValue(((selectedItem.first ?: "") + " " + (selectedItem.second ?: "")))
            } else {
                mSelectedItems?.colorList = null
                itemView.setValue("")
            }
            requestCount()
        }
        colorAdapter.saveData(item.color)
        colorAdapter.setNewData(item.color)
        // Reapplies the matched pair, which is null when the stored color was not found.
        colorAdapter.selectItem(selectedColorItem)
    }

    /**
     * A top-level name match returns (name, null). A child matches on either colorNumber or name
     * and returns (name, colorNumber), so a stored value that is a color number still resolves to
     * its name.
     */
    private fun findColorItem(item: SearchFilterModelFormatBean, selectedColor: String): Pair<String?, String?>? {
        item.color?.let { list ->
            for (colorBean in list) {
                if (colorBean.name == selectedColor) {
                    return Pair(colorBean.name, null)
                }
                colorBean.colorDOList?.let { colorList ->
                    for (colorDO in colorList) {
                        if (colorDO.colorNumber == selectedColor || colorDO.name == selectedColor) {
                            return Pair(colorDO.name, colorDO.colorNumber)
                        }
                    }
                }
            }
        }
        return null
    }


    /**
     * Category list, laid out vertically. Only sub-item clicks are wired. Instead of a count
     * request, a change makes the activity reload the filter model list, passing this group's
     * current collapse state.
     */
    private fun initCategory(itemView: SearchFilterItemView, item: SearchFilterModelFormatBean
    ) {
        itemView.findViewById<FrameLayout>(R.id.mFlContent).removeAllViews()
        val tmpView = LayoutInflater.from(mContext).inflate(R.layout.layout_max_recycler, itemView.findViewById<FrameLayout>(R.id.mFlContent), true)
        val recyclerView = tmpView.findViewById<MaxHeightRecyclerView>(R.id.mRvList)
        val categoryAdapter = FilterCategoryAdapter(R.layout.item_filter_category)
        val selectedItem = mSelectedItems?.categoryList?.getOrNull(0) ?: ""
        itemView.setValue(selectedItem)
        // Preselection is applied before the data arrives through setNewData at the end.
        categoryAdapter.selectItem(selectedItem)
        recyclerView.adapter = categoryAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        categoryAdapter.setOnSubItemClick {
            itemView.setValue(categoryAdapter.getSelectItem())
            if (categoryAdapter.getSelectItem().isNotBlank()) {
                mSelectedItems?.categoryList = listOf(categoryAdapter.getSelectItem())
            } else {
                mSelectedItems?.categoryList = null
            }
            mActivity.getFilterModelList(item.isCollapse)
        }
        categoryAdapter.setNewData(item.category)
    }

    /**
     * Season choices in a two-column text grid. The same read-back pattern is used: store the
     * adapter's selection and clear seasonList when it is blank.
     */
    private fun initSeason(itemView: SearchFilterItemView, item: SearchFilterModelFormatBean
    ) {
        itemView.findViewById<FrameLayout>(R.id.mFlContent).removeAllViews()
        val tmpView = LayoutInflater.from(mContext).inflate(R.layout.layout_max_recycler, itemView.findViewById<FrameLayout>(R.id.mFlContent), true)
        val recyclerView = tmpView.findViewById<MaxHeightRecyclerView>(R.id.mRvList)
        val seasonAdapter = FilterSeasonAdapter(R.layout.item_filter_text)
        seasonAdapter.setOnItemClickListener { adapter, view, position ->
            val season = (adapter.data[position] as String)
            seasonAdapter.selectItem(season)
            itemView.setValue(seasonAdapter.getSelectItem())
            if (seasonAdapter.getSelectItem().isNotBlank()) {
                mSelectedItems?.seasonList = listOf(seasonAdapter.getSelectItem())
            } else {
                mSelectedItems?.seasonList = null
            }
            requestCount()
        }

        // Only the first stored season is preselected.
        val selectedSeason = mSelectedItems?.seasonList?.getOrNull(0) ?: ""
        itemView.setValue(selectedSeason)
        seasonAdapter.selectItem(selectedSeason)
        recyclerView.adapter = seasonAdapter
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        seasonAdapter.setNewData(item.text)
    }

    /**
     * Params are stored before setNewData so the rows bound by that call already see the current
     * selections.
     */
    fun bindData(dataList: ArrayList<SearchFilterModelFormatBean>, selectedItems: SearchFilterRequestParams) {
        mSelectedItems = selectedItems
        setNewData(dataList)
    }

    /**
     * Replaces the shared params and rebinds every row, which rebuilds every nested adapter from
     * the new values.
     */
    fun notifySelected(mSearchRequestParams: SearchFilterRequestParams) {
        mSelectedItems = mSearchRequestParams
        notifyDataSetChanged()
    }

    /**
     * Only initColor reads this flag, at bind time. Changing it affects rows only when they are
     * next bound, for example after notifySelected.
     */
    private var mIsShowAllColor: Boolean? = null
    fun isShowAllColor(isShowAllColor: Boolean?) {
        mIsShowAllColor = isShowAllColor
    }

}
