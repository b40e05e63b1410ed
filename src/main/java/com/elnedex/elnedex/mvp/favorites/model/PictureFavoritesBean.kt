/*
 * Describes one favorites folder with its BasePictureBean list, text and count fields, a single
 * UserDO, a UserDO list and status flags, all optional.
 */
package com.elnedex.elnedex.mvp.favorites.model

import com.elnedex.elnedex.mvp.home.model.BasePictureBean

/**
 * All properties are read-only and default to null; userDOList is typed as ArrayList rather than
 * List.
 */
data class PictureFavoritesBean(
        val collect: Boolean? = null,
        val displayDTOList: List<BasePictureBean>? = null,
        val id: String? = null,
        val memo: String? = null,
        val name: String? = null,
        val total: Int? = null,
        val userDO: UserDO? = null,
        val manager: Boolean? = null,
        val userDOList: ArrayList<UserDO>? = null,
        val existStatus: Int? = null
) {
    /**
     * Nested user record with the same fields as FavoritesMembersBean, except that cooperated is
     * read-only here.
     */
    data class UserDO(
            val avatar: String? = null,
            val cooperated: Boolean? = null,
            val name: String? = null,
            val phone: String? = null,
            val sex: Int? = null,
            val userId: Int? = null
    )
}
