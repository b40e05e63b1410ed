package com.elnedex.elnedex.utils

object StringUtils {
    /** True for null, empty and whitespace-only text. */
    fun isNullOrBlank(text: String?): Boolean = text == null || text.isBlank()
}
