/*
 * Immutable holder for one picture record; every field is nullable and defaults to null, so any
 * can be omitted.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * Being a data class, equals, hashCode and copy use all eight properties.
 */
data class TopPictureBean (
        val detailUrl: String? = null,
        val gender: String? = null,
        val id: Int? = null,
        val mainUrl: String? = null,
        val memo: String? = null,
        val publishDate: String? = null,
        val status: Int? = null,
        val type: Int? = null
)
