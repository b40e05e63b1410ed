/*
 * Nested data holders describe a top-picture record: it lists image configurations, each
 * configuration lists detail images, and each detail image carries an optional mask plus brand and
 * blogger tags placed by x, y and position. Every property has a default, so any level can be
 * built with no arguments and absent values read as null.
 */
package com.elnedex.elnedex.mvp.home.model

import java.util.ArrayList

data class NewTopPictureBean (
    val createAt: String? = null,
    val gender: String? = null,
    val id: Int? = null,
    val imgConfigList: List<ImgConfig>? = null,
    val imgIds: String? = null,
    val mainUrl: String? = null,
    val memo: String? = null,
    val publishDate: String? = null,
    val status: Int? = null,
    val total: Int? = null,
    val updateAt: String? = null
){
    /**
     * Only detailUrls is a var here, so the detail list can be swapped after construction while
     * the other fields stay fixed.
     */
    data class ImgConfig (
        val createAt: String? = null,
        val detailUrl: String? = null,
        val gender: String? = null,
        val id: Int? = null,
        val mainUrl: String? = null,
        val memo: String? = null,
        val publishDate: String? = null,
        val status: Int? = null,
        val tag: String? = null,
        val title: String? = null,
        val type: Int? = null,
        val updateAt: String? = null,
        var detailUrls: ArrayList<DetailUrls>? = null
    ){
        /**
         * isShowTag is the only non-null field; it starts true, can be toggled per image, and
         * counts in equals and copy.
         */
        data class DetailUrls (
            val mask: Mask? = null,
            val url: String? = null,
            val brandList:ArrayList<BrandBean>? = null,
            val bloggerList:ArrayList<BloggerBean>? = null,
            var isShowTag : Boolean = true
        ){
            data class BrandBean(
                val brand : String? = null,
                val position : Int? = null,
                val x : Float? = null,
                val y : Float? = null
            )
            data class BloggerBean(
                val bloggerId : String? = null,
                val nickName : String? = null,
                val position : Int? = null,
                val x : Float? = null,
                val y : Float? = null
            )
            /**
             * Height, width and maskUrl are nullable independently, so a mask may arrive without
             * its size.
             */
            data class Mask (
                    val height: Int? = null,
                    val maskUrl: String? = null,
                    val width: Int? = null
            )
        }
    }
}
