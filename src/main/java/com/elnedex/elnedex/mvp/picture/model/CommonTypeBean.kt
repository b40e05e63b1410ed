/*
 * Holds the three optional strings name, ossPath and value, each defaulting to null, so an
 * instance can be built with no arguments.
 */
package com.elnedex.elnedex.mvp.picture.model

data class CommonTypeBean(
    val name: String? = null,
    val ossPath: String? = null,
    val value: String? = null
)
