/*
 * Brand entry whose fields all default to null; only recentStatus is a var, so it alone can be
 * reassigned after creation.
 */
package com.elnedex.elnedex.mvp.brand.model

data class BrandDataBean(val brand: String? = null,
                         val season: String? = null,
                         val sourceTime: String? = null,
                         val urlList: List<String>? = null,
                         var recentStatus: String? = null)
