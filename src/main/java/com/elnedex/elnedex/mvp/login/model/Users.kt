/*
 * Holds nullable avatar, name and type strings, as nested in LoginResultBean.
 */
package com.elnedex.elnedex.mvp.login.model

data class Users(
    val avatar: String?,
    val name: String?,
    val type: String?,
)
