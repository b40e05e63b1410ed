/*
 * Holds one followed brand's show record with a nested list of display entries; every property is
 * nullable and defaults to null, so callers must null-check each read.
 */
package com.elnedex.elnedex.mvp.follow.model

/**
 * recentStatus is the only var, and data-class equals and hashCode include it, so changing it
 * alters an instance already used as a set element or map key.
 */
data class FollowMainBrandBean(
    val brand: String? = null,
    val city: String? = null,
    val displayDTOList: List<DisplayDTO?>? = null,
    val gender: String? = null,
    val platformId: Int? = null,
    val season: String? = null,
    val showClassify: String? = null,
    val sourceTime: String? = null,
    val showId: String ? = null,
    var recentStatus: String? = null
) {
    /**
     * One display entry; detailUrls and metaList are List<Any?>, so their elements have no
     * declared type and must be cast before use.
     */
    data class DisplayDTO(
        val avatar: String? = null,
        val blogId: String? = null,
        val bloggerId: String? = null,
        val brand: String? = null,
        val category: String? = null,
        val city: String? = null,
        val createdAt: String? = null,
        val detailUrls: List<Any?>? = null,
        val gender: String? = null,
        val height: Int? = null,
        val id: Int? = null,
        val imageCount: Int? = null,
        val mainUrl: String? = null,
        val metaList: List<Any?>? = null,
        val oriBloggerId: Int? = null,
        val platformId: Int? = null,
        val region: String? = null,
        val season: String? = null,
        val showClassify: String? = null,
        val sortNum: Int? = null,
        val sourceTime: String? = null,
        val subscribe: Int? = null,
        val unionId: String? = null,
        val updatedAt: String? = null,
        val width: Int? = null
    )
}
