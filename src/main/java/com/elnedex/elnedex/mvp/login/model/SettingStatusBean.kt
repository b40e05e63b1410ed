/*
 * Holds two nullable integer statuses, both defaulting to null when not supplied.
 */
package com.elnedex.elnedex.mvp.login.model

data class SettingStatusBean(
    val configStatus: Int? = null,
    val recommendBloggerStatus: Int? = null
)
