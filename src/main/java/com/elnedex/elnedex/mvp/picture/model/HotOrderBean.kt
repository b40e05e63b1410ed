/*
 * Immutable record of one image post: its blogger, classification, location, timestamps, image
 * URLs and pixel dimensions.
 */
package com.elnedex.elnedex.mvp.picture.model

/**
 * Every property defaults to null, so the class can be built with no arguments. Equality, hashCode
 * and copy cover all twenty-seven properties. detailUrls and metaList hold untyped Any elements,
 * so readers must cast them.
 */
data class HotOrderBean(
    val avatar: String? = null,
    val blogId: String? = null,
    val bloggerId: String? = null,
    val brand: String? = null,
    val category: String? = null,
    val city: String? = null,
    val createdAt: String? = null,
    val detailUrls: List<Any>? = null,
    val gender: String? = null,
    val height: Int? = null,
    val id: Int? = null,
    val imageCount: Int? = null,
    val mainUrl: String? = null,
    val metaList: List<Any>? = null,
    val oriBloggerId: Int? = null,
    val platformId: Int? = null,
    val region: String? = null,
    val season: String? = null,
    val showBrand: String? = null,
    val showClassify: String? = null,
    val sortNum: Int? = null,
    val sourceTime: String? = null,
    val subscribe: Int? = null,
    val unionId: String? = null,
    val updatedAt: String? = null,
    val width: Int? = null,
    val showId: String? = null
)
