package com.elnedex.elnedex.download

/**
 * Description:导出帖子图片的下载状态
 */
data class PictureDownloadPageStatusModel(
    //页面下载状态
    var downloadStatus: Int = 0,
    //资源类型
    var sourceType: Int = 0,
    //资源id
    var sourceId: String? = null,
    //页面导出已完成的总数
    var finishDownloadCount: Int = 0,
    //当前页面的总信息流总数
    val totalCount: Int = 0
)
