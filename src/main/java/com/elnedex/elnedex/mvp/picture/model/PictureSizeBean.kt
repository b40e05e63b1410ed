/*
 * Mutable, nullable holder for an image URL with its width, height and identifiers.
 */
package com.elnedex.elnedex.mvp.picture.model

data class PictureSizeBean(
    var height : Int?= null,
    var width : Int?= null,
    var url : String?= null,
    var platform : Int?= null,
    var id : String?= null,
    var blogId : String?= null
)
