/*
 * Pairs a nullable integer type with a nullable URL, both defaulting to null.
 */
package com.elnedex.elnedex.mvp.favorites.model

data class FavoritesDetailMembersModel(
    val type: Int? = null,
    val url: String? = null,
)
