/*
 * Holds a typed list of picture covers, each pairing an image url with an optional mask and a
 * brand.
 */
package com.elnedex.elnedex.mvp.home.model

import java.util.ArrayList

data class TrendPagePictureContentBean(val list: ArrayList<TrendCoverBean>? = null,
                                       val type: String? = null){
    /**
     * Mask width and height are kept as strings, so any numeric use must parse them first.
     */
    data class TrendCoverBean(val extension: String? = null,
                              val mask: String? = null,
                              val maskHeight: String? = null,
                              val maskWidth: String? = null,
                              val url: String? = null,
                              val brand: String? = null)
}
