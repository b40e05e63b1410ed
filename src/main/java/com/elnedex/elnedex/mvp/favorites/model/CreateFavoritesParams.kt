/*
 * Only name is non-null and defaults to empty, mediaType defaults to 0, and all other fields
 * default to null.
 */
package com.elnedex.elnedex.mvp.favorites.model

data class CreateFavoritesParams (
    val id: String? = null,
    val memo: String? = null,
    val name: String = "",
    val unionId: String? = null,
    val platformId: Int? = null,
    var mediaType: Int? = 0
)
