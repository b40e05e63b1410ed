/*
 * Groups a nullable list of months under a nullable year.
 */
package com.elnedex.elnedex.mvp.tstage.model

data class CalendarBean(
    val monthList: List<MonthBean>?,
    val year: Int?
)
