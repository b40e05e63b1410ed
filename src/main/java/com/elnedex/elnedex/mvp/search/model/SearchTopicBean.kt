/*
 * Holds one topic returned by search, with counts as preformatted strings; only recentStatus and
 * subscribe are var, so a caller can change those two in place.
 */
package com.elnedex.elnedex.mvp.search.model

import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean

data class SearchTopicBean(
    val blogNum: String?,  //多少条笔记，格式化后的字符串
    val bloggerNum: String?,
    val content: String?,
    val coverImgUrl: String?,
    val createdAt: String?,
    val deletedAt: String?,
    val displayDTOList: List<FavoritePictureGroupBean.DisplayDTO>? = null,
    val imageNum: String?,
    val lastUpdatedTime: String?,//话题更新时间
    var recentStatus: String?,
    val status: String?,
    var subscribe: String?,
    val topicId: String?,//话题id
    val translated: String?,
    val updatedAt: String?
)
