/*
 * Holds one entry from the market list responses; only recentStatus can change after creation.
 */
package com.elnedex.elnedex.mvp.market.model

data class MarketListBean(
    val marketName: String?,
    val season: String?,
    val sourceTime: String?,
    val urlList: List<String>?,
    var recentStatus: String?
)
