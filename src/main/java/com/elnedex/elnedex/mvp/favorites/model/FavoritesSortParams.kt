/*
 * Pairs a folder id with a sort number; both are mutable and default to null.
 */
package com.elnedex.elnedex.mvp.favorites.model

data class FavoritesSortParams(
     var folderId: String? = null,
     var sortNo: Int? = null
)
