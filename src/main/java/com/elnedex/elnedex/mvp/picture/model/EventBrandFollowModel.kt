/*
 * Pairs a brand string with an isFollow flag, and both fields are mutable vars.
 */
package com.elnedex.elnedex.mvp.picture.model

data class EventBrandFollowModel(
    var brand: String,
    var isFollow: Boolean
)
