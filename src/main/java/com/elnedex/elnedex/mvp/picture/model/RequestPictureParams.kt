/*
 * Holds picture paging state: the request start offset, the nested response data, and a next-page
 * flag that defaults to true.
 */
package com.elnedex.elnedex.mvp.picture.model

import com.elnedex.elnedex.mvp.home.model.BasePictureBean

import java.util.ArrayList

data class RequestPictureParams(
    var start: Int? = null,
    var response: DataResult? = null,
    var hasNextPage: Boolean = true,
) {
    data class DataResult(
        var start: Int? = null,
        var data: ArrayList<BasePictureBean>? = null
    )
}
