/*
 * Holds one hot search word and its type, both optional strings.
 */
package com.elnedex.elnedex.mvp.search.model

data class HotSearchWordBean(

    val keyWords: String? = null,

    val type: String? = null

)
