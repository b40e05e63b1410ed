/*
 * Holds one picture record with its blogger, source, classification and size metadata. Every
 * property is nullable and defaults to null, so an instance can be built with any subset of fields
 * left unset.
 */
package com.elnedex.elnedex.mvp.favorites.model

import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean

/**
 * mainUrl, subscribe, showClassify and isSelected are var, so they can be changed after
 * construction. Because this is a data class, equals and hashCode include them, so changing one
 * changes equality.
 */
data class BatchPictureBean(
        val avatar: String? = null,
        val bloggerId: String? = null,
        val brand: String? = null,
        val category: String? = null,
        val city: String? = null,
        val createdAt: String? = null,
        val detailUrls: ArrayList<String>? = null,
        val gender: String? = null,
        val height: Int? = null,
        val id: Int? = null,
        val imageCount: Int? = null,
        var mainUrl: String? = null,
        val oriBloggerId: Int? = null,
        val platformId: Int? = null,
        val region: String? = null,
        val season: String? = null,
        val sourceTime: String? = null,
        val unionId: String? = null,
        val updatedAt: String? = null,
        val width: Int? = null,
        val metaList: ArrayList<PictureSizeBean>? = null,
        val blogId: String? = null,
        var subscribe: Int? = null,
        var showClassify: String? = null,
        val recentTime: String? = null,
        val collectTime: String? = null,
        var isSelected: Boolean? = null
)
