/*
 * Holds one page of team members: paging values at the top level, team details in Param, and
 * member rows in resultList. It has no logic of its own. As data classes, all three types get
 * equals, hashCode, copy and toString generated from their constructor fields. resultList is a
 * MutableList, so its rows can be added or removed after construction.
 */
package com.elnedex.elnedex.mvp.team.model

/**
 * Every field is nullable and defaults to null, so an absent value stays null and callers must
 * null-check it. Fields typed Any? have no fixed type, so check the runtime type before casting.
 */
data class TeamMemberBean(
    val boundaryId: String? = null,
    val currentPageNo: Any? = null,
    val needCount: Boolean? = null,
    val pageSize: Any? = null,
    val param: Param? = null,
    val resultCount: Int? = null,
    val resultList: MutableList<Result>? = null
) {


    /**
     * Team-level details for the page. memberUpperLimit and teamMemberCount are independent
     * values; nothing here ties one to the other.
     */
    data class Param(
        val memberType: Int? = null,
        val memberUpperLimit: Int? = null,
        val teamCreatedAt: String? = null,
        val teamId: Int? = null,
        val teamMemberCount: Int? = null,
        val teamName: String? = null,
        val type: Int? = null
    )

    /**
     * One member row. createdAt and created_at are separate fields, so a value set in one is not
     * copied to the other. Both id and teamUserId identify the member, and they are not linked to
     * each other.
     */
    data class Result(
        val alias: String? = null,
        val androidAlias: String? = null,
        val avatar: String? = null,
        val city: String? = null,
        val comment: String? = null,
        val createdAt: String? = null,
        val created_at: String? = null,
        val deleted_at: String? = null,
        val email: String? = null,
        val guide: Any? = null,
        val id: String? = null,// 用户id
        val insId: String? = null,
        val intro: String? = null,
        val inviterDO: Any? = null,
        val memberType: Int? = null,
        val name: String? = null,
        val password: String? = null,
        val phone: String? = null,
        val profession: String? = null,
        val region: String? = null,
        val registChannel: Any? = null,
        val registerType: Any? = null,
        val remarks: String? = null,
        val self: Boolean? = null,
        val sex: Any? = null,
        val shopwatchEnter7DayTimes: Int? = null,
        val source: String? = null,
        val status: Int? = null,
        val teamUserId: String? = null,
        val updated_at: String? = null,
        val userType: Any? = null,
        val wechatAppOpenId: String? = null,
        val wechatInfoId: String? = null
    )
}
