/*
 * Holds one member's profile details, and every field is optional.
 */
package com.elnedex.elnedex.mvp.favorites.model

/**
 * Every property defaults to null; only cooperated is a var, so it can be changed after
 * construction.
 */
data class FavoritesMembersBean(
        val avatar: String? = null,
        var cooperated: Boolean? = null,
        val name: String? = null,
        val phone: String? = null,
        val sex: Int? = null,
        val userId: Int? = null
)
