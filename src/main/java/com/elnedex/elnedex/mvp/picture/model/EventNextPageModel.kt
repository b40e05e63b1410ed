/*
 * Pairs a name string with an integer position, and both fields can be reassigned after
 * construction.
 */
package com.elnedex.elnedex.mvp.picture.model

data class EventNextPageModel(
    var name:String,
    var position:Int
)
