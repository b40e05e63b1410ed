/*
 * Carries one request's parameters, all nullable; box, unionId and rankStatus stay mutable after
 * construction, and rankStatus starts as "0".
 */
package com.elnedex.elnedex.mvp.photo.model

data class SearchPictureByPictureParam(
    val category: String? = null,
    val gender: String? = null,
    val pageSize: Int? = null,
    val platformId: Int? = null,
    val request_id: String? = null,
    val start: Int? = null,
    val url: String? = null,
    //let it be var
    var box: SearchPictureBoxBean? = null,
    var unionId: String? = null,
    var rankStatus: String? = "0"
)
