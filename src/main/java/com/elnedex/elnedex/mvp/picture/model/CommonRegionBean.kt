/*
 * Holds an optional root string, selection flag and list of strings named son, each defaulting to
 * null so any may be omitted.
 */
package com.elnedex.elnedex.mvp.picture.model

data class CommonRegionBean(
    val root: String? = null,
    val selected: Boolean? = null,
    val son: List<String>? = null
)
