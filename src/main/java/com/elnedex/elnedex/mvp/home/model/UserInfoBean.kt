/*
 * Holds a user's profile, account and linked-login fields as one immutable value, with every
 * property nullable and defaulting to null. Since every parameter has a default, Kotlin also emits
 * a no-argument constructor, and callers can build partial instances by naming only the fields
 * they have.
 */
package com.elnedex.elnedex.mvp.home.model

/**
 * Timestamps stay strings, while sex, guide and the type and channel codes are plain Ints whose
 * meanings are not fixed here.
 */
data class UserInfoBean(val alias: String? = null,
                        val androidAlias: String? = null,
                        val avatar: String? = null,
                        val city: String? = null,
                        val comment: String? = null,
                        val created_at: String? = null,
                        val deleted_at: String? = null,
                        val email: String? = null,
                        val guide: Int? = null,
                        val id: Int? = null,
                        val insId: String? = null,
                        val intro: String? = null,
                        val name: String? = null,
                        val password: String? = null,
                        val phone: String? = null,
                        val profession: String? = null,
                        val region: String? = null,
                        val registChannel: Int? = null,
                        val registerType: Int? = null,
                        val sex: Int? = null,
                        val source: String? = null,
                        val updated_at: String? = null,
                        val userType: Int? = null,
                        val wechatAppOpenId: String? = null,
                        val wechatInfoId: String? = null)
