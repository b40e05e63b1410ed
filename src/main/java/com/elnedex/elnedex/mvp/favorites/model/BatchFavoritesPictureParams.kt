/*
 * Parameter bundle for batch favorites operations; every field defaults to null, so callers pass
 * only what they need.
 */
package com.elnedex.elnedex.mvp.favorites.model

/**
 * Fields up to toFolderId are vals fixed at construction; from brand on they are vars and can be
 * changed later.
 */
data class BatchFavoritesPictureParams(
    val all: Int? = null,
    val folderId: String? = null,
    val select: Int? = null,
    val unionIds: List<String>? = null,
    val fromFolderId: String? = null,
    val copy: Int? = null,
    val memo: String? = null,
    val name: String? = null,
    val toFolderId: String? = null,
    var brand: String? = null,
    var city: String? = null,
    var showclassity: String? = null,
    var gender: String? = null,
    var showId: String? = null,
    var mediaType: Int? = null,
    var sourceTime: String? = null,
    var season: String? = null,
    var platformId: Int? = null
)
