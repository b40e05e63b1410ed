/*
 * Pairs a url with an optional MaskBean; both default to null.
 */
package com.elnedex.elnedex.mvp.home.model

data class UrlBean(val mask: MaskBean? = null,
                   val url: String? = null)
