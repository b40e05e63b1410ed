/*
 * Holds one download request, its pictures, and the sourceType/sourceId grouping pair.
 */
package com.elnedex.elnedex.download

data class DownloadPictureTaskModel(
    var urls: ArrayList<PictureDownloadModel>? = null,
    var sourceType: Int? = null,
    var sourceId: String? = null,
    var downloadCount: String? = null
)
