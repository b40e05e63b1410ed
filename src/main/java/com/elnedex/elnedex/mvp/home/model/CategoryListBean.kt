/*
 * Describes a category that may nest children of the same type through categoryList; isSelected
 * defaults to false and stays mutable.
 */
package com.elnedex.elnedex.mvp.home.model

data class CategoryListBean(

    var categoryList: List<CategoryListBean>? = null,
    val createAt: String? = null,
    val gender: String? = null,
    val id: Int? = null,
    var name: String? = null,
    val ossPath: String? = null,
    val pid: Int? = null,
    val sortNo: Int? = null,
    val status: Int? = null,
    val type: Int? = null,
    val updateAt: String? = null,
    var isSelected: Boolean = false
)
