/*
 * Tells page names apart: false for blogger_detail and search_result, true otherwise.
 */
@file:JvmName("TrackLogManagerKt")

package com.elnedex.elnedex.widget

private fun checkRepeat(pageName: String): Boolean {
    return when (pageName) {
        "blogger_detail" -> return false

        "search_result" -> return false
        else -> true
    }
}
