/*
 * Holds filter options plus the selected categories and colours; each filter item has an id, a
 * name and an untyped value list, all optional.
 */
package com.elnedex.elnedex.mvp.search.model

data class SearchFilterModelBean(

    val filterItemList: List<FilterItem>? = null,

    val selectCategoryList: List<String>? = null,

    val selectColorList: List<String>? = null

) {
    data class FilterItem(

        val id: Int? = null,

        val list: List<Any>? = null,

        val name: String? = null

    )
}
