/*
 * Wraps calendar entries with a success flag and total count, all nullable.
 */
package com.elnedex.elnedex.mvp.tstage.model

data class CalenderResponse(
    val list: List<CalendarBean>?,
    val success: Boolean?,
    val total: Int?
)
