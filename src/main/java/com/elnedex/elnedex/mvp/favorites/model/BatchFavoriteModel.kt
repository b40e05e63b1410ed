/*
 * Carries a batch favorite action: a move flag, a source id, the chosen pictures and show filters;
 * every field is a nullable var with a default, so the empty constructor works.
 */
package com.elnedex.elnedex.mvp.favorites.model

import com.elnedex.elnedex.mvp.home.model.BasePictureBean

data class BatchFavoriteModel(
    var isMove: Boolean? = false,
    var fromId: String? = null,
    var pictureBean: List<BasePictureBean>? = null,
    var select: Int? = null,
    var showId: String? = null,
    var brand: String? = null,
    var city: String? = null,
    var showclassity: String? = null,
    var sourceTime: String? = null,
    var season: String? = null,
    var platformId: Int? = null
)
