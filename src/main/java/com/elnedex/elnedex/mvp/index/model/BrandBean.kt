/*
 * Groups brand entries under a root value. Each son item holds brand, English brand and subscribe
 * values.
 */
package com.elnedex.elnedex.mvp.index.model

/**
 * @desc 品牌模型
 */
data class BrandBean(

        var root: String? = null,

        var son: MutableList<BrandNameBean>? = null) {

        data class BrandNameBean(

        var brand: String? = null,

        var subscribe: Int? = 0,
                var englishBrand:String? = null
)
}
