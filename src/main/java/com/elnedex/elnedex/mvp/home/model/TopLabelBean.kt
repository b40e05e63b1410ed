/*
 * Carries one label's values: type is required, while the other fields default to null.
 */
package com.elnedex.elnedex.mvp.home.model

data class TopLabelBean(
    val type: Int,
    val bloggerId: String? = null,
    val nickName: String? = null,
    val brand: String? = null,
    val position: Int? = null,
    val x: Float? =null,
    val y: Float? =null,
)
