/*
 * Holds one immutable record of post, blogger, brand and image fields. Every property is nullable
 * and defaults to null, so any subset of values can be supplied, and the data class compares and
 * copies instances by value.
 */
package com.elnedex.elnedex.mvp.brand.model

/**
 * collectTime is typed Any? and detailUrls and metaList are List<Any>?, so code reading them must
 * check or cast the contents.
 */
data class HotBrandBean(
    val avatar: String? = null,
    val blogId: String? = null,
    val bloggerId: String? = null,
    val brand: String? = null,
    val category: String? = null,
    val city: String? = null,
    val collectTime: Any? = null,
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
    val recentTime: String? = null,
    val region: String? = null,
    val season: String? = null,
    val showClassify: String? = null,
    val sortNum: Int? = null,
    val sourceTime: String? = null,
    val subscribe: Int? = null,
    val textContent: String? = null,
    val unionId: String? = null,
    val updatedAt: String? = null,
    val width: Int? = null
)
