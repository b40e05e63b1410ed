/*
 * Holds nullable string settings; every field, even showNumber and phoneNumber, is typed as
 * String.
 */
package com.elnedex.elnedex.mvp.home.model

data class CommonConfigBean(
    val title1: String? = null,
    val title2: String? = null,
    val show: String? = null,
    val brand: String? = null,
    val showNumber: String? = null,
    val phoneNumber: String? = null,
    val value: String? = null
)
