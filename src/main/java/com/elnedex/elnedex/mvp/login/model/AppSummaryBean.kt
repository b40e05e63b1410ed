/*
 * Pairs an integer icon with optional tips and title text, both defaulting to null.
 */
package com.elnedex.elnedex.mvp.login.model

data class AppSummaryBean(
    val icon: Int,
    val tips: String? = null,
    val title: String? = null
)
