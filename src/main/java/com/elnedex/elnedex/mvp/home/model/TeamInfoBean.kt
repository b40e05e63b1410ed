/*
 * Holds a team's details as plain values, such as member and IP limits and service times as
 * strings. Every property is nullable and defaults to null, so any subset can be given and missing
 * ones read as null.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * Equality, hashCode and copy cover all listed properties; inviterId and roleId are typed Any?, so
 * they accept any value type.
 */
data class TeamInfoBean(
    val avatar: String? = null,
    val createdAt: String? = null,
    val days: Int? = null,
    val deletedAt: String? = null,
    val id: Int? = null,
    val inviterId: Any? = null,
    val ipUpperLimit: Int? = null,
    val isNewUserPrivilege: Int? = null,
    val memberCount: Int? = null,
    val memberType: Int? = null,
    val memberUpperLimit: Int? = null,
    val monitorItemLimit: Int? = null,
    val remarks: String? = null,
    val roleId: Any? = null,
    val roleLevel: Int? = null,
    val serviceEndTime: String? = null,
    val serviceStartTime: String? = null,
    val status: Int? = null,
    val teamId: String? = null,
    val teamName: String? = null,
    val teamType: Int? = null,
    val teamForm: Int? = null,
    val type: Int? = null,
    val updatedAt: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val superAdminName: String? = null,
    val superAdminCompanyName: String? = null,
)
