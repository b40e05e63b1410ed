/*
 * Pairs a blogger ID string with an isFollow flag, and equality compares both fields.
 */
package com.elnedex.elnedex.mvp.picture.model

data class EventBloggerFollowModel(
    var bloggerId: String,
    var isFollow: Boolean
)
