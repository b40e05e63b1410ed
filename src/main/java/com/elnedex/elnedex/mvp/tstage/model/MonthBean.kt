/*
 * Holds a month's day numbers; year defaults to 2020 and isAble to true.
 */
package com.elnedex.elnedex.mvp.tstage.model

data class MonthBean(
    var dayList: List<Int>?,
    val month: Int?,
    var year: Int? = 2020,
    var isAble: Boolean = true
)
