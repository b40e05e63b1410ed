/*
 * Holds a name and value pair; both fields are nullable and mutable.
 */
package com.elnedex.elnedex.mvp.home.model

data class ArticleTypeBean(
    var name: String? = null,
    var value: String? = null
)
