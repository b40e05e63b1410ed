/*
 * Holds a version-check result; every field is nullable and defaults to null, so absent values
 * stay null.
 */
package com.elnedex.elnedex.mvp.home.model

data class VersionCheckBean(
        val comment: String? = null,
        val downUrl: String? = null,
        val forceUpdate: Int? = null,
        val isUpdate: Boolean? = null,
        val version: String? = null
)
