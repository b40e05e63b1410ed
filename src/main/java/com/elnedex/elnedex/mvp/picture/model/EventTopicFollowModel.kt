/*
 * Pairs a topic ID string with an isFollow flag, and instances compare equal when both fields
 * match.
 */
package com.elnedex.elnedex.mvp.picture.model

data class EventTopicFollowModel(
    var topicId: String,
    var isFollow: Boolean
)
