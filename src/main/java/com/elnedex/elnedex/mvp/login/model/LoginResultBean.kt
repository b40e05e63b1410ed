/*
 * Holds a login result: a nullable token, an expiry string, a Users record and an integer
 * permission.
 */
package com.elnedex.elnedex.mvp.login.model

data class LoginResultBean(
    val expire: String?,
    val token: String?,
    val users: Users?,
    val permission: Int?,
)
