/*
 * Holds one platform's share of a combined search: its id and its picture list response, both
 * optional.
 */
package com.elnedex.elnedex.mvp.search.model

import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

data class CompresiveSearchBean(

        val platformId: Int? = null,

        val result: BaseListResponse<BasePictureBean>? = null
)
