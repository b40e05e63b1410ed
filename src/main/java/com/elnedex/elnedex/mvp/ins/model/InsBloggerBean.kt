/*
 * Holds one blogger's profile; every property is nullable and defaults to null, so callers may
 * give any subset.
 */
package com.elnedex.elnedex.mvp.ins.model

/**
 * subscribe, videoNum and the three lists are var, so changing them changes the equals and
 * hashCode results.
 */
data class InsBloggerBean(
        val blogNum: Int? = null,
        val blogTime: String? = null,
        val bloggerId: String? = null,
        val fansNum: Long? = null,
        val followNum: Long? = null,
        val fullName: String? = null,
        val headImg: String? = null,
        val introduction: String? = null,
        val nickName: String? = null,
        var subscribe: Int? = null,
        var videoNum: Int? = null,
        var urlList: ArrayList<String>? = null,
        var bloggerTags: ArrayList<String>? = null,
        var brandList: ArrayList<String>? = null
)
