/*
 * Holds one picture's URL and its download state, which starts at 0.
 */
package com.elnedex.elnedex.download

data class PictureDownloadModel(
    var url: String? = null,
    /**
     * 0-未下载
     * 1-已下载
     * 2-下载失败
     */
    var downloadStatus: Int = 0
)
