/*
 * Holds one group of favorite pictures: a list of nested picture entries plus the group's platform
 * and type values. Every property is nullable and defaults to null, so an instance can be built
 * with no arguments and any unset value stays null.
 */
package com.elnedex.elnedex.mvp.favorites.model

data class FavoritePictureGroupBean(
    val displayDTOList: List<DisplayDTO?>? = null,
    val platformId: Int? = null,
    val typeName: String? = null,
    val typeNum: Int? = null,
) {
    /**
     * One entry of displayDTOList, which may itself be null; detailUrls and metaList hold Any?
     * elements, so readers must check each element's type.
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
        val recentTime: String? = null,
        val region: String? = null,
        val season: String? = null,
        val showClassify: String? = null,
        val sortNum: Int? = null,
        val sourceTime: String? = null,
        val subscribe: Int? = null,
        val unionId: String? = null,
        val updatedAt: String? = null,
        val width: Int? = null,
    )
}
