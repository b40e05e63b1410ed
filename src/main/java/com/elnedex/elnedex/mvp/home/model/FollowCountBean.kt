package com.elnedex.elnedex.mvp.home.model

/**
 * 关注的播主/品牌数量bean
 */
data class FollowCountBean(val bloggerCount: Int? = null, val brandCount: Int? = null)
