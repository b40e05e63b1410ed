/*
 * Holds one group of a search filter screen as a row for a multi-type list adapter from the
 * BaseRecyclerViewAdapterHelper library, which reads the row's view type through getItemType. Each
 * row carries an id and name, option lists of categories, colors, picture categories or plain
 * strings, and an isCollapse flag that starts true. The nested classes are data holders whose
 * fields are nullable with defaults, so any field can be left out.
 */
package com.elnedex.elnedex.mvp.search.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * type is the only constructor parameter without a default, so every instance must be given a view
 * type; which of the four option lists is filled is left to the caller.
 */
data class SearchFilterModelFormatBean(


        var id: Int? = null,
        var name: String? = null,

        var category: ArrayList<CategoryBean>? = null,
        var color: ArrayList<ColorBean>? = null,
        var pictureCategory: ArrayList<PictureCategoryBean>? = null,
        var text: ArrayList<String>? = null,
        var isCollapse: Boolean = true,
        var type: Int
) : MultiItemEntity {

    /**
     * Category entries sit one level below a CategoryBean through categoryList and have no list of
     * their own, so the tree stops at two levels.
     */
    data class CategoryBean(
        val categoryList: List<Category>? = null,
        val createAt: String? = null,
        val gender: String? = null,
        val id: Int? = null,
        val name: String? = null,
        val ossPath: String? = null,
        val pid: Int? = null,
        val sortNo: Int? = null,
        val status: Int? = null,
        val type: Int? = null,
        val updateAt: String? = null
    ) {
        data class Category(
                val createAt: String? = null,
                val gender: String? = null,
                val id: Int? = null,
                val name: String? = null,
                val ossPath: String? = null,
                val pid: Int? = null,
                val sortNo: Int? = null,
                val status: Int? = null,
                val type: Int? = null,
                val updateAt: String? = null
        )
    }


    /**
     * selected is a var here, so a color's selection can be toggled in place, while its ColorDO
     * children keep a read-only flag.
     */
    data class ColorBean(
            val color:String? = null,
            val colorDOList: List<ColorDO>? = null,
            val colorNumber:String? = null,
            val enName:String? = null,
            val name:String? = null,
            var selected:Boolean = false
    )
    {
        data class ColorDO(
                val color:String? = null,
                val colorNumber:String? = null,
                val enName:String? = null,
                val name:String? = null,
                val selected:Boolean = false
        )
    }




    data class CommonBean(
            val id: Int? = null,
            val list: ArrayList<String>? = null,
            val name: String? = null
    )


    /**
     * Same fields as CategoryBean but with its own nested Category class, so the two types cannot
     * be swapped for each other.
     */
    data class PictureCategoryBean(
            val categoryList: List<Category>? = null,
            val createAt: String? = null,
            val gender: String? = null,
            val id: Int? = null,
            val name: String? = null,
            val ossPath: String? = null,
            val pid: Int? = null,
            val sortNo: Int? = null,
            val status: Int? = null,
            val type: Int? = null,
            val updateAt: String? = null
    ){
        data class Category(
                val createAt: String? = null,
                val gender: String? = null,
                val id: Int? = null,
                val name: String? = null,
                val ossPath: String? = null,
                val pid: Int? = null,
                val sortNo: Int? = null,
                val status: Int? = null,
                val type: Int? = null,
                val updateAt: String? = null
        )
    }


    /**
     * The adapter uses this value to choose the layout registered for the row.
     */
    override fun getItemType(): Int {
        return type
    }


}
