/*
 * Holds a nullable list of strings and a root category id, the only mutable field.
 */
package com.elnedex.elnedex.mvp.login.model

data class AccountInfoBean(
    val userAuthCodeList: List<String>?,
    var rootCategoryId: String? = null
)
