/*
 * Holds one topic record with its counts, cover image, timestamps and status; every field is
 * nullable, and only subscribe can be reassigned after construction.
 */
package com.elnedex.elnedex.mvp.ins.model

data class InsTopicBean(
        val blogNum: Int?,
        val bloggerNum: Int?,
        val content: String?,
        val coverImgUrl: String?,
        val createdAt: String?,
        val deletedAt: String?,
        val imageNum: Int?,
        val lastUpdatedTime: String?,
        val status: Int?,
        var subscribe: String?,
        val topicId: String?,
        val translated: String?,
        val updatedAt: String?
)
