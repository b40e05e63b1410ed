package com.elnedex.elnedex.mvp.follow.model

/**
 * @param brand 品牌名称
 * @param subscribe 品牌是否被订阅
 */
data class FollowBrandBean(
    val brand: String? = null,
    var subscribe: Int? = null,
    var englishName: String? = null
)
