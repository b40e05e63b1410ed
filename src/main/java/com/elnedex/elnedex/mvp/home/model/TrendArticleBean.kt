/*
 * Holds a trend article with its pages and colour values; every field is nullable and defaults to
 * null, so any subset can be supplied.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * Only recentStatus and colorParseInfo are var, so they can be set after construction; as
 * constructor properties they count in equals and hashCode, so changing them changes both.
 */
data class TrendArticleBean(
    val colorInfo: String? = null,
    val coverOssPath: String? = null,
    val createAt: String? = null,
    val gender: String? = null,
    val id: String? = null,
    val pageList: List<Page>? = null,
    val release: Int? = null,
    val releaseAt: String? = null,
    val sort: Int? = null,
    val status: Int? = null,
    val subtitle: String? = null,
    val summary: String? = null,
    val title: String? = null,
    val type: String? = null,
    val updateAt: String? = null,
    var recentStatus: String? = null,
    var colorParseInfo: ColorParseInfo? = null,
) {
    /**
     * One entry of pageList; articleId is an Int although the parent id is a String.
     */
    data class Page(
        val articleId: Int? = null,
        val createAt: String? = null,
        val description: String? = null,
        val expands: String? = null,
        val id: Int? = null,
        val name: String? = null,
        val sort: Int? = null,
        val status: Int? = null,
        val title: String? = null,
        val updateAt: String? = null,
        val imageGroup: String? = null
    )

    /**
     * Wraps one optional ColorInfo, itself null by default.
     */
    data class ColorParseInfo(
        val colorInfo: ColorInfo? = null,
    )

    data class ColorInfo(
        val cover: String? = null,
        val detail: String? = null,
        val mask: String? = null,
    )
}
