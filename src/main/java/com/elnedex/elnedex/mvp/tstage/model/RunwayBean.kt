/*
 * Holds one show record in which every field is a nullable String, so timestamps such as createdAt
 * stay unparsed text.
 */
package com.elnedex.elnedex.mvp.tstage.model

data class RunwayBean(
    //品牌系列
    val brand: String?,
    //秀场城市
    val city: String?,
    val createdAt: String?,
    val gender: String?,
    val id: String?,
    //秀场季
    val season: String?,
    //秀场分类
    val showClassify: String?,
    //款式编号
    val showId: String?,
    //更新日期
    val sourceTime: String?,
    val updatedAt: String?
)
