/*
 * Bundles a source page, a nullable list of untyped items and the two flags isFirst and hasMore,
 * all as mutable fields.
 */
package com.elnedex.elnedex.mvp.picture.model

data class BigPictureListEventDataModel(
    var sourcePage: String,
    var data: List<Any>?,
    var isFirst: Boolean,
    var hasMore: Boolean
)
